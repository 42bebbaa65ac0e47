package com.ibm.appscan.cli.config.handlers;

import com.ibm.appscan.cli.common.CommonCLICore;
import com.ibm.appscan.cli.common.Messages;
import com.ibm.appscan.cli.common.ProgressAdapter;
import com.ibm.appscan.cli.config.components.ScanManager;
import com.ibm.appscan.common.IProgress;
import com.ibm.appscan.common.logging.Message;
import com.ibm.appscan.common.model.IScan;
import com.ibm.appscan.common.model.IScanTarget;
import com.ibm.appscan.common.model.ScanModelVisitor;
import com.ibm.appscan.common.model.xml.IModelXMLConstants;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Collections;

/**
 * Prepares the scan of the working directory: discovers its targets and their files and packs
 * them into an .irx file.
 */
public class PrepareHandler {

	/**
	 * @param name the name of the .irx file, without extension
	 * @param saveDirectory the folder the .irx file is written to
	 */
	public void prepare(String name, File saveDirectory) {
		File directory = new File(System.getProperty("user.dir")); //$NON-NLS-1$
		File irx = new File(saveDirectory, name + IModelXMLConstants.DOT_IRX);
		IProgress progress = new ProgressAdapter();
		try {
			IScan scan = ScanManager.getInstance().newScan(irx);
			new DiscoveryHandler().discover(Collections.singletonMap(directory.getPath(), false));
			scan.accept(new ScanModelVisitor() {
				@Override
				protected void visit(IScanTarget target) {
					target.findScanFiles(progress);
				}
			});
			ScanManager.getInstance().closeScan(progress);
			CommonCLICore.getIOConsole().println(Messages.getMessage("prepare.irx.written", irx.getPath())); //$NON-NLS-1$
		} catch (IOException | UncheckedIOException e) {
			CommonCLICore.getLogManager().log(new Message(e));
			CommonCLICore.getIOConsole().println(new Message(e));
		}
	}
}
