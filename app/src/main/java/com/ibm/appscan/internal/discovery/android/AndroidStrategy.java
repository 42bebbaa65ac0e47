/*
 * AndroidStrategyFactory creates this detection strategy for the directory that holds the
 * manifest. findScanTargets registers a separate crawling scan target over that same directory,
 * limited to the Kotlin and Java source categories. This strategy's own file filter accepts the
 * manifest and files whose extensions come from the android-java, kotlin and java-sco groups. The
 * directory given to the constructor is the crawl root for both.
 */
package com.ibm.appscan.internal.discovery.android;

import com.ibm.appscan.common.CommonCore;
import com.ibm.appscan.common.IProgress;
import com.ibm.appscan.common.logging.Message;
import com.ibm.appscan.common.model.IBuildInfo;
import com.ibm.appscan.common.model.IScanTargetMinProxy;
import com.ibm.appscan.common.model.IScanTargetProxy;
import com.ibm.appscan.discovery.Messages;
import com.ibm.appscan.discovery.Strategy;
import com.ibm.appscan.discovery.android.IAndroidConstants;
import com.ibm.appscan.discovery.dir.CrawlingStrategy;
import com.ibm.appscan.discovery.dir.FileCollectorStrategy;
import com.ibm.appscan.file.extension.ExtensionHelper;
import com.ibm.appscan.file.extension.FileExtensionException;

import java.io.File;
import java.util.HashSet;

public class AndroidStrategy extends FileCollectorStrategy implements IAndroidConstants 
{

	/**
	 * The project root stays null with the no-argument constructor, and then both crawl roots are
	 * null too.
	 */
	protected File m_directory;
	
	public AndroidStrategy()
	{
	}

	public AndroidStrategy(File directory)
	{
		m_directory = directory;
		init(directory, null);
	}

	public void findScanTargets(IScanTargetProxy proxy, IProgress progress)
	{
		
		Strategy strategy = new CrawlingStrategy()
		{

			@Override
			public String getType()
			{
				// reported with the same type as directory scan targets
				return Messages.getMessage("directory"); //$NON-NLS-1$
			}

			@Override
			protected File getCrawlRoot(IScanTargetMinProxy proxy)
			{
				// Ignores the proxy argument and crawls the enclosing strategy's directory.
				return AndroidStrategy.this.m_directory;
			}

			@Override
			protected String[] getCategories(IBuildInfo buildInfo)
			{
				// only the kotlin and java source categories are used to find extensions
				return new String[] {"category.kotlin", "category.java.source"}; //$NON-NLS-1$ //$NON-NLS-2$
			}
			
		};
		
		// Initialised before it reaches the proxy.
		strategy.init(m_directory, null);

		proxy.newScanTarget(strategy);
	}

	public String getType() {
		return ANDROID;
	}

	public String getLanguageType() {
		return ANDROID;
	}

	@Override
	protected String[] getCategories(IBuildInfo buildInfo) {
		// same category as the detection strategy
		return new String[] { CATEGORY_ANDROID };
	}

	@Override
	protected String getExtensionGroup() {
		return ANDROID_EXTGROUP;
	}

	@Override
	protected boolean acceptFile(File file) 
	{
		// The set is built lazily on the first call and reused once it is non-null. A failed load
		// is therefore not retried, and the set keeps whatever groups were added before the
		// exception.
		if (m_fileExtensions == null) {
			m_fileExtensions = new HashSet<String>();
			try {
				m_fileExtensions.addAll(ExtensionHelper.getFileExtensions(getExtensionGroup()));
				m_fileExtensions.addAll(ExtensionHelper.getFileExtensions("kotlin")); //$NON-NLS-1$
				m_fileExtensions.addAll(ExtensionHelper.getFileExtensions("java-sco")); //$NON-NLS-1$
			} catch (FileExtensionException e) {
				// The failure is logged, not thrown, so acceptance goes on with the manifest check
				// and the partial extension set.
				CommonCore.getLogManager().log(new Message(
						Messages.getMessage("err.read.file.extensions", "android-java kotlin java-sco"), e)); //$NON-NLS-1$
			}
		}
		// the android manifest is always collected
		return file.getName().equalsIgnoreCase(ANDROID_MANIFEST) || 
				super.acceptFile(file);
	}
	
	@Override
	protected File getCrawlRoot(IScanTargetMinProxy proxy) {
		return m_directory;
	}
}
