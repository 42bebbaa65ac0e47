package com.ibm.appscan.discovery.dir;

import com.ibm.appscan.common.IProgress;
import com.ibm.appscan.common.model.IBuildInfo;
import com.ibm.appscan.common.model.IScanFile;
import com.ibm.appscan.common.model.IScanTargetMinProxy;
import com.ibm.appscan.common.model.IScanTargetProxy;
import com.ibm.appscan.common.utils.DirectoryUtil;
import com.ibm.appscan.common.utils.FileUtil;
import com.ibm.appscan.discovery.IStrategyFactoryRegistry;
import com.ibm.appscan.discovery.Strategy;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ServiceLoader;
import java.util.Set;
import java.util.function.Consumer;

/**
 * A strategy that crawls a directory and hands each file to the collectors of the categories it
 * asks for. Each custom collector that kept files makes a child target; the files of plain
 * collectors are this target's own. Files a build-output factory recognises become child targets
 * of their own instead.
 */
public abstract class CrawlingStrategy extends Strategy {

	private IStrategyFactoryRegistry m_registry;
	private Set<IScanFile> m_files = new LinkedHashSet<IScanFile>();

	@Override
	public void init(File directory, IStrategyFactoryRegistry registry) {
		super.init(directory, registry);
		m_registry = registry;
	}

	protected File getCrawlRoot(IScanTargetMinProxy proxy) {
		return new File(getPath());
	}

	/**
	 * @return the categories of the collectors to run, or null for those included by default
	 */
	protected String[] getCategories(IBuildInfo buildInfo) {
		return null;
	}

	/**
	 * @return false to leave a directory below the crawl root out; hidden ones are left out
	 */
	protected boolean shouldVisit(File directory) {
		return !FileUtil.isHidden(directory);
	}

	@Override
	public void findScanTargets(IScanTargetProxy proxy, IProgress progress) {
		// the crawl root of an archive exists only once it is unpacked
		if (!stageScanTarget(proxy, progress))
			return;
		File root = getCrawlRoot(proxy);
		String[] categories = getCategories(proxy.getBuildInfo());
		List<BaseCollector> collectors = new ArrayList<BaseCollector>();
		for (ICollectorFactory factory : ServiceLoader.load(ICollectorFactory.class)) {
			if (categories == null ? factory.includeInDefault() : Arrays.asList(categories).contains(factory.getCategory()))
				collectors.add((BaseCollector) factory.createCollector(root, proxy));
		}

		m_files.clear();
		try {
			crawl(root, progress, file -> {
				Strategy output = m_registry == null ? null : m_registry.getBuildOutputStrategy(file);
				if (output != null)
					proxy.newScanTarget(output);
				else
					for (BaseCollector collector : collectors) {
						if (shouldAddFile(file.getPath(), collector.m_includes, collector.m_excludes))
							collector.collect(file);
					}
			});
		} catch (IOException e) {
			proxy.getErrorManager().reportError(e.getMessage(), e);
		}

		for (BaseCollector collector : collectors) {
			if (collector.getScanFiles().isEmpty())
				continue;
			// the files passed the includes/excludes already; the child's path is the crawl root's
			if (collector instanceof BaseCustomCollector)
				proxy.newScanTargetSkipScanTargetExclusionCheck(((BaseCustomCollector) collector).getScanTargetStrategy(this));
			else
				m_files.addAll(collector.getScanFiles());
		}
	}

	/**
	 * @return the files the plain collectors kept during {@link #findScanTargets}
	 */
	@Override
	protected Set<IScanFile> findScanFiles(IScanTargetMinProxy proxy, IProgress progress) {
		return m_files;
	}

	/**
	 * Walks the root, entering the directories below it that {@link #shouldVisit} accepts, and
	 * hands each file to the visitor until the progress is canceled.
	 */
	void crawl(final File root, final IProgress progress, final Consumer<File> visitor) throws IOException {
		DirectoryUtil.walk(root, new DirectoryUtil.TreeVisitor() {
			@Override
			protected boolean preVisitDirectory(File directory) {
				return directory.equals(root) || shouldVisit(directory);
			}

			@Override
			protected boolean visitFile(File file) {
				visitor.accept(file);
				return !progress.isCanceled();
			}
		});
	}
}
