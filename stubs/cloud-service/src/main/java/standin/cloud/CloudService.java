package standin.cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.json.JSON;
import org.apache.commons.json.JSONArray;
import org.apache.commons.json.JSONException;
import org.apache.commons.json.JSONObject;

/**
 * Stand-in for the cloud service that the cloud commands (queue_analysis, status, info, list,
 * list_apps, cancel, get_result, get_report, get_logs, version, checkUpdate, update) and the SAST
 * agent's service client talk to. It listens on 127.0.0.1 and does the service's work on what it is
 * sent: API-key sign-in with expiring tokens, file upload, SAST/SCA scans and their execution, the
 * agent's job requests, raw results, logs, reports, applications, the client tools download, the
 * tenant's entitlements and the public key that scans are encrypted with (of an RSA key pair made at
 * start; the stand-in decrypts nothing).
 * <p>
 * Start: {@code java -jar cloud-service.jar <port> <dataDir> [tokenSeconds]}. The data directory
 * holds {@code keys.properties} (one {@code keyId=keySecret} line per API key it accepts) and
 * optionally {@code tools/}: the client tools it hands out, an installed program whose
 * {@code version.info} gives their version. Uploaded files, agent reports and logs are kept under it.
 * <p>
 * The tenant has bought no technology: TenantInfo lists none (see {@link #technologies()}).
 */
public class CloudService implements HttpHandler {

