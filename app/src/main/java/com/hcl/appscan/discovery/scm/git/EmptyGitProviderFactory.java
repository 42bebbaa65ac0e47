package com.hcl.appscan.discovery.scm.git;

import com.hcl.appscan.common.scm.IScmProvider;
import com.ibm.appscan.common.IProgress;
import com.ibm.appscan.common.utils.SystemUtil;

import java.io.File;

/**
 * Factory that uses the given directory itself as the repository root, without reading any git metadata.
 * It is only active when the GIT_ZIP property is set.
 */
public class EmptyGitProviderFactory extends GitProviderFactory {

	@Override
	public IScmProvider initializeFromDirectory(File directory, IProgress progress) {
		// Any directory is accepted; url, commit and branch are left empty
		IScmProvider provider = null;
		// Returns null unless GIT_ZIP is set and the argument is an existing directory.
		if(SystemUtil.isPropertySet("GIT_ZIP") && directory.isDirectory()) { //$NON-NLS-1$
			// The constructor appends "/", so the repository url becomes "/" rather than empty.
			provider = new GitProvider(directory, "", "", "");
		}
		return provider;
	}
}
