/*
 * Finds scan targets in a Maven project by running the AppScan Maven plugin goal that writes
 * target/appscan-config.xml. It then reads that file and passes the target map it lists to a
 * DiscoveryHandler. The project directory and registry are set by init, either directly or through
 * the two-argument constructor, and must be set before the name, path or discovery methods are
 * used. If running Maven or reading the file fails, the whole project directory is handed back to
 * the proxy as a single directory-based target instead.
 */
package com.hcl.appscan.internal.discovery.maven;

import com.hcl.appscan.discovery.maven.Messages;
import com.ibm.appscan.cli.config.handlers.DiscoveryHandler;
import com.ibm.appscan.common.CommonCore;
import com.ibm.appscan.common.IProgress;
import com.ibm.appscan.common.logging.Message;
import com.ibm.appscan.common.model.IScanFile;
import com.ibm.appscan.common.model.IScanTargetMinProxy;
import com.ibm.appscan.common.model.IScanTargetProxy;
import com.ibm.appscan.common.utils.SystemUtil;
import com.ibm.appscan.discovery.DiscoveryCore;
import com.ibm.appscan.discovery.IStrategyFactoryRegistry;
import com.ibm.appscan.discovery.Strategy;
import com.ibm.appscan.internal.cli.config.ConfigurationReader;
import com.ibm.appscan.internal.discovery.StrategyFactoryRegistry;
import com.ibm.appscan.internal.discovery.dir.DirectoryStrategy;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.stream.XMLStreamException;

public class MavenStrategy extends Strategy {
    private File m_projectDir;
    private StrategyFactoryRegistry m_registry;

    public MavenStrategy() {
        super();
    }

    /**
     * A pom.xml file passed here is replaced by the directory that holds it, so m_projectDir names
     * the folder Maven runs in.
     */
    public MavenStrategy(File directory, IStrategyFactoryRegistry registry) {
        super();
        if(directory.isFile()) {
            directory = directory.getParentFile();
        }
        init(directory, registry);
    }

    @Override
    public String getName() {
        return m_projectDir.getName();
    }

    @Override
    public String getType() {
        return "Maven Project";
    }

    @Override
    public String getPath() {
        return m_projectDir.getPath();
    }

    @Override
    public void init(File fileOrDirectory, IStrategyFactoryRegistry registry) {
        m_projectDir = fileOrDirectory;
        // The cast throws ClassCastException for any registry other than StrategyFactoryRegistry.
        // The fallback DirectoryStrategy later receives this same registry.
        m_registry = (StrategyFactoryRegistry) registry;
    }

    @Override
    public void findScanTargets(IScanTargetProxy proxy, IProgress progress){
        List<String> args = new ArrayList<>();
        args.add("com.hcl.security:appscan-maven-plugin:generate-appscan-config");
        // The value is the parent of the product root, wrapped in double quotes because
        // MavenRunner joins all arguments into one shell string. A root of /opt/sac/bin would give
        // -DSAClientInstall="/opt/sac".
        args.add("-DSAClientInstall="+"\""+new File(CommonCore.getDirectoryLocator().getProductRoot()).getParent()+"\"");
        args.add("-DskipUpdate");
        // Each scan-mode flag is checked and added on its own, so several can be passed at once.
        if (SystemUtil.isSourceCodeOnly()) {
            args.add("-DsourceCodeOnly=true");
        }

        if (SystemUtil.isOpenSourceOnly()) {
            args.add("-DopenSourceOnly=true");
        }

        if (SystemUtil.isStaticAnalysisOnly()) {
            args.add("-DstaticAnalysisOnly=true");
        }

        File configFile = new File(m_projectDir, "target/"+"appscan-config.xml");
        try {
            // A file left by an earlier run is removed first, so that a failed run leaves none
            // and the reader's error leads to the fallback below.
            configFile.delete();
            // The Maven exit code is ignored here. A failed build shows up only when the config
            // file is missing or unreadable.
            new MavenRunner(m_projectDir).run(args);

            ConfigurationReader reader = new ConfigurationReader(configFile, null);
            reader.read();

            // The map comes from the scan-target section the plugin wrote, and
            // DiscoveryHandler.discover decides how each entry and its Boolean are used.
            Map<String, Boolean> targetsToDiscover = reader.getScanTargetHandler().getScanTargets();
            DiscoveryHandler discoveryHandler = new DiscoveryHandler();
            discoveryHandler.discover(targetsToDiscover);

        } catch(IOException | XMLStreamException e) {
            proxy.getErrorManager().reportError(e.getMessage(), e);
            CommonCore.getLogManager().log(new Message(Message.ERROR, Messages.getMessage("maven.plugin.error", e.getLocalizedMessage())));
            // The fallback target covers the whole project directory and uses the
            // third-party-library target from DiscoveryCore. This way discovery still yields a
            // target after the error is reported and logged.
            proxy.newScanTarget(new DirectoryStrategy(m_projectDir, DiscoveryCore.getThirdPartyLibTarget(), m_registry));
        }
    }

    @Override
    protected Set<IScanFile> findScanFiles(IScanTargetMinProxy proxy, IProgress progress) {
        return null;
    }
}
