package com.eltenex.stockguide.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.temporal.ChronoField;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A stand-in for the app's update web service (<ServerURL>/ssbupdates.asmx/<Method>) on loopback,
 * JDK only, for runs and tests on this machine.
 * GetTableUpdates?tableName=T&lastUpdate=D returns the rows of table T in the data file (by default
 * stubs/updates.txt) whose LastModifiedDate is newer than D, as the JSON array of rows of
 * {"Key": column, "Value": text} that Database.processTableUpdates reads (integer key first).
 * VerifyMaxPin stands in for a sign-in service: its AccessGranted matches no passcode hash, so it
 * always refuses.
 * Run alone: java com.eltenex.stockguide.stubs.UpdateServiceStub [port [data file]]
 */
public class UpdateServiceStub {

	/**
	 * Reads both the app's "yyyy-MM-dd HH:mm:ss" and its default "MM/dd/yyyy"; the time may be left out.
	 */
	static final DateTimeFormatter DATE = new DateTimeFormatterBuilder()
			.appendPattern("[yyyy-MM-dd][MM/dd/yyyy][ HH:mm:ss]")
			.parseDefaulting(ChronoField.HOUR_OF_DAY, 0)
			.parseDefaulting(ChronoField.MINUTE_OF_HOUR, 0)
			.parseDefaulting(ChronoField.SECOND_OF_MINUTE, 0)
			.toFormatter(Locale.US);

	private final HttpServer server;
	//Table name -> its column names, then its rows
	private final Map<String, List<String[]>> tables;
	//One line per request answered, for tests to read
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	private UpdateServiceStub(HttpServer server, Map<String, List<String[]>> tables) {
		this.server = server;
		this.tables = tables;
	}

	/**
	 * Serves stubs/updates.txt (relative to the working directory) on 127.0.0.1; port 0 picks a free one.
	 */
	public static UpdateServiceStub start(int port) throws IOException {
		return start(port, Paths.get("stubs", "updates.txt"));
	}

	public static UpdateServiceStub start(int port, Path dataFile) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		UpdateServiceStub stub = new UpdateServiceStub(server, read(dataFile));
		server.createContext("/ssb/ssbupdates.asmx/", stub::handle);
		server.start();
		return stub;
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/ssb";
	}

	public List<String> requests() {
		return requests;
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * The file holds sections: a line "[table]", a line of its column names, then one line per row;
	 * fields are separated by "|". Blank lines and lines starting with "#" are skipped.
	 */
	static Map<String, List<String[]>> read(Path dataFile) throws IOException {
		Map<String, List<String[]>> tables = new HashMap<String, List<String[]>>();
		List<String[]> rows = null;
		for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.startsWith("#")) continue;
			if (line.startsWith("[")) {
				rows = new ArrayList<String[]>();
				tables.put(line.substring(1, line.indexOf(']')), rows);
			} else {
				rows.add(line.split("\\|", -1));
			}
		}
		return tables;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String method = exchange.getRequestURI().getPath().replaceFirst(".*/", "");
		Map<String, String> query = new HashMap<String, String>();
		String rawQuery = exchange.getRequestURI().getRawQuery();
		for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}

		int status = 200;
		String body;
		try {
			if (method.equals("GetTableUpdates")) {
				body = tableUpdates(query.get("tableName"), LocalDateTime.parse(query.get("lastUpdate"), DATE));
			} else if (method.equals("VerifyMaxPin")) {
				//No MD5 hex hash equals this, so every passcode is refused
				body = "{\"AccessGranted\": \"refused\"}";
			} else {
				status = 404;
				body = "No such method: " + method;
			}
		} catch (RuntimeException e) {
			status = 400;
			body = "Bad request: " + e;
		}
		requests.add(method + " " + query + " -> " + status + " " + body.length() + " chars");
		System.out.println("UpdateServiceStub: " + requests.get(requests.size() - 1));

		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/**
	 * The JSON array of the table's rows stamped after the given date; "[]" for a table not in the file.
	 */
	String tableUpdates(String tableName, LocalDateTime since) {
		StringBuilder json = new StringBuilder("[");
		List<String[]> rows = tables.get(tableName);
		if (rows != null) {
			String[] columns = rows.get(0);
			int dateColumn = Arrays.asList(columns).indexOf("LastModifiedDate");
			for (String[] row : rows.subList(1, rows.size())) {
				if (!LocalDateTime.parse(row[dateColumn], DATE).isAfter(since)) continue;
				json.append(json.length() > 1 ? ",[" : "[");
				for (int i = 0; i < columns.length; i++) {
					json.append(i > 0 ? "," : "").append("{\"Key\":").append(quote(columns[i]))
							.append(",\"Value\":").append(quote(row[i])).append("}");
				}
				json.append("]");
			}
		}
		return json.append("]").toString();
	}

	private static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
		UpdateServiceStub stub = args.length > 1 ? start(port, Paths.get(args[1])) : start(port);
		System.out.println("UpdateServiceStub serving " + stub.baseUrl() + " (set the app's ServerURL preference to it)");
	}
}
