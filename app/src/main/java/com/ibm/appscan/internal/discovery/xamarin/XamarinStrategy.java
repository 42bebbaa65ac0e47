/*
 * Strategy for a single .csproj file accepted by XamarinStrategyFactory. It is rooted at the
 * project file's parent directory and reports the Xamarin type, language and category and the
 * xamarin extension group.
 */
package com.ibm.appscan.internal.discovery.xamarin;

import com.ibm.appscan.common.model.IBuildInfo;
import com.ibm.appscan.discovery.dir.FileCollectorStrategy;
import com.ibm.appscan.discovery.xamarin.IXamarinConstants;

import java.io.File;
import java.util.Properties;

public class XamarinStrategy extends FileCollectorStrategy implements IXamarinConstants {
	
	@SuppressWarnings("unused")
	private Properties m_props = null;

	public XamarinStrategy() {
	}

	public XamarinStrategy(File pFile) {
		// The project's directory, not the file, becomes the root. A bare file name with no parent
		// path makes getParentFile return null here.
		init(pFile.getParentFile(), null);
	}

	public XamarinStrategy(File pFile, Properties props) {
		this(pFile);
		m_props = props;
	}

	public String getType() {
		return XAMARIN;
	}

	public String getLanguageType() {
		return XAMARIN;
	}
	
	@Override
	protected String[] getCategories(IBuildInfo bi) {
		return new String[] { CATEGORY_XAMARIN };
	}

	@Override
	protected String getExtensionGroup() {
		return XAMARIN_EXTGROUP;
	}
}
