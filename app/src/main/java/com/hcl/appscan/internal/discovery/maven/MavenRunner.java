/*
 * Runs Maven as a child process in a fixed working directory by handing one command string to the
 * platform shell, and can echo the process output to the product console. The constructor picks
 * the stream handler once. Each run call then builds a fresh ProcessRunner and returns the int
 * from its run. Callers treat that int as the exit code, with zero meaning success.
 */
package com.hcl.appscan.internal.discovery.maven;

import com.ibm.appscan.common.CommonCore;
import com.ibm.appscan.common.utils.ProcessRunner;
import com.ibm.appscan.common.utils.SystemUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MavenRunner {

    private File m_directory;
    private ProcessRunner m_builder;
    private ProcessRunner.StreamHandler m_streamHandler;

    public MavenRunner(File directory) {
        this(directory, true);
    }

    public MavenRunner(File directory, boolean showOutput) {
        m_directory = directory;
        setStreamHandler(showOutput);
    }

    /**
     * The arguments are joined with single spaces after "mvn" and are not quoted, so any argument
     * that holds spaces must carry its own quotes. For example, ["-v"] becomes "mvn -v", run
     * through "/bin/sh -c" or "cmd /c".
     */
    public int run(List<String> arguments) throws IOException {
        List<String> args = new ArrayList<>();
        
        if(SystemUtil.isWindows()) {
            args.add("cmd");
            args.add("/c");
        } else {
            args.add("/bin/sh");
            args.add("-c");
        }
        
        StringBuffer script = new StringBuffer();
        script.append("mvn");
        for(String argument : arguments) {
            script.append(" ").append(argument);
        }
        args.add(script.toString());

        m_builder = new ProcessRunner(args);
        m_builder.setDirectory(m_directory);
        return m_builder.run(m_streamHandler);
    }

    private void setStreamHandler(boolean showOutput) {
        if(showOutput) {
            // Reads the stream to its end and prints every line, then hands the now-exhausted
            // reader to the base handler.
            m_streamHandler = new ProcessRunner.StreamHandler() {
                @Override
                protected boolean handle(BufferedReader reader) throws IOException {
                    String line;
                    while((line = reader.readLine()) != null) {
                        CommonCore.getIOConsole().println(line);
                    }
                    return super.handle(reader);
                }
            };
        } else {
            m_streamHandler = new ProcessRunner.StreamHandler();
        }
    }
}