	private static final String API = "/api/v4"; //$NON-NLS-1$
	/** The service's own main version, which /assets/versions.json reports. */
	private static final String MAIN_VERSION = "1.0"; //$NON-NLS-1$
	private static final String SAST = "StaticAnalyzer"; //$NON-NLS-1$
	private static final String SCA = "ScaAnalyzer"; //$NON-NLS-1$
	private static final int CHUNK_SIZE = 1024 * 1024;
	private static final List<String> OS_NAMES = Arrays.asList("linux", "mac", "win"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	private static final List<String> FORMATS = Arrays.asList("pdf", "html", "xml", "csv"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	private static final Pattern ID_FILTER = Pattern.compile("Id eq '?([^' ]+)'?"); //$NON-NLS-1$
	private static final Pattern FIELD_FILTER = Pattern.compile("(\\w+) eq '([^']*)'"); //$NON-NLS-1$

	private record Session(String keyId, Instant expires) {}
	private record Upload(String name, File file) {}
	private record Reply(int code, String type, byte[] body, String fileName) {}

	/** A scan and its one execution, which the agent runs as a job. */
	private static class Scan {
		String id, name, appId, technology, fileId, locale, clientType, comment, owner;
		boolean personal, mail;
		Instant created = Instant.now();
		String execId, status, exitCode;
		Instant execCreated;
		int progress;
		File results, metrics;
		List<File> logs = new ArrayList<File>();
		StringBuilder events = new StringBuilder();

		void event(String text) {
			events.append(Instant.now()).append(' ').append(text).append('\n');
		}
	}

	private static class Report {
		String id = UUID.randomUUID().toString(), name, format, status = "Pending"; //$NON-NLS-1$
		Instant created = Instant.now();
		byte[] content;
	}

	private final File m_dataDir;
	private final Duration m_tokenLife;
	private final Properties m_keys = new Properties();
	private final SecureRandom m_random = new SecureRandom();
	private final String m_tenantId = UUID.randomUUID().toString();
	private final KeyPair m_keyPair;
	private final Map<String, Session> m_sessions = new HashMap<String, Session>();
	private final Map<String, Upload> m_files = new HashMap<String, Upload>();
	private final Map<String, Scan> m_scans = new LinkedHashMap<String, Scan>();
	private final Map<String, JSONObject> m_apps = new LinkedHashMap<String, JSONObject>();
	private final Map<String, Report> m_reports = new LinkedHashMap<String, Report>();
	private final ExecutorService m_reportQueue = Executors.newSingleThreadExecutor();
	private ExecutorService m_requests;
	private HttpServer m_server;

	/**
	 * @param dataDir   holds keys.properties and tools/, and receives what is uploaded
	 * @param tokenLife how long a token from ApiKeyLogin stays valid
	 */
	public CloudService(File dataDir, Duration tokenLife) throws IOException, GeneralSecurityException {
		m_dataDir = dataDir;
		m_tokenLife = tokenLife;
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA"); //$NON-NLS-1$
		generator.initialize(2048, m_random);
		m_keyPair = generator.generateKeyPair();
		File keys = new File(dataDir, "keys.properties"); //$NON-NLS-1$
		if (keys.isFile()) {
			try (Reader reader = Files.newBufferedReader(keys.toPath())) {
				m_keys.load(reader);
			}
		}
	}

	public static void main(String[] args) throws IOException, GeneralSecurityException {
		if (args.length < 2) {
			System.err.println("Usage: java -jar cloud-service.jar <port> <dataDir> [tokenSeconds]"); //$NON-NLS-1$
			System.exit(2);
		}
		File dataDir = new File(args[1]);
		dataDir.mkdirs();
		long tokenSeconds = args.length > 2 ? Long.parseLong(args[2]) : 3600;
		CloudService service = new CloudService(dataDir, Duration.ofSeconds(tokenSeconds));
		if (service.m_keys.isEmpty()) {
			System.err.println("No API key in " + new File(dataDir, "keys.properties") + ": nobody can sign in."); //$NON-NLS-1$ //$NON-NLS-2$
		}
		int port = service.start(Integer.parseInt(args[0]));
		System.out.println("Cloud service stand-in on http://127.0.0.1:" + port + ", data in " + dataDir.getAbsolutePath()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Listens on 127.0.0.1.
	 * @param port the port, or 0 for any free one
	 * @return the port listened on
	 */
	public int start(int port) throws IOException {
		m_server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		m_server.createContext("/", this); //$NON-NLS-1$
		m_requests = Executors.newCachedThreadPool();
		m_server.setExecutor(m_requests);
		m_server.start();
		return m_server.getAddress().getPort();
	}

	public void stop() {
		m_server.stop(0);
		m_requests.shutdownNow();
		m_reportQueue.shutdownNow();
	}

	/** The technologies that the tenant has bought: none. */
	protected List<String> technologies() {
		return Collections.emptyList();
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			byte[] body = exchange.getRequestBody().readAllBytes();
			Reply reply;
			try {
				synchronized (this) {
					reply = route(exchange, body);
				}
			} catch (JSONException | ClassCastException | NumberFormatException e) {
				reply = error(400, "The request is not valid: " + e.getMessage()); //$NON-NLS-1$
			} catch (Exception e) {
				reply = error(500, String.valueOf(e));
			}
			if (reply.type() != null) {
				exchange.getResponseHeaders().set("Content-Type", reply.type()); //$NON-NLS-1$
			}
			if (reply.fileName() != null) {
				exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=" + reply.fileName() + ";"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			boolean empty = reply.body() == null || reply.body().length == 0;
			exchange.sendResponseHeaders(reply.code(), empty ? -1 : reply.body().length);
			if (!empty) {
				exchange.getResponseBody().write(reply.body());
			}
		} finally {
			exchange.close();
		}
	}

	private Reply route(HttpExchange exchange, byte[] body) throws Exception {
		String method = exchange.getRequestMethod();
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
		String contentType = exchange.getRequestHeaders().getFirst("Content-Type"); //$NON-NLS-1$

		// Sign-in, the tools, the public key and the service version need no token.
		if (method.equals("POST") && path.equals(API + "/Account/ApiKeyLogin")) //$NON-NLS-1$ //$NON-NLS-2$
			return login(body);
		if (method.equals("GET") && path.matches(API + "/Tools/SAClientUtil(Bundle)?")) //$NON-NLS-1$ //$NON-NLS-2$
			return tools(query);
		if (method.equals("GET") && path.equals(API + "/Tools/PublicKey")) //$NON-NLS-1$ //$NON-NLS-2$
			return publicKey();
		if (method.equals("GET") && path.equals("/assets/versions.json")) //$NON-NLS-1$ //$NON-NLS-2$
			return json(200, new JSONObject().put("MainVersion", MAIN_VERSION)); //$NON-NLS-1$

		Session session = session(exchange.getRequestHeaders().getFirst("Authorization")); //$NON-NLS-1$
		if (session == null)
			return error(401, "Sign in first: the token is missing, unknown or expired."); //$NON-NLS-1$
		if (path.startsWith("/api/SastAgents/")) //$NON-NLS-1$
			return agent(method + " " + path.substring(16), query, contentType, body); //$NON-NLS-1$

		switch (method + " " + path) { //$NON-NLS-1$
		case "GET " + API + "/Account/TenantInfo": //$NON-NLS-1$ //$NON-NLS-2$
			return tenantInfo();
		case "POST " + API + "/FileUpload": //$NON-NLS-1$ //$NON-NLS-2$
			return upload(query, contentType, body);
		case "GET " + API + "/Scans": //$NON-NLS-1$ //$NON-NLS-2$
			return listScans(session, query);
		case "POST " + API + "/Scans/Sast": //$NON-NLS-1$ //$NON-NLS-2$
			return createScan(session, body, SAST);
		case "POST " + API + "/Scans/Sca": //$NON-NLS-1$ //$NON-NLS-2$
			return createScan(session, body, SCA);
		case "GET " + API + "/Apps": //$NON-NLS-1$ //$NON-NLS-2$
			return listApps(query);
		case "POST " + API + "/Apps": //$NON-NLS-1$ //$NON-NLS-2$
			return createApp(body);
		case "GET " + API + "/Reports": //$NON-NLS-1$ //$NON-NLS-2$
			return listReports(query);
		}

		Matcher m;
		if ((m = match(method, path, "DELETE", "/Scans/([^/]+)")) != null) //$NON-NLS-1$ //$NON-NLS-2$
			return deleteScan(session, m.group(1));
		if ((m = match(method, path, "GET", "/Scans/Executions/([^/]+)")) != null) //$NON-NLS-1$ //$NON-NLS-2$
			return executions(session, m.group(1));
		if ((m = match(method, path, "GET", "/Scans/ExecutionRawResults/([^/]+)")) != null) //$NON-NLS-1$ //$NON-NLS-2$
			return rawResults(session, m.group(1));
		if ((m = match(method, path, "GET", "/Scans/ScanLogs/([^/]+)")) != null) //$NON-NLS-1$ //$NON-NLS-2$
			return scanLogs(session, m.group(1));
		if ((m = match(method, path, "POST", "/Reports/(Issues|Security|Regulation|License)/([^/]+)/([^/]+)")) != null) //$NON-NLS-1$ //$NON-NLS-2$
			return queueReport(session, m.group(1), m.group(2), m.group(3), body);
		if ((m = match(method, path, "GET", "/Reports/([^/]+)/Download")) != null) //$NON-NLS-1$ //$NON-NLS-2$
			return downloadReport(m.group(1));
		return error(404, "No such resource: " + method + " " + path); //$NON-NLS-1$ //$NON-NLS-2$
	}

	// ---- account ----

	private Reply login(byte[] body) throws JSONException {
		JSONObject request = parse(body);
		String keyId = request.optString("KeyId", null); //$NON-NLS-1$
		String secret = keyId == null ? null : m_keys.getProperty(keyId);
		if (secret == null || !secret.equals(request.optString("KeySecret", null))) //$NON-NLS-1$
			return error(401, "The API key is not valid."); //$NON-NLS-1$
		byte[] bytes = new byte[32];
		m_random.nextBytes(bytes);
		String token = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
		Instant expires = Instant.now().plus(m_tokenLife);
		m_sessions.put(token, new Session(keyId, expires));
		return json(200, new JSONObject().put("Token", token).put("Expire", expires.toString())); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** The session of a valid bearer token, or null. Expired tokens are forgotten. */
	private Session session(String authorization) {
		if (authorization == null || !authorization.startsWith("Bearer ")) //$NON-NLS-1$
			return null;
		String token = authorization.substring(7).trim();
		Session session = m_sessions.get(token);
		if (session != null && session.expires().isBefore(Instant.now())) {
			m_sessions.remove(token);
			return null;
		}
		return session;
	}

	private Reply tenantInfo() throws JSONException {
		JSONArray technologies = new JSONArray();
		technologies.addAll(technologies());
		JSONObject capabilities = new JSONObject().put("ActiveTechnologies", technologies); //$NON-NLS-1$
		return json(200, new JSONObject().put("TenantId", m_tenantId).put("Capabilities", capabilities)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** The public key: its modulus and exponent in base64. */
	private Reply publicKey() {
		RSAPublicKey key = (RSAPublicKey) m_keyPair.getPublic();
		String xml = "<PublicKey><Modulus>" + base64(key.getModulus()) + "</Modulus><Exponent>" //$NON-NLS-1$ //$NON-NLS-2$
				+ base64(key.getPublicExponent()) + "</Exponent></PublicKey>"; //$NON-NLS-1$
		return new Reply(200, "application/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8), null); //$NON-NLS-1$
	}

	private static String base64(BigInteger value) {
		return Base64.getEncoder().encodeToString(value.toByteArray());
	}

	// ---- client tools ----

	/** The tools' version (meta=true), or the tools folder zipped under a SAClientUtil.<version> folder. */
	private Reply tools(Map<String, String> query) throws IOException, JSONException {
		if (!OS_NAMES.contains(query.get("os"))) //$NON-NLS-1$
			return error(400, "Unknown os: " + query.get("os")); //$NON-NLS-1$ //$NON-NLS-2$
		File tools = new File(m_dataDir, "tools"); //$NON-NLS-1$
		Properties versionInfo = new Properties();
		File versionFile = new File(tools, "version.info"); //$NON-NLS-1$
		if (versionFile.isFile()) {
			try (Reader reader = Files.newBufferedReader(versionFile.toPath())) {
				versionInfo.load(reader);
			}
		}
		String version = versionInfo.getProperty("version"); //$NON-NLS-1$
		if (version == null)
			return error(404, "No client tools are available."); //$NON-NLS-1$
		if ("true".equals(query.get("meta"))) //$NON-NLS-1$ //$NON-NLS-2$
			return json(200, new JSONObject().put("VersionNumber", version)); //$NON-NLS-1$
		String top = "SAClientUtil." + version; //$NON-NLS-1$
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			zipFolder(zip, tools, top + "/"); //$NON-NLS-1$
		}
		return new Reply(200, "application/zip", out.toByteArray(), top + ".zip"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private void zipFolder(ZipOutputStream zip, File folder, String prefix) throws IOException {
		zip.putNextEntry(new ZipEntry(prefix));
		zip.closeEntry();
		File[] children = folder.listFiles();
		Arrays.sort(children);
		for (File child : children) {
			if (child.isDirectory()) {
				zipFolder(zip, child, prefix + child.getName() + "/"); //$NON-NLS-1$
			} else {
				zip.putNextEntry(new ZipEntry(prefix + child.getName()));
				Files.copy(child.toPath(), zip);
				zip.closeEntry();
			}
		}
	}

	// ---- files and scans ----

	private Reply upload(Map<String, String> query, String contentType, byte[] body) throws IOException, JSONException {
		Multipart.Part part = Multipart.find(contentType, body, "uploadedFile"); //$NON-NLS-1$
		if (part == null || part.fileName() == null)
			return error(400, "The request has no uploadedFile file part."); //$NON-NLS-1$
		String name = new File(part.fileName()).getName();
		// Both .irx files and source archives are zip files.
		if (part.data().length < 4 || part.data()[0] != 'P' || part.data()[1] != 'K')
			return error(400, name + " is not an archive."); //$NON-NLS-1$
		if (!"SourceCodeArchive".equals(query.get("fileType")) && !name.toLowerCase().endsWith(".irx")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return error(400, name + " is not an .irx file; upload source archives with fileType=SourceCodeArchive."); //$NON-NLS-1$
		String id = UUID.randomUUID().toString();
		File file = new File(folder("files"), id); //$NON-NLS-1$
		Files.write(file.toPath(), part.data());
		m_files.put(id, new Upload(name, file));
		return json(201, new JSONObject().put("FileId", id).put("FileName", name)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private Reply createScan(Session session, byte[] body, String technology) throws JSONException {
		JSONObject request = parse(body);
		Upload upload = m_files.get(request.optString("ApplicationFileId", "")); //$NON-NLS-1$ //$NON-NLS-2$
		if (upload == null)
			return error(400, "No uploaded file has the id " + request.opt("ApplicationFileId") + "."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if (!(request.opt("ScanName") instanceof String) || !(request.opt("AppId") instanceof String)) //$NON-NLS-1$ //$NON-NLS-2$
			return error(400, "ScanName and AppId are required."); //$NON-NLS-1$
		Scan scan = new Scan();
		scan.id = UUID.randomUUID().toString();
		scan.name = request.getString("ScanName"); //$NON-NLS-1$
		scan.appId = request.getString("AppId"); //$NON-NLS-1$
		scan.technology = technology;
		scan.fileId = request.getString("ApplicationFileId"); //$NON-NLS-1$
		scan.locale = request.optString("Locale", "en-US"); //$NON-NLS-1$ //$NON-NLS-2$
		scan.clientType = request.optString("ClientType", null); //$NON-NLS-1$
		scan.comment = request.optString("comment", null); //$NON-NLS-1$
		scan.personal = request.optBoolean("Personal", false); //$NON-NLS-1$
		scan.mail = request.optBoolean("EnableMailNotification", false); //$NON-NLS-1$
		scan.owner = session.keyId();
		scan.event(technology + " scan " + scan.name + " created from " + upload.name() + " by key " + scan.owner); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if (request.optBoolean("Execute", false)) { //$NON-NLS-1$
			scan.execId = UUID.randomUUID().toString();
			scan.execCreated = Instant.now();
			scan.status = "InQueue"; //$NON-NLS-1$
			scan.event("Execution " + scan.execId + " queued"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		m_scans.put(scan.id, scan);
		return json(201, scanJson(scan));
	}

	private JSONObject scanJson(Scan scan) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("Id", scan.id); //$NON-NLS-1$
		json.put("Name", scan.name); //$NON-NLS-1$
		json.put("AppId", scan.appId); //$NON-NLS-1$
		json.put("Technology", scan.technology); //$NON-NLS-1$
		json.put("FileName", m_files.get(scan.fileId).name()); //$NON-NLS-1$
		json.put("CreatedAt", scan.created.toString()); //$NON-NLS-1$
		json.put("Locale", scan.locale); //$NON-NLS-1$
		json.put("Personal", scan.personal); //$NON-NLS-1$
		json.put("EnableMailNotification", scan.mail); //$NON-NLS-1$
		if (scan.clientType != null)
			json.put("ClientType", scan.clientType); //$NON-NLS-1$
		if (scan.comment != null)
			json.put("Comment", scan.comment); //$NON-NLS-1$
		if (scan.execId != null)
			json.put("LatestExecution", executionJson(scan)); //$NON-NLS-1$
		return json;
	}

	private JSONObject executionJson(Scan scan) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("Id", scan.execId); //$NON-NLS-1$
		json.put("ScanId", scan.id); //$NON-NLS-1$
		json.put("Status", scan.status); //$NON-NLS-1$
		json.put("Progress", scan.progress); //$NON-NLS-1$
		json.put("CreatedAt", scan.execCreated.toString()); //$NON-NLS-1$
		if (scan.exitCode != null)
			json.put("ExitCode", scan.exitCode); //$NON-NLS-1$
		return json;
	}

	/** A personal scan is seen only through the key that created it. */
	private Scan findScan(Session session, String id) {
		for (Scan scan : m_scans.values()) {
			if (scan.id.equalsIgnoreCase(id) && (!scan.personal || scan.owner.equals(session.keyId())))
				return scan;
		}
		return null;
	}

	private Reply listScans(Session session, Map<String, String> query) throws JSONException {
		String filter = odata(query, "filter"); //$NON-NLS-1$
		String id = null;
		if (filter != null) {
			Matcher m = ID_FILTER.matcher(filter.trim());
			if (!m.matches())
				return error(400, "Only the filter Id eq <id> is supported: " + filter); //$NON-NLS-1$
			id = m.group(1);
			if (findScan(session, id) == null)
				return error(400, "No scan has the id " + id + "."); //$NON-NLS-1$ //$NON-NLS-2$
		}
		JSONArray items = new JSONArray();
		for (Scan scan : m_scans.values()) {
			if (findScan(session, scan.id) != null && (id == null || scan.id.equalsIgnoreCase(id)))
				items.add(scanJson(scan));
		}
		return json(200, new JSONObject().put("Items", items).put("Count", items.size())); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private Reply deleteScan(Session session, String id) throws JSONException {
		Scan scan = findScan(session, id);
		if (scan == null)
			return error(400, "No scan has the id " + id + "."); //$NON-NLS-1$ //$NON-NLS-2$
		m_scans.remove(scan.id);
		return new Reply(204, null, null, null);
	}

	private Reply executions(Session session, String scanId) throws JSONException {
		Scan scan = findScan(session, scanId);
		if (scan == null)
			return error(400, "No scan has the id " + scanId + "."); //$NON-NLS-1$ //$NON-NLS-2$
		JSONArray executions = new JSONArray();
		if (scan.execId != null)
			executions.add(executionJson(scan));
		return json(200, executions);
	}

	/** The report the agent uploaded for this execution. */
	private Reply rawResults(Session session, String executionId) throws IOException, JSONException {
		for (Scan scan : m_scans.values()) {
			if (executionId.equalsIgnoreCase(scan.execId) && findScan(session, scan.id) != null) {
				if (scan.results == null)
					return error(404, "Execution " + executionId + " has no results yet (status " + scan.status + ")."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				return new Reply(200, "application/octet-stream", Files.readAllBytes(scan.results.toPath()), scan.results.getName()); //$NON-NLS-1$
			}
		}
		return error(400, "No execution has the id " + executionId + "."); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** A zip of the service's own record of the scan and the execution logs the agent uploaded. */
	private Reply scanLogs(Session session, String scanId) throws IOException, JSONException {
		Scan scan = findScan(session, scanId);
		if (scan == null)
			return error(400, "No scan has the id " + scanId + "."); //$NON-NLS-1$ //$NON-NLS-2$
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			zip.putNextEntry(new ZipEntry("service.log")); //$NON-NLS-1$
			zip.write(scan.events.toString().getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
			for (int i = 0; i < scan.logs.size(); i++) {
				zip.putNextEntry(new ZipEntry("execution/" + (i + 1) + "_" + scan.logs.get(i).getName())); //$NON-NLS-1$ //$NON-NLS-2$
				Files.copy(scan.logs.get(i).toPath(), zip);
				zip.closeEntry();
			}
		}
		return new Reply(200, "application/zip", out.toByteArray(), null); //$NON-NLS-1$
	}

	// ---- applications ----

	/**
	 * OData-style paging, ordering, filtering and selection. The key Id is always returned. The
	 * envelope {Items, Count} comes with count=true, otherwise a bare array.
	 */
	private Reply listApps(Map<String, String> query) throws JSONException {
		List<JSONObject> apps = new ArrayList<JSONObject>(m_apps.values());
		String filter = odata(query, "filter"); //$NON-NLS-1$
		if (filter != null) {
			Matcher m = FIELD_FILTER.matcher(filter.trim());
			if (!m.matches())
				return error(400, "Only filters of the form <field> eq '<value>' are supported: " + filter); //$NON-NLS-1$
			apps.removeIf(app -> !matches(app, m.group(1), m.group(2)));
		}
		String orderBy = odata(query, "orderby"); //$NON-NLS-1$
		if (orderBy != null)
			apps.sort(Comparator.comparing(app -> app.optString(orderBy, ""))); //$NON-NLS-1$
		int count = apps.size();
		int skip = Integer.parseInt(odata(query, "skip") == null ? "0" : odata(query, "skip")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		int top = Integer.parseInt(odata(query, "top") == null ? "" + count : odata(query, "top")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		apps = apps.subList(Math.min(skip, count), Math.min(skip + top, count));

		String select = odata(query, "select"); //$NON-NLS-1$
		JSONArray items = new JSONArray();
		for (JSONObject app : apps) {
			JSONObject item = app;
			if (select != null) {
				item = new JSONObject().put("Id", app.get("Id")); //$NON-NLS-1$ //$NON-NLS-2$
				for (String field : select.split(",")) { //$NON-NLS-1$
					if (app.has(field.trim()))
						item.put(field.trim(), app.get(field.trim()));
				}
			}
			items.add(item);
		}
		if ("true".equals(odata(query, "count"))) //$NON-NLS-1$ //$NON-NLS-2$
			return json(200, new JSONObject().put("Items", items).put("Count", count)); //$NON-NLS-1$ //$NON-NLS-2$
		return json(200, items);
	}

	/** tags is looked up among the app's Attributes; other fields are compared as text. */
	private static boolean matches(JSONObject app, String field, String value) {
		if ("tags".equals(field)) { //$NON-NLS-1$
			JSONObject attributes = app.optJSONObject("Attributes"); //$NON-NLS-1$
			Object tags = attributes == null ? null : attributes.opt("tags"); //$NON-NLS-1$
			return tags instanceof JSONArray && ((JSONArray) tags).contains(value);
		}
		return value.equals(app.optString(field, null));
	}

	private Reply createApp(byte[] body) throws JSONException {
		JSONObject request = parse(body);
		String name = request.optString("Name", "").trim(); //$NON-NLS-1$ //$NON-NLS-2$
		if (name.isEmpty())
			return error(400, "Name is required."); //$NON-NLS-1$
		for (JSONObject app : m_apps.values()) {
			if (app.getString("Name").equalsIgnoreCase(name)) //$NON-NLS-1$
				return error(409, "An application named " + name + " already exists."); //$NON-NLS-1$ //$NON-NLS-2$
		}
		JSONObject app = new JSONObject();
		app.put("Id", UUID.randomUUID().toString()); //$NON-NLS-1$
		app.put("Name", name); //$NON-NLS-1$
		app.put("Attributes", request.optJSONObject("Attributes", new JSONObject())); //$NON-NLS-1$ //$NON-NLS-2$
		app.put("CreatedAt", Instant.now().toString()); //$NON-NLS-1$
		m_apps.put(app.getString("Id"), app); //$NON-NLS-1$
		return json(201, app);
	}

	// ---- reports ----

	/** Takes what the service holds for the scans in scope now, and writes the report in the background. */
	private Reply queueReport(Session session, String type, String scope, String id, byte[] body) throws IOException, JSONException {
		JSONObject request = parse(body);
		JSONObject config = request.optJSONObject("Configuration", new JSONObject()); //$NON-NLS-1$
		String format = config.optString("ReportFileType", "pdf").toLowerCase(); //$NON-NLS-1$ //$NON-NLS-2$
		if (!FORMATS.contains(format))
			return error(400, "Unknown ReportFileType: " + format); //$NON-NLS-1$
		Object regulation = config.opt("RegulationReportType"); //$NON-NLS-1$
		if (type.equals("Regulation") && !(regulation instanceof String && !((String) regulation).isEmpty())) //$NON-NLS-1$
			return error(400, "A regulation report needs a RegulationReportType."); //$NON-NLS-1$

		List<Scan> scans = new ArrayList<Scan>();
		if (scope.equalsIgnoreCase("scan")) { //$NON-NLS-1$
			Scan scan = findScan(session, id);
			if (scan == null)
				return error(400, "No scan has the id " + id + "."); //$NON-NLS-1$ //$NON-NLS-2$
			scans.add(scan);
		} else if (scope.equalsIgnoreCase("application")) { //$NON-NLS-1$
			for (Scan scan : m_scans.values()) {
				if (scan.appId.equalsIgnoreCase(id) && findScan(session, scan.id) != null)
					scans.add(scan);
			}
			if (scans.isEmpty() && !m_apps.containsKey(id))
				return error(400, "No application has the id " + id + "."); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			return error(400, "Unknown scope: " + scope); //$NON-NLS-1$
		}

		String title = config.optString("Title", type + " report"); //$NON-NLS-1$ //$NON-NLS-2$
		List<String[]> rows = new ArrayList<String[]>();
		rows.add(new String[] {"Report", "Type", type}); //$NON-NLS-1$ //$NON-NLS-2$
		rows.add(new String[] {"Report", "Scope", scope + " " + id}); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		rows.add(new String[] {"Report", "Created", Instant.now().toString()}); //$NON-NLS-1$ //$NON-NLS-2$
		rows.add(new String[] {"Report", "Locale", config.optString("Locale", "en")}); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		rows.add(new String[] {"Report", "Policies applied", request.optString("ApplyPolicies", "None")}); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		if (regulation instanceof String)
			rows.add(new String[] {"Report", "Regulation", (String) regulation}); //$NON-NLS-1$ //$NON-NLS-2$
		rows.add(new String[] {"Report", "Scans", String.valueOf(scans.size())}); //$NON-NLS-1$ //$NON-NLS-2$
		for (Scan scan : scans) {
			String section = "Scan " + scan.name; //$NON-NLS-1$
			Upload upload = m_files.get(scan.fileId);
			JSONObject app = m_apps.get(scan.appId);
			rows.add(new String[] {section, "Id", scan.id}); //$NON-NLS-1$
			rows.add(new String[] {section, "Application", app == null ? scan.appId : app.getString("Name") + " [ " + scan.appId + " ]"}); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			rows.add(new String[] {section, "Technology", scan.technology}); //$NON-NLS-1$
			rows.add(new String[] {section, "Created", scan.created.toString()}); //$NON-NLS-1$
			rows.add(new String[] {section, "Scanned file", upload.name() + " (" + upload.file().length() + " bytes)"}); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			rows.add(new String[] {section, "Status", scan.execId == null ? "Not executed" : scan.status}); //$NON-NLS-1$ //$NON-NLS-2$
			rows.add(new String[] {section, "Progress", scan.progress + "%"}); //$NON-NLS-1$ //$NON-NLS-2$
			if (scan.exitCode != null)
				rows.add(new String[] {section, "Engine exit code", scan.exitCode}); //$NON-NLS-1$
			rows.add(new String[] {section, "Results", scan.results == null ? "none yet" : scan.results.getName() + " (" + scan.results.length() + " bytes)"}); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			rows.add(new String[] {section, "Execution logs", String.valueOf(scan.logs.size())}); //$NON-NLS-1$
			if (scan.comment != null)
				rows.add(new String[] {section, "Comment", scan.comment}); //$NON-NLS-1$
		}

		Report report = new Report();
		report.format = format;
		report.name = title.replaceAll("[^A-Za-z0-9_-]+", "_") + "." + format; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		m_reports.put(report.id, report);
		m_reportQueue.submit(() -> {
			byte[] content = null;
			try {
				content = ReportWriter.write(format, title, rows);
			} finally {
				synchronized (CloudService.this) {
					report.content = content;
					report.status = content == null ? "Failed" : "Ready"; //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		});
		return json(200, reportJson(report));
	}

	private JSONObject reportJson(Report report) throws JSONException {
		return new JSONObject().put("Id", report.id).put("Name", report.name).put("Status", report.status) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				.put("ReportFileType", report.format).put("CreatedAt", report.created.toString()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private Reply listReports(Map<String, String> query) throws JSONException {
		String filter = odata(query, "filter"); //$NON-NLS-1$
		String id = null;
		if (filter != null) {
			Matcher m = ID_FILTER.matcher(filter.trim());
			if (!m.matches())
				return error(400, "Only the filter Id eq <id> is supported: " + filter); //$NON-NLS-1$
			id = m.group(1);
			if (!m_reports.containsKey(id))
				return error(400, "No report has the id " + id + "."); //$NON-NLS-1$ //$NON-NLS-2$
		}
		JSONArray items = new JSONArray();
		for (Report report : m_reports.values()) {
			if (id == null || report.id.equals(id))
				items.add(reportJson(report));
		}
		return json(200, new JSONObject().put("Items", items).put("Count", items.size())); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private Reply downloadReport(String id) throws JSONException {
		Report report = m_reports.get(id);
		if (report == null)
			return error(404, "No report has the id " + id + "."); //$NON-NLS-1$ //$NON-NLS-2$
		if (report.content == null)
			return error(409, "The report is not ready: " + report.status); //$NON-NLS-1$
		return new Reply(200, ReportWriter.contentType(report.format), report.content, report.name);
	}

	// ---- SAST agent ----

	/** An executed SAST scan, found by its id or by its execution's id. */
	private Scan job(String jobId) {
		for (Scan scan : m_scans.values()) {
			if (scan.technology.equals(SAST) && scan.execId != null && (scan.id.equalsIgnoreCase(jobId) || scan.execId.equalsIgnoreCase(jobId)))
				return scan;
		}
		return null;
	}

	private Reply agent(String request, Map<String, String> query, String contentType, byte[] body) throws IOException, JSONException {
		if (request.equals("GET CacheStorageUri")) //$NON-NLS-1$
			return new Reply(200, "text/plain", folder("cache").toURI().toString().getBytes(StandardCharsets.UTF_8), null); //$NON-NLS-1$ //$NON-NLS-2$
		Scan scan = job(query.get("jobID")); //$NON-NLS-1$
		if (scan == null)
			return error(400, "No SAST job has the id " + query.get("jobID") + "."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		Upload upload = m_files.get(scan.fileId);

		switch (request) {
		case "GET ScanDetails": { //$NON-NLS-1$
			JSONObject parameters = new JSONObject().put("ScanId", scan.id).put("AppId", scan.appId); //$NON-NLS-1$ //$NON-NLS-2$
			if (scan.comment != null)
				parameters.put("Comment", scan.comment); //$NON-NLS-1$
			JSONObject details = new JSONObject();
			details.put("createdAt", scan.created.toString()); //$NON-NLS-1$
			details.put("appFileName", upload.name()); //$NON-NLS-1$
			details.put("isInteractiveMode", false); //$NON-NLS-1$
			details.put("isPSS", false); //$NON-NLS-1$
			details.put("locale", scan.locale); //$NON-NLS-1$
			details.put("scanName", scan.name); //$NON-NLS-1$
			// A tenant that bought no technology scans on trial.
			details.put("trial", technologies().isEmpty()); //$NON-NLS-1$
			details.put("reportParameters", parameters); //$NON-NLS-1$
			return json(200, details);
		}
		case "GET ScanDataChunk": { //$NON-NLS-1$
			byte[] data = Files.readAllBytes(upload.file().toPath());
			long start = Long.parseLong(query.get("chunk")) * CHUNK_SIZE; //$NON-NLS-1$
			if (start < 0 || start >= data.length)
				return error(400, "The file has no chunk " + query.get("chunk") + "."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return new Reply(200, "application/octet-stream", Arrays.copyOfRange(data, (int) start, (int) Math.min(data.length, start + CHUNK_SIZE)), null); //$NON-NLS-1$
		}
		case "GET DownloadApplicationFile": //$NON-NLS-1$
			return new Reply(200, "application/zip", Files.readAllBytes(upload.file().toPath()), upload.name()); //$NON-NLS-1$
		case "POST SetEngineExitCode": //$NON-NLS-1$
			scan.exitCode = query.get("exitCode"); //$NON-NLS-1$
			scan.event("Engine exit code " + scan.exitCode); //$NON-NLS-1$
			return new Reply(204, null, null, null);
		case "PUT SetJobStatus": { //$NON-NLS-1$
			String status = query.get("jobStatus"); //$NON-NLS-1$
			if (status == null || !status.matches("[A-Za-z]+")) //$NON-NLS-1$
				return error(400, "Not a job status: " + status); //$NON-NLS-1$
			scan.status = status;
			scan.event("Status " + status + " (" + query.get("scanOperation") + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			return new Reply(204, null, null, null);
		}
		case "PUT UpdateProgress": { //$NON-NLS-1$
			int progress = Integer.parseInt(new String(body, StandardCharsets.UTF_8).trim());
			if (progress < 0 || progress > 100)
				return error(400, "Progress must be 0 to 100: " + progress); //$NON-NLS-1$
			scan.progress = progress;
			scan.event("Progress " + progress + "%"); //$NON-NLS-1$ //$NON-NLS-2$
			return new Reply(200, "application/json", jsonString(scan.status), null); //$NON-NLS-1$
		}
		case "POST UploadSastMetrics": //$NON-NLS-1$
			return keep(scan, contentType, body, "file", "metrics"); //$NON-NLS-1$ //$NON-NLS-2$
		case "POST UploadReport": //$NON-NLS-1$
			return keep(scan, contentType, body, "file", "report"); //$NON-NLS-1$ //$NON-NLS-2$
		case "POST UploadExecutionLog": //$NON-NLS-1$
			return keep(scan, contentType, body, "logFile", "log"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return error(404, "No such agent request: " + request); //$NON-NLS-1$
	}

	private static byte[] jsonString(String text) {
		return ("\"" + text + "\"").getBytes(StandardCharsets.UTF_8); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** Stores an uploaded part of an agent request under the scan's folder. */
	private Reply keep(Scan scan, String contentType, byte[] body, String partName, String kind) throws IOException, JSONException {
		Multipart.Part part = Multipart.find(contentType, body, partName);
		if (part == null || part.fileName() == null)
			return error(400, "The request has no " + partName + " file part."); //$NON-NLS-1$ //$NON-NLS-2$
		// Each execution log keeps its own folder, as several may carry the same name.
		File folder = folder("scans/" + scan.id + "/" + kind + (kind.equals("log") ? "/" + scan.logs.size() : "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		File file = new File(folder, new File(part.fileName()).getName());
		Files.write(file.toPath(), part.data());
		switch (kind) {
		case "metrics": //$NON-NLS-1$
			scan.metrics = file;
			break;
		case "report": //$NON-NLS-1$
			scan.results = file;
			break;
		default:
			scan.logs.add(file);
		}
		scan.event("Agent uploaded " + kind + " " + file.getName() + " (" + part.data().length + " bytes)"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		return new Reply(200, null, null, null);
	}

	// ---- helpers ----

	private File folder(String name) {
		File folder = new File(m_dataDir, name);
		folder.mkdirs();
		return folder;
	}

	private static Matcher match(String method, String path, String wantedMethod, String pathPattern) {
		Matcher m = Pattern.compile(API + pathPattern).matcher(path);
		return method.equals(wantedMethod) && m.matches() ? m : null;
	}

	/** The query parameter with or without the OData "$" prefix. */
	private static String odata(Map<String, String> query, String name) {
		return query.containsKey("$" + name) ? query.get("$" + name) : query.get(name); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static Map<String, String> query(String rawQuery) {
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) { //$NON-NLS-1$
				int eq = pair.indexOf('=');
				String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
				query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8)); //$NON-NLS-1$
			}
		}
		return query;
	}

	private static JSONObject parse(byte[] body) throws JSONException {
		return (JSONObject) JSON.parse(new String(body, StandardCharsets.UTF_8));
	}

	private static Reply json(int code, Object json) {
		return new Reply(code, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8), null); //$NON-NLS-1$
	}

	private static Reply error(int code, String message) {
		JSONObject json = new JSONObject();
		json.put((Object) "Message", message); //$NON-NLS-1$
		return json(code, json);
	}
}
