package com.hcl.appscan.cloud.service.data;

import com.hcl.appscan.cloud.service.ISastAgentServices1;
import com.hcl.appscan.cloud.service.Messages;
import com.hcl.appscan.cloud.service.error.AgentException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

/**
 * Pairs the scan details with the local application file they describe.
 */
public class SastScanDataWrapper {
	private SastScanData m_data;
	private File m_file;

	/**
	 * This constructor is used to wrap all the data we already got from the service.
	 * @param data
	 * @param file
	 */
	public SastScanDataWrapper(SastScanData data, File file) {
		m_data = data;
		m_file = file;
	}
	
	/**
	 * This constructor is used to fetch data from the normal remote service.
	 * @param jobID
	 * @param service
	 * @param workingDir
	 * @throws IOException 
	 * @throws AgentException 
	 */
	public SastScanDataWrapper(String jobID, ISastAgentServices1 service, File workingDir) throws IOException, AgentException {
		m_data = service.getSastScanData(jobID);
		// The file name comes from the server. It is checked to resolve inside workingDir before
		// anything is written, so names such as ../x are rejected.
		m_file = new File(workingDir, m_data.getIRFileName());
		if (!isInsideDirectory(workingDir, m_file)) {
			throw new IOException("Application file name does not resolve inside the working directory: " + m_data.getIRFileName()); //$NON-NLS-1$
		}
		// Directories are created only after the name has passed the check.
		workingDir.mkdirs();
		writeFile(jobID, service);
	}
	
	/**
	 * This constructor is used to fetch data from the service provided to onPrem.
	 * @param jobID
	 * @param service
	 * @param irx
	 * @throws IOException
	 * @throws AgentException
	 */
	public SastScanDataWrapper(String jobID, ISastAgentServices1 service, String irx) throws IOException, AgentException {
		// Nothing is downloaded here, and the path is used as given, without any existence check.
		m_data = service.getSastScanData(jobID);
		m_file = new File(irx);
	}
	
	/**
	 * Canonical paths resolve ".." and symbolic links. A name that resolves to the directory
	 * itself is not counted as inside.
	 */
	private static boolean isInsideDirectory(File dir, File file) throws IOException {
		Path base = dir.getCanonicalFile().toPath();
		Path target = file.getCanonicalFile().toPath();
		return target.startsWith(base) && !target.equals(base);
	}
	
	private void writeFile(String jobID, ISastAgentServices1 service) throws IOException, AgentException {
		service.downloadApplicationFile(jobID, m_file);
		// A download that leaves no regular file behind is treated as an unpack failure.
		if (!m_file.isFile()) {
			throw new AgentException(Messages.getMessage("err.unpack"), SastEngineExitCode.UNPACK_ERROR); //$NON-NLS-1$
		}
	}
	
	public SastScanData getData() {
		return m_data;
	}
	
	public File getFile() {
		return m_file;
	}
}
