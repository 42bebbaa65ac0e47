package com.ibm.appscan.ica.markup;

import com.hcl.appscan.common.error.ComponentException;
import com.ibm.appscan.common.CommonCore;
import com.ibm.appscan.common.logging.ILogManager;
import com.ibm.appscan.common.logging.LogManager;
import com.ibm.appscan.common.logging.Message;
import com.ibm.appscan.common.utils.IOUtil;
import com.ibm.appscan.ifa.common.IfaException;
import com.ibm.appscan.vdb.data.Vdb;
import com.ibm.appscan.vdb.exception.VDBException;
import com.ibm.appscan.vdb.method.Method;
import com.ibm.appscan.vdb.method.markup.ao.ActionObject;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.json.JSONArray;
import org.apache.commons.json.JSONException;
import org.apache.commons.json.JSONObject;

/**
 * Collects statistics on what ICA newly marks up in a scan and appends them as one JSON object per
 * line to the results stats file. The fields are static, so constructing another instance replaces
 * them for every instance.
 */
public class MarkupMetricsManager implements Runnable {

	private static Vdb m_ica20_stats_vdb;

	private static File m_scan;

	private static ILogManager m_logger;

	/**
	 * Initializes the stats Vdb and paths.
	 * Logs to its own ica_stats.log in the scan's logs directory.
	 * @param scan
	 * @param v
	 */
	public MarkupMetricsManager(File scan, Vdb v) {
		m_scan = scan;
		m_logger = new MarkupMetricLogManager(new File(scan, "logs"));
		try {
			// If this copy fails, the field is not assigned, and run() sees null, logs it, closes
			// the logger and does nothing else.
			m_ica20_stats_vdb = new Vdb(v);
		} catch (VDBException e) {
			m_logger.log(new Message(1, Messages.getMessage("ica.2.stats.vdb.error", e.getMessage())));
		}
	}

	/**
	 * Runs all the ICA stats collection functions.
	 */
	@Override
	public void run() {
		if (m_ica20_stats_vdb == null) {
			m_logger.log(new Message(1, Messages.getMessage("ica.2.stats.vdb.error", "VDB is null.")));
			m_logger.close();
			return;
		}

		try {
			// The start time comes from generateIca2Vdb, so TimeTakenSeconds covers the markup
			// pass and the counting. For example, a start of 1000 ms and an end of 3500 ms gives
			// 2.5.
			writeIcaMetricsSummary(createIcaMetrics(generateIca2Vdb()));
		}
		catch (ComponentException | IfaException | com.ibm.appscan.vdb.exception.VDBException e) {
			m_logger.log(new Message(1, Messages.getMessage("ica.2.stats.vdb.error", e.getMessage())));
		} catch (JSONException je) {
			m_logger.log(new Message(1, Messages.getMessage("ica.2.stats.json.error", je.getMessage())));
		} catch (IOException io) {
			m_logger.log(new Message(1, Messages.getMessage("ica.2.stats.vdb.error", io.getMessage())));
		} finally {
			// The logger is closed on every path, including the early VDB errors, so each instance
			// gets one run.
			m_logger.close();
		}
	}

	/**
	 * Driver for ica v2.0 stats Vdb. Replaces the stats Vdb with the methods newly marked up by ICA.
	 * 
	 * @return the start time in milliseconds
	 * @throws ComponentException
	 * @throws IfaException
	 * @throws VDBException
	 */
	private synchronized long generateIca2Vdb() throws ComponentException, IfaException, com.ibm.appscan.vdb.exception.VDBException {
		long start_time = System.currentTimeMillis();
		// The field now holds only the methods ICA marked up in this pass, not the original Vdb.
		m_ica20_stats_vdb = new MarkupRunner(m_logger).applyMarkupIcaStats(m_ica20_stats_vdb);
		m_logger.log(new Message(1, Messages.getMessage("ica.2.stats.vdb.stop")));
		return start_time;
	}

