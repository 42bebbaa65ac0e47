package com.ibm.appscan.frameworks.highlevelapi;

/**
 * Stand-in for the framework-analysis host's input: the application's type ("Java", ...) and the
 * locations of the host's files.
 */
public class FrameworksInput {

	private final String m_type;
	private final FileLocs m_file_locs;

	public FrameworksInput(String type, String outputWAFLFileName) {
		m_type = type;
		m_file_locs = new FileLocs(outputWAFLFileName);
	}

	public String getType() {
		return m_type;
	}

	public FileLocs getFileLocs() {
		return m_file_locs;
	}

	public static class FileLocs {

		private final String m_output_wafl_file_name;

		FileLocs(String outputWAFLFileName) {
			m_output_wafl_file_name = outputWAFLFileName;
		}

		/**
		 * The file the host writes its results to; handlers write their own files beside it.
		 */
		public String getOutputWAFLFileName() {
			return m_output_wafl_file_name;
		}
	}
}
