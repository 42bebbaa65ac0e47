package stub.sca;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.json.JSONArray;
import org.apache.commons.json.JSONException;
import org.apache.commons.json.JSONObject;

/**
 * Stand-in for the SCA (open-source composition analysis) service that SCAScanner asks which
 * open-source libraries lie behind file hashes. It listens on 127.0.0.1 and answers from its own
 * library database, the resource libraries.json (SHA-1 of a library file -> library, versions,
 * technology, licenseInfos, vulnerabilities):
 * <ul>
 * <li>POST /SearchHashes {"hashes":[{"path","hash"}]} queues a request: {"id","status":"0"}, or
 * {"id":"-1","status":"3","error"} when no hash is given;</li>
 * <li>GET /GetResult?id= processes it: {"id","status":"2","results":[entry + "hash"]} for the known
 * hashes, or {"id","status":"3","error"} when a hash is not a SHA-1;</li>
 * <li>GET /CancelRequest?id= drops the request.</li>
 * </ul>
 * Unknown ids give 404. Start: {@code java -cp <jar>:<commons-json jar> stub.sca.ScaService <port>}.
 */
public class ScaService {

	private final HttpServer m_server;

	/** The library database: hash -> library entry. */
	private final JSONObject m_libraries;

	/** The hashes of each open request, by request id. */
	private final Map<String, JSONArray> m_requests = new ConcurrentHashMap<String, JSONArray>();

	private final AtomicInteger m_lastId = new AtomicInteger();

	/**
	 * Starts the service on 127.0.0.1.
	 *
	 * @param port the port, 0 for any free one (see getPort)
	 */
	public ScaService(int port) throws IOException, JSONException {
		try (InputStream in = ScaService.class.getResourceAsStream("libraries.json")) {
			m_libraries = new JSONObject(in);
		}
		m_server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		context("/SearchHashes", exchange -> searchHashes(exchange));
		context("/GetResult", exchange -> getResult(requestId(exchange)));
		context("/CancelRequest", exchange -> cancelRequest(requestId(exchange)));
		m_server.start();
	}

	public int getPort() {
		return m_server.getAddress().getPort();
	}

	public void stop() {
		m_server.stop(0);
	}

	public static void main(String[] args) throws Exception {
		ScaService service = new ScaService(Integer.parseInt(args[0]));
		System.out.println("SCA stand-in listening on http://127.0.0.1:" + service.getPort() + "/");
	}

	/** Computes the JSON answer to one request; null for none. */
	private interface Method {
		JSONObject answer(HttpExchange exchange) throws IOException, JSONException;
	}

	/** Serves the method: its answer, 404 for none, 400 for a request body that is not JSON. */
	private void context(String path, Method method) {
		m_server.createContext(path, exchange -> {
			JSONObject response;
			int code;
			try {
				response = method.answer(exchange);
				code = response == null ? 404 : 200;
			} catch (JSONException e) {
				response = null;
				code = 400;
			}
			byte[] body = response == null ? new byte[0] : response.toString().getBytes(StandardCharsets.UTF_8);
			System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + code + " " + new String(body, StandardCharsets.UTF_8));
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
	}

	private JSONObject searchHashes(HttpExchange exchange) throws IOException, JSONException {
		if (!"POST".equals(exchange.getRequestMethod())) {
			return null;
		}
		JSONArray hashes = new JSONObject(exchange.getRequestBody()).optJSONArray("hashes", new JSONArray());
		JSONObject response = new JSONObject();
		if (hashes.isEmpty()) {
			response.put("id", "-1");
			response.put("status", "3");
			response.put("error", "No hashes to search.");
			return response;
		}
		String id = Integer.toString(m_lastId.incrementAndGet());
		m_requests.put(id, hashes);
		response.put("id", id);
		response.put("status", "0");
		return response;
	}

	private JSONObject getResult(String id) throws JSONException {
		JSONArray hashes = id == null ? null : m_requests.get(id);
		if (hashes == null) {
			return null;
		}
		JSONObject response = new JSONObject();
		response.put("id", id);
		// One result per distinct known hash, in the order sent.
		Set<String> seen = new LinkedHashSet<String>();
		JSONArray results = new JSONArray();
		for (int i = 0; i < hashes.length(); i++) {
			JSONObject entry = hashes.getJSONObject(i);
			String hash = entry.optString("hash", null);
			if (hash == null || !hash.matches("[0-9a-fA-F]{40}")) {
				response.put("status", "3");
				response.put("error", "Not a SHA-1 hash for " + entry.optString("path", "?") + ": " + hash);
				return response;
			}
			JSONObject library = m_libraries.optJSONObject(hash.toLowerCase());
			if (library != null && seen.add(hash)) {
				JSONObject result = new JSONObject(library.toString());
				result.put("hash", hash);
				results.put(result);
			}
		}
		response.put("status", "2");
		response.put("results", results);
		return response;
	}

	private JSONObject cancelRequest(String id) throws JSONException {
		if (id == null || m_requests.remove(id) == null) {
			return null;
		}
		JSONObject response = new JSONObject();
		response.put("id", id);
		response.put("cancelled", true);
		return response;
	}

	private static String requestId(HttpExchange exchange) {
		String query = exchange.getRequestURI().getQuery();
		return query != null && query.startsWith("id=") ? query.substring(3) : null;
	}
}
