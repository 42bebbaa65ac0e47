/*
 * Plain directory collector that XamarinCollectorFactory builds outside the common engine. It
 * passes the include and exclude patterns to BaseCollector and names the xamarin extension group.
 */
package com.ibm.appscan.internal.discovery.xamarin;

import com.ibm.appscan.common.model.StringPattern;
import com.ibm.appscan.discovery.dir.BaseCollector;
import com.ibm.appscan.discovery.xamarin.IXamarinConstants;

import java.util.Set;

public class XamarinCollector extends BaseCollector implements IXamarinConstants {
	public XamarinCollector(final Set<StringPattern> includes, final Set<StringPattern> excludes) {
		super(includes, excludes);
	}

	@Override
	protected String getFileExtensionSetName() {
		return XAMARIN_EXTGROUP;
	}
}
