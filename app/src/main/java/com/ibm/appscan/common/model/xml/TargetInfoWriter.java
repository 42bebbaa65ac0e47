/*
 * Builds, for each visited target, an in-memory .targetinfo document naming the target,
 * referencing its children by working directory name and listing its scan files, in a folder
 * nested under its parents' folders. Call initialize, then let the model accept this visitor, then
 * call write, which transforms every collected document to its file.
 */
package com.ibm.appscan.common.model.xml;

import com.ibm.appscan.common.model.IScanFile;
import com.ibm.appscan.common.model.IScanTarget;
import com.ibm.appscan.common.xml.DOMWriter;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.TransformerException;

/**
 * Writes a .targetinfo file, as {@link TargetInfoReader} reads it, into the working directory of
 * each target: the target, a reference to each child's working directory, and its scan files.
 */
public class TargetInfoWriter extends ModelWriter implements IModelXMLConstants {

	/**
	 * One writer per visited target, in visit order; each file is created empty during visit and
	 * filled only by write().
	 */
	private List<DOMWriter> m_writers = new ArrayList<DOMWriter>();

	@Override
	protected void initWriters(File directory) {
	}

	@Override
	protected void visit(IScanTarget target) {
		DOMWriter writer;
		try {
			File dir = getTargetDirectory(target);
			// The nested folders may not exist yet, and the file stream opened next would fail
			// without them.
			dir.mkdirs();
			writer = new DOMWriter(dir, DOT_TARGET_INFO, m_builder);
		} catch (IOException e) {
			// Wrapped because visit cannot throw a checked exception.
			throw new UncheckedIOException(e);
		}
		writer.beginElement(E_TARGET);
		writer.setAttribute(A_NAME, target.getName());
		writer.setAttribute(A_TYPE, target.getType());
		writer.setAttribute(A_PATH, target.getPath());
		writer.setAttribute(A_STRATEGY, target.getStrategyClass());
		if (target.getLanguageType() != null)
			writer.setAttribute(A_LANGUAGE_TYPE, target.getLanguageType());
		// Children get only a reference here; their details go into their own files when they are
		// visited.
		for (IScanTarget child : target.getChildren()) {
			writer.beginElement(E_TARGET);
			writer.setAttribute(A_WORKING_DIR, child.getWorkingDirectoryName());
			writer.endElement();
		}
		for (IScanFile file : target.getScanFiles()) {
			writer.beginElement(E_SCAN_FILE);
			writer.setAttribute(A_ANALYSIS_PATH, file.getAnalysisPath());
			if (file.getSourcePath() != null)
				writer.setAttribute(A_SRC_PATH, file.getSourcePath());
			if (file.getChecksum() != null)
				writer.setAttribute(A_CHECKSUM, file.getChecksum());
			writer.endElement();
		}
		writer.endElement();
		m_writers.add(writer);
	}

	/**
	 * A child's working directory lies in its parent's.
	 */
	private File getTargetDirectory(IScanTarget target) {
		// Recurses up to the root, so a child "b" of root target "a" gets workingDir/a/b.
		File parent = target.getParent() == null ? getWorkingDirectory() : getTargetDirectory(target.getParent());
		return new File(parent, target.getWorkingDirectoryName());
	}

	@Override
	public void write() throws TransformerException {
		// A writer that fails throws at once, leaving later files empty.
		for (DOMWriter writer : m_writers)
			writer.write(m_transformer);
	}
}