	/**
	 * The stats Vdb contains all the detected sources and sinks in the code.
	 * Parses the vdb, counts the methods and markups, creates the stats section in the ica_summary
	 * and parses out the stats to be used in the json.
	 * 
	 * @param start_time
	 * @return output Json object to be written out to the results path
	 * @throws JSONException
	 */
	private synchronized JSONObject createIcaMetrics(long start_time) throws JSONException {
		JSONArray ica_jsonarray = new JSONArray();
		JSONObject ica_summary = new JSONObject();
		JSONObject ica_obj_main = new JSONObject();
		
		int markup_count = 0;
		
		m_logger.log(new Message(1, Messages.getMessage("ica.2.stats.file.start")));
		// A method with any sources adds one row, however many sources it has. Each sink adds its
		// own row. A method with 2 sources and 3 sinks adds 4 rows and 4 to markup_count.
		for (Method m : m_ica20_stats_vdb.getMethods()) {
			if (!m.getSources().isEmpty()) {
				JSONObject obj = new JSONObject();
				markup_count++;
				obj.put("type", "stats");
				obj.put("Language", m_ica20_stats_vdb.getLang().toString());
				obj.put("SourceSig", m.getSignature());
				obj.put("SinkSig", "");
				obj.put("VulnerabilityType", "");
				ica_jsonarray.put(obj);
			}
			for (ActionObject ao : m.getSinks()) {
				JSONObject obj = new JSONObject();
				markup_count++;
				obj.put("type", "stats");
				obj.put("Language", m_ica20_stats_vdb.getLang().toString());
				obj.put("SourceSig", "");
				obj.put("SinkSig", m.getSignature());
				obj.put("VulnerabilityType", ao.getVulnerability());
				ica_jsonarray.put(obj);
			}
		}
		ica_obj_main.put("ICA2_Stats", ica_jsonarray);

		ica_summary.put("type", "summary");
		// This counts the methods in the stats Vdb, which holds only the newly marked-up methods,
		// not all methods scanned.
		ica_summary.put("MethodsToIca", m_ica20_stats_vdb.getMethods().size());
		ica_summary.put("MarkupFound", markup_count);
		ica_summary.put("TimeTakenSeconds", ((System.currentTimeMillis() - start_time) / 1000.0));
		ica_obj_main.put("ICA_Summary", ica_summary);
		
		m_logger.log(new Message(1, Messages.getMessage("ica.2.stats.file.stop")));
		m_logger.log(new Message(1, "ICA 2.0 Stats collection completed in " + ((System.currentTimeMillis() - start_time) / 1000.0) + " seconds with " + m_ica20_stats_vdb.getMethods().size() + " methods."));

		return ica_obj_main;
	}

	/**
	 * Appends Ica_summary and Ica_Stats output to the stats file
	 * 
	 * @param ica_obj_main
	 * @throws JSONException Error reading the summary or stats from the Json object
	 * @throws IOException Error writing the stats file
	 */
	private synchronized void writeIcaMetricsSummary(JSONObject ica_obj_main) throws JSONException, IOException{
		OutputStream out = null;
		String newLine = System.lineSeparator();
		
		try {
			// The file is opened in append mode, so repeated runs add lines. The summary line
			// comes first, then one stats line each. If APPSCAN_AGENT_JOBID is unset, string
			// concatenation names the file "null.ica.stats.json".
			out = new BufferedOutputStream(
					new FileOutputStream(
							new File(m_scan.getParent() + File.separator + "results" + File.separator +
							System.getProperty("APPSCAN_AGENT_JOBID") + ".ica.stats.json"), 
							true));
			// getBytes() with no charset encodes with the platform default.
			out.write(ica_obj_main.getJSONObject("ICA_Summary").toString().getBytes());
			out.write(newLine.getBytes());
			
			JSONArray array = ica_obj_main.getJSONArray("ICA2_Stats");
			for (int a = 0; a < array.length(); a++ ) {
				out.write(array.getJSONObject(a).toString().getBytes());
				out.write(newLine.getBytes());
			}
		} finally {
			// The stream is closed even when a write fails. The exception then reaches run(), and
			// the success message below is not logged.
			IOUtil.close(out);
		}
		m_logger.log(new Message(1, Messages.getMessage("ica.2.stats.file.json", (m_scan.getParent() + File.separator + "results" + File.separator +
				System.getProperty("APPSCAN_AGENT_JOBID") + ".ica.stats.json"))));

	}

	private class MarkupMetricLogManager extends LogManager {
		
		private File m_log;

		MarkupMetricLogManager(File logDir) {
			// m_log is assigned before init() runs.
			m_log = new File(logDir, "ica_stats.log");
			init();
		}

		public File getLogFile() {
			return m_log;
		}

		protected void fallbackLog(Message message) {
			CommonCore.getLogManager().log(message);
		}
	}
}
