package com.hcl.appscan.discovery.scm.git;

import com.hcl.appscan.common.scm.IScmProvider;
import com.hcl.appscan.common.scm.IScmProviderFactory;
import com.ibm.appscan.common.IProgress;
import com.ibm.appscan.common.logging.Message;
import com.ibm.appscan.common.utils.IOUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Properties;

/**
 * Factory for creating {@link GitProvider}s so that we can provide file URLs
 * and repository information.
 */
public class GitProviderFactory implements IScmProviderFactory {

    @Override
    public String getName() {
        return "git"; //$NON-NLS-1$
    }

    @Override
    public IScmProvider createProvider(Properties properties) {
        return new GitProvider(properties);
    }

    @Override
    public IScmProvider initializeFromDirectory(File directory, IProgress progress) {
        GitProvider provider = null;
        if (directory.exists()) {
            try {
                if(directory.isFile()){
                    directory = directory.getParentFile();
                }
                // Climbs parent directories until one holds a ".git" entry. If the root is reached
                // without one, the result is null.
                while(directory != null){
                    if (containsGitFolder(directory)) {
                        File dotGit = resolveGitDir(new File(directory, ".git")); //$NON-NLS-1$
                        File commonDir = resolveCommonDir(dotGit);
                        String branchName = getBranchName(dotGit);
                        String baseUrl = getBaseUrl(commonDir, branchName);
                        // The branch name must be known first, because the commit is read from
                        // that branch's ref file.
                        String commitId = getCommitForBranch(commonDir, branchName);
                        provider = new GitProvider(directory, baseUrl, commitId, branchName);
                        break;
                    }
                    directory = directory.getParentFile();
                }
            } catch (IOException e) {
                // Any read failure, including a config with no remote url, is reported through
                // progress, and null is returned.
                progress.setStatus(new Message(2,
                        Messages.getMessage("git.discovery.error", e.getMessage()))); //$NON-NLS-1$
            }
        }
        return provider;
    }

    private static boolean containsGitFolder(File directory) {
        String[] list = directory.list(new FilenameFilter() {

            @Override
            public boolean accept(File dir, String name) {
                return dir.getName().equalsIgnoreCase(".git") || //$NON-NLS-1$
                        name.equalsIgnoreCase(".git"); //$NON-NLS-1$
            }
        });
        // list returns null when the directory cannot be read.
        return list != null && list.length > 0;
    }

    private static File resolveGitDir(File dotGit) throws IOException {
        if (!dotGit.isFile()) {
            return dotGit;
        }
        String line = readFirstLineOfFile(dotGit);
        if (line == null || !line.startsWith("gitdir:")) { //$NON-NLS-1$
            return dotGit;
        }
        File gitDir = new File(line.substring(7).trim());
        return gitDir.isAbsolute() ? gitDir : new File(dotGit.getParentFile(), gitDir.getPath());
    }

    private static File resolveCommonDir(File gitDir) throws IOException {
        File commonFile = new File(gitDir, "commondir"); //$NON-NLS-1$
        String line = commonFile.isFile() ? readFirstLineOfFile(commonFile) : null;
        if (line == null || line.trim().isEmpty()) {
            return gitDir;
        }
        File common = new File(line.trim());
        return common.isAbsolute() ? common : new File(gitDir, common.getPath());
    }

    /**
     * Gets the branch name or HEAD commit id if not a branch
     * @param gitDirectory The .git folder
     * @return the branch name, or the HEAD contents if not a branch
     * @throws IOException if the HEAD file can't be read
     */
    private static String getBranchName(File gitDirectory) throws IOException {
        String branch = readFirstLineOfFile(new File(gitDirectory, "HEAD")); //$NON-NLS-1$
        // HEAD normally reads "ref: refs/heads/main". Adding 11, the length of "refs/heads/",
        // gives "main". A detached HEAD holds a commit id, which is returned as is.
        return branch.contains("refs/heads/") ? //$NON-NLS-1$
                branch.substring(branch.lastIndexOf("refs/heads/") + 11) : branch; //$NON-NLS-1$
    }

    private static String getCommitForBranch(File gitDirectory, String branchName) throws IOException {
        File refsFile = new File(gitDirectory, "/refs/heads/" + branchName); //$NON-NLS-1$
        // When the branch is in neither a ref file nor packed-refs, as with a detached HEAD, the
        // branch name itself is returned as the commit.
        if (refsFile.isFile()) {
            return readFirstLineOfFile(refsFile);
        }
        File packedRefs = new File(gitDirectory, "packed-refs"); //$NON-NLS-1$
        if (packedRefs.isFile()) {
            BufferedReader br = null;
            try {
                br = new BufferedReader(new FileReader(packedRefs));
                String line;
                while ((line = br.readLine()) != null) {
                    if (line.endsWith(" refs/heads/" + branchName)) { //$NON-NLS-1$
                        return line.substring(0, line.indexOf(' '));
                    }
                }
            } finally {
                IOUtil.close(br);
            }
        }
        return branchName;
    }

    /**
     * Get the base URL for the repository.
     * @param gitDirectory The .git folder
     * @param branchName The branch name being used
     * @return the base URL for the repository.
     * @throws IOException if the config can't be read or has no remote URL
     */
    private static String getBaseUrl(File gitDirectory, String branchName) throws IOException {
        File config = new File(gitDirectory, "config"); //$NON-NLS-1$
        BufferedReader br = null;
        String url = null;
        try {
            br = new BufferedReader(new FileReader(config));
            String line;
            while ((line = br.readLine()) != null) {
                // Takes the first "url =" line in the config, whichever remote section it belongs
                // to.
                if (line.trim().startsWith("url =")) { //$NON-NLS-1$
                    url = getHttpsUrl(line.split("=")[1].trim()); //$NON-NLS-1$
                    break;
                }
            }
            if (url == null) {
                throw new IOException(Messages.getMessage("remote.not.found")); //$NON-NLS-1$
            }

        } finally {
            IOUtil.close(br);
        }
        return url;
    }

    private static String readFirstLineOfFile(File file) throws IOException {
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(file));
            return br.readLine();
        } finally {
            IOUtil.close(br);
        }
    }

    /**
     * Get a HTTPS url from either a git@ or https:// url.
     * @param url the git URL for the repo.
     * @return the generated HTTPS url.
     */
    private static String getHttpsUrl(String url) {
        if (url.endsWith(".git")) { //$NON-NLS-1$
            url = url.substring(0, url.length() - 4);
        }
        if (url.startsWith("git@")) { //$NON-NLS-1$
            url = url.replaceFirst(":", "/"); //$NON-NLS-1$ //$NON-NLS-2$
            url = url.replaceFirst("git@", "https://"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return url;
    }
}
