/*
 * Decides whether a file or directory should be discovered as a Maven project and, if so, creates
 * a MavenStrategy for it. A candidate must be a top-level target and must not be in common-engine
 * or cloud IR generation mode. It must also be, or contain, pom.xml and pass a quiet "mvn -v" run
 * in its directory.
 */
package com.hcl.appscan.internal.discovery.maven;

import com.hcl.appscan.discovery.maven.Messages;
import com.ibm.appscan.common.CommonCore;
import com.ibm.appscan.common.logging.Message;
import com.ibm.appscan.common.model.IScan;
import com.ibm.appscan.common.utils.SystemUtil;
import com.ibm.appscan.discovery.DiscoveryCore;
import com.ibm.appscan.discovery.IStrategyFactory;
import com.ibm.appscan.discovery.IStrategyFactoryRegistry;
import com.ibm.appscan.discovery.Strategy;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MavenStrategyFactory implements IStrategyFactory {
    /**
     * This flag is static, so the missing-Maven notice is logged and printed at most once across
     * all factory instances in the process, however many candidates fail the check.
     */
    private static boolean m_reportedWarning = false;

    @Override
    public Strategy createStrategy(File fileOrDirectory, IStrategyFactoryRegistry registry) {
        if (!DiscoveryCore.isTopLevelTarget(fileOrDirectory) || SystemUtil.isCommonEngine() ||
                SystemUtil.isCloudIRGen()) return null;
        // Accepts either a directory with pom.xml inside or the pom.xml file itself, with the file
        // name matched case-insensitively.
        if (!new File(fileOrDirectory, "pom.xml").exists() &&
                !(fileOrDirectory.isFile() && fileOrDirectory.getName().equalsIgnoreCase("pom.xml"))) {
            return null;
        }
        return isMavenInstalled(fileOrDirectory) ? new MavenStrategy(fileOrDirectory, registry) : null;
    }

    @Override
    public boolean isBuildOutput() {
        return false;
    }

    @Override
    public void loadUniqueTarget(IScan scan) {
        // Maven Strategy is designed to discover and return more than one target
    }

    private boolean isMavenInstalled(File fileOrDirectory) {
        // A pom.xml file is swapped for its folder so that the check runs where the project lives.
        if (fileOrDirectory.isFile()) {
            fileOrDirectory = fileOrDirectory.getParentFile();
        }

        // Starting rc at 1 means an IOException from launching the shell counts as Maven not being
        // installed.
        int rc = 1;

        try {
            List<String> args = new ArrayList<>();
            args.add("-v");
            rc = new MavenRunner(fileOrDirectory, false).run(args);
        }
        catch (IOException e) {
            CommonCore.getLogManager().log(new Message(Message.INFO, Messages.getMessage("maven.run.error", e.getMessage())));
        }

        if (rc != 0 && !m_reportedWarning) {
            Message message = new Message(Message.INFO, Messages.getMessage("no.maven.found"));
            CommonCore.getLogManager().log(message);
            CommonCore.getIOConsole().println(message);
            m_reportedWarning = true;
        }

        return rc == 0;
    }
}
