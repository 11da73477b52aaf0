// Stand-in for the web APIs that the app calls by their fixed http:// URLs (jokes, today in
// history, articles, box office, QQ test): those servers can't be had here. stubs/hosts points
// their host names at this server on 127.0.0.1:80, which works out each answer from the request
// and the data files of the stubs' data folder (stubs/data, or the system property stubs.data).
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiServer implements HttpHandler {

	public static final int ARTICLES_PER_PAGE = 5;

	private static HttpServer server;

	/** Starts the server once per JVM; a server already on the port is left to answer. */
	public static synchronized void start() {
		if (server != null) {
			return;
		}
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		} catch (IOException e) {
			System.err.println("ApiServer: port 80 is taken, leaving it to that server: " + e);
			return;
		}
		server.createContext("/", new ApiServer());
		server.start();
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
		JSONObject reply;
		try {
			if (path.equals("/joke/content/list.from")) {
				reply = jokes(number(query, "page", 1), number(query, "pagesize", 20));
			} else if (path.equals("/japi/toh")) {
				reply = history(number(query, "month", 0), number(query, "day", 0));
			} else if (path.equals("/weixin/query")) {
				reply = articles(number(query, "pno", 1));
			} else if (path.equals("/boxoffice/rank.php")) {
				reply = boxOffice(query.get("area"));
			} else if (path.equals("/qqevaluate/qq")) {
				reply = qq(query.get("qq"));
			} else {
				send(exchange, 404, "not found");
				return;
			}
		} catch (IllegalArgumentException | JSONException e) {
			reply = error(e.getMessage());
		}
		send(exchange, 200, reply.toString());
	}

	private JSONObject jokes(int page, int size) throws JSONException, IOException {
		List<String[]> rows = rows("jokes.txt");
		JSONArray data = new JSONArray();
		for (int i = (page - 1) * size; i >= 0 && i < page * size && i < rows.size(); i++) {
			data.put(new JSONObject().put("content", rows.get(i)[0]));
		}
		return success().put("result", new JSONObject().put("data", data));
	}

	private JSONObject history(int month, int day) throws JSONException, IOException {
		JSONArray result = new JSONArray();
		for (String[] row : rows("history.txt")) {
			if (Integer.parseInt(row[0]) == month && Integer.parseInt(row[1]) == day) {
				result.put(new JSONObject().put("year", row[2]).put("title", row[3])
						.put("des", row[4]).put("pic", row[5]));
			}
		}
		return success().put("result", result);
	}

	private JSONObject articles(int pno) throws JSONException, IOException {
		List<String[]> rows = rows("articles.txt");
		JSONArray list = new JSONArray();
		for (int i = (pno - 1) * ARTICLES_PER_PAGE; i >= 0 && i < pno * ARTICLES_PER_PAGE
				&& i < rows.size(); i++) {
			String[] row = rows.get(i);
			list.put(new JSONObject().put("id", row[0]).put("title", row[1])
					.put("source", row[2]).put("firstImg", row[3]).put("url", row[4]));
		}
		return success().put("result", new JSONObject().put("list", list));
	}

	private JSONObject boxOffice(String area) throws JSONException, IOException {
		JSONArray result = new JSONArray();
		for (String[] row : rows("boxoffice.txt")) {
			if (row[0].equals(area)) {
				result.put(new JSONObject().put("rid", row[1]).put("name", row[2])
						.put("wk", row[3]).put("wboxoffice", row[4]).put("tboxoffice", row[5]));
			}
		}
		if (result.length() == 0) {
			throw new IllegalArgumentException("unknown area: " + area);
		}
		return success().put("result", result);
	}

	private JSONObject qq(String qq) throws JSONException, IOException {
		if (qq == null || !qq.matches("[0-9]+")) {
			throw new IllegalArgumentException("not a QQ number: " + qq);
		}
		List<String[]> table = rows("qq.txt");
		String[] row = table.get(new BigInteger(qq).mod(BigInteger.valueOf(table.size())).intValue());
		JSONObject data = new JSONObject().put("conclusion", row[0]).put("analysis", row[1]);
		return success().put("result", new JSONObject().put("data", data));
	}

	private static JSONObject success() throws JSONException {
		return new JSONObject().put("reason", "success").put("error_code", 0);
	}

	private static JSONObject error(String reason) {
		try {
			return new JSONObject().put("reason", String.valueOf(reason)).put("error_code", 10001);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static int number(Map<String, String> query, String name, int missing) {
		String value = query.get(name);
		return value == null ? missing : Integer.parseInt(value);
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq),
							URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return query;
	}

	/** The lines of a data file, each split at its tabs; blank lines are left out. */
	private static List<String[]> rows(String name) throws IOException {
		File file = new File(System.getProperty("stubs.data", "stubs/data"), name);
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			if (!line.trim().isEmpty()) {
				rows.add(line.split("\t", -1));
			}
		}
		return rows;
	}

	private static void send(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
