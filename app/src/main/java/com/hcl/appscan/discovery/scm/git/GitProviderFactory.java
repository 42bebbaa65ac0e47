/*
 * Finds git metadata by walking up from a directory to the nearest folder that holds a .git entry.
 * Branch, remote URL and commit are then read straight from git's plain files, with no git
 * library, and become a GitProvider. A .git file is followed to its real git directory, and a
 * commondir file to the shared directory. An IOException at any step is reported as a warning
 * status, and null is returned. createProvider instead rebuilds a provider from stored properties.
 */
package com.hcl.appscan.discovery.scm.git;

import com.hcl.appscan.common.scm.IScmProvider;
import com.hcl.appscan.common.scm.IScmProviderFactory;
import com.ibm.appscan.common.IProgress;
import com.ibm.appscan.common.logging.Message;
import com.ibm.appscan.common.utils.IOUtil;
import com.ibm.appscan.common.utils.SystemUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Properties;

public class GitProviderFactory implements IScmProviderFactory {

	@Override
	public String getName() {
		return IGitConstants.GIT;
	}

	@Override
	public IScmProvider createProvider(Properties properties) {
		return new GitProvider(properties);
	}

	@Override
	public IScmProvider initializeFromDirectory(File directory, IProgress progress) {
		// With discovery disabled, only an informational status is set and no provider is made.
		if (SystemUtil.isPropertySet("DISABLE_GIT_DISCOVERY")) { //$NON-NLS-1$
			Message info = new Message(Message.INFO, Messages.getMessage("git.discovery.disabled"));  //$NON-NLS-1$
			progress.setStatus(info);
			return null;
		}

		IScmProvider provider = null;
		if (directory.exists()) {
			try {
				// If directory is a file, strip off the last directory so we don't search inside of it
				if (directory.isFile())
					directory = directory.getParentFile();

				// Walk up from the directory until one contains a .git folder
				while (directory != null){
					if (containsGitFolder(directory)){
						// HEAD is read from the worktree's own git directory, while config and
						// branch refs come from the shared common directory.
						File dotGit = resolveGitDir(new File(directory, IGitConstants.DOT_GIT));
						File commonDir = resolveCommonDir(dotGit);
						String branchName = getBranchName(dotGit);
						// Throws when config has no url entry, so discovery ends with a warning
						// and a null provider.
						String baseUrl = getBaseUrl(commonDir, branchName);
						String commitId = getCommitForBranch(commonDir, branchName);
						provider = new GitProvider(directory, baseUrl, commitId, branchName);
						break;
					}
					directory = directory.getParentFile();
				}
			} catch (IOException e) {
				Message message = new Message(Message.WARNING, Messages.getMessage("git.discovery.error", e.getMessage())); //$NON-NLS-1$
				progress.setStatus(message);
			}
		}
		return provider;
	}
	
	private static boolean containsGitFolder(File directory){
		String[] files = directory.list(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				// Entries named .git are accepted regardless of case, and any entry is accepted
				// when the listed directory is itself named .git; list gives null on I/O error,
				// which counts as no match.
				return dir.getName().equalsIgnoreCase(IGitConstants.DOT_GIT) || name.equalsIgnoreCase(IGitConstants.DOT_GIT);
			}
		});
		return (files != null && files.length > 0);
	}

	/**
	 * A .git file, as in a submodule or a linked worktree, names the real git directory.
	 */
	private static File resolveGitDir(File dotGit) throws IOException {
		if (!dotGit.isFile())
			return dotGit;
		String line = readFirstLineOfFile(dotGit);
		if (line == null || !line.startsWith("gitdir:")) //$NON-NLS-1$
			return dotGit;
		// Seven is the length of the gitdir: prefix. A relative target is resolved against the
		// folder holding the .git file, so gitdir: ../.git/modules/lib in /w/repo/lib gives
		// /w/repo/lib/../.git/modules/lib.
		File gitDir = new File(line.substring(7).trim());
		return gitDir.isAbsolute() ? gitDir : new File(dotGit.getParentFile(), gitDir.getPath());
	}

	/**
	 * A linked worktree keeps its config and branch refs in the directory that commondir names.
	 */
	private static File resolveCommonDir(File gitDir) throws IOException {
		File commonFile = new File(gitDir, "commondir"); //$NON-NLS-1$
		String line = commonFile.isFile() ? readFirstLineOfFile(commonFile) : null;
		if (line == null || line.trim().isEmpty())
			return gitDir;
		File common = new File(line.trim());
		return common.isAbsolute() ? common : new File(gitDir, common.getPath());
	}

	private static String getBranchName(File gitDirectory) throws IOException {
		String branch = readFirstLineOfFile(new File(gitDirectory, IGitConstants.HEAD));

		// For ref: refs/heads/feature/x the branch is feature/x. A detached HEAD holds a commit
		// id, which is kept as is, and getCommitForBranch then falls back to returning it.
		if (branch.contains(IGitConstants.REFS_HEADS))
			branch = branch.substring(branch.lastIndexOf(IGitConstants.REFS_HEADS) + IGitConstants.REFS_HEADS.length());

		return branch;
	}

	private static String getCommitForBranch(File gitDirectory, String branchName) throws IOException {
		// Without a loose ref file or a packed-refs line, the branch name itself serves as the
		// commit id.
		File refsFile = new File(gitDirectory, "/" + IGitConstants.REFS_HEADS + branchName); //$NON-NLS-1$
		if (refsFile.isFile())
			return readFirstLineOfFile(refsFile);
		File packedRefs = new File(gitDirectory, "packed-refs"); //$NON-NLS-1$
		if (packedRefs.isFile()) {
			BufferedReader br = null;
			try {
				br = new BufferedReader(new FileReader(packedRefs));
				String line;
				while ((line = br.readLine()) != null) {
					// Lines have the form of an id, a space and the full ref name; the leading
					// space stops refs/heads/x/main from matching branch main.
					if (line.endsWith(" " + IGitConstants.REFS_HEADS + branchName)) //$NON-NLS-1$
						return line.substring(0, line.indexOf(' '));
				}
			} finally {
				IOUtil.close(br);
			}
		}
		return branchName;
	}

	private static String getBaseUrl(File gitDirectory, String branchName) throws IOException {
		File config = new File(gitDirectory, IGitConstants.CONFIG);
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(config));
			String line;
			String url = null;
			while ((line = br.readLine()) != null) {
				// Takes the first url entry in the file, whichever remote section it is in, and
				// keeps only the text after the first equals sign.
				if (line.trim().startsWith(IGitConstants.URL_PROP)) {
					url = getHttpsUrl(line.split("=")[1].trim()); //$NON-NLS-1$
					break;
				}
			}
			if (url == null)
				throw new IOException(Messages.getMessage("remote.not.found")); //$NON-NLS-1$
			return url;
		} finally {
			IOUtil.close(br);
		}
	}

	private static String readFirstLineOfFile(File file) throws IOException {
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(file));
			// Gives null for an empty file; the reader is closed even when reading fails.
			return br.readLine();
		} finally {
			IOUtil.close(br);
		}
	}

	private static String getHttpsUrl(String url) {
		if (url.endsWith(IGitConstants.DOT_GIT)) {
			url = url.substring(0, url.length() - 4);
		}

		if (url.startsWith(IGitConstants.GIT_AT)) {
			url = url.replaceFirst(":", "/"); //$NON-NLS-1$ //$NON-NLS-2$
			url = url.replaceFirst(IGitConstants.GIT_AT, IGitConstants.HTTPS);
		}
		return url;
	}
}
