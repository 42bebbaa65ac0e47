package com.hcl.security.maven;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugins.annotations.Mojo;
import org.apache.maven.plugins.annotations.Parameter;
import org.apache.maven.project.MavenProject;

/**
 * Stand-in for the vendor's goal generate-appscan-config. Writes target/appscan-config.xml under the
 * folder Maven runs in, listing for every module of the build its build output folder (outputs-only)
 * and its source folders as scan targets, in the form the program's ConfigurationReader reads:
 * &lt;Configuration&gt;&lt;Targets&gt;&lt;Target path=".." outputs-only="true|false"/&gt;...
 * Only folders that exist are listed. With -DsourceCodeOnly=true the build output folders are left out.
 * The other flags the program passes (-DSAClientInstall, -DskipUpdate, -DopenSourceOnly,
 * -DstaticAnalysisOnly) are accepted and not used.
 */
@Mojo(name = "generate-appscan-config", aggregator = true)
public class GenerateConfigMojo extends AbstractMojo {
	@Parameter(defaultValue = "${project}", readonly = true)
	private MavenProject project;

	@Parameter(defaultValue = "${reactorProjects}", readonly = true)
	private List<MavenProject> reactorProjects;

	@Parameter(property = "sourceCodeOnly", defaultValue = "false")
	private boolean sourceCodeOnly;

	@Override
	public void execute() throws MojoExecutionException {
		File configFile = new File(project.getBasedir(), "target/appscan-config.xml");
		configFile.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(configFile)) {
			XMLStreamWriter writer = XMLOutputFactory.newInstance().createXMLStreamWriter(out, "UTF-8");
			writer.writeStartDocument("UTF-8", "1.0");
			writer.writeStartElement("Configuration");
			writer.writeStartElement("Targets");
			for (MavenProject module : reactorProjects) {
				if (!sourceCodeOnly)
					writeTarget(writer, module.getBuild().getOutputDirectory(), true);
				for (String sourceRoot : module.getCompileSourceRoots())
					writeTarget(writer, sourceRoot, false);
			}
			writer.writeEndElement();
			writer.writeEndElement();
			writer.writeEndDocument();
			writer.close();
		} catch (IOException | XMLStreamException e) {
			throw new MojoExecutionException("Cannot write " + configFile, e);
		}
		getLog().info("Wrote " + configFile);
	}

	private void writeTarget(XMLStreamWriter writer, String path, boolean outputsOnly) throws XMLStreamException {
		File folder = new File(path);
		if (!folder.isDirectory())
			return;
		writer.writeEmptyElement("Target");
		writer.writeAttribute("path", folder.getAbsolutePath());
		writer.writeAttribute("outputs-only", String.valueOf(outputsOnly));
	}
}
