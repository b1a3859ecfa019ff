/*
 * Stand-in for a torrent client's web interface (a host program, not rebuilt here). It takes the
 * requests that Components/Submitters/ItemSubmitter sends for each client type: uTorrent
 * (/gui/?action=add-url&s=<url>, action=add-file with the part torrent_file), Vuze
 * (/index.tmpl?d=u&upurl=<url>, d=u&local=1 with the part upfile_0), KTorrent - PHP
 * (/interface.php) and KTorrent - HTML (/action), both with the form fields username, password
 * and load_torrent. uTorrent and Vuze get a Basic auth challenge. It answers 200 when the
 * credentials match, 401 when they don't and 404 for a path it doesn't serve, and records and
 * prints each torrent added.
 * Run: java stubs/TorrentClientServer.java <port> <user> <password>; the app's client site is
 * then 127.0.0.1 and that port.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Construction binds to the loopback address and maps each client's path to Answer with that
 * client's URL field and upload part, but nothing is served until Start calls start. Answer
 * gathers the query fields and adds the body's form fields only for the two KTorrent types. It
 * then looks for the URL field before falling back to File, which splits the multipart body on its
 * boundary. Credentials are checked first, so a bad login gives 401 even when no torrent was sent.
 */
public class TorrentClientServer {
	/** What was added, one line each: client type, then the torrent's URL or file name and size. */
	public final List<String> Added = Collections.synchronizedList(new ArrayList<String>());
	private final HttpServer Server;
	private final String User;
	private final String Password;

	public TorrentClientServer(int port, String user, String password) throws IOException {
		User = user;
		Password = password;
		Server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		Server.createContext("/gui/", exchange -> Answer(exchange, "uTorrent", "s", "torrent_file"));
		Server.createContext("/index.tmpl", exchange -> Answer(exchange, "Vuze", "upurl", "upfile_0"));
		Server.createContext("/interface.php", exchange -> Answer(exchange, "KTorrent - PHP", null, null));
		Server.createContext("/action", exchange -> Answer(exchange, "KTorrent - HTML", null, null));
	}

	public static TorrentClientServer Start(int port, String user, String password) throws IOException {
		TorrentClientServer server = new TorrentClientServer(port, user, password);
		server.Server.start();
		return server;
	}

	public int Port() {
		return Server.getAddress().getPort();
	}

	public void Stop() {
		Server.stop(0);
	}

	private void Answer(HttpExchange exchange, String type, String urlField, String filePart) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		Map<String, String> fields = Form(exchange.getRequestURI().getRawQuery());
		String added = null;
		boolean allowed;
		if (urlField == null) {
			fields.putAll(Form(body));
			allowed = User.equals(fields.get("username")) && Password.equals(fields.get("password"));
			added = fields.get("load_torrent");
		} else {
			String expected = "Basic " + Base64.getEncoder().encodeToString((User + ":" + Password).getBytes(StandardCharsets.UTF_8));
			allowed = expected.equals(exchange.getRequestHeaders().getFirst("Authorization"));
			added = fields.containsKey(urlField) ? fields.get(urlField) : File(exchange, body, filePart);
			exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"" + type + "\"");
		}
		int status = !allowed ? 401 : added == null ? 404 : 200;
		if (status == 200) {
			Added.add(type + " " + added);
			System.out.println("Added to " + type + ": " + added);
		}
		exchange.sendResponseHeaders(status, -1);
		exchange.close();
	}

	/** The named part of a multipart upload, as "file <name> (<size> bytes)", or null. */
	private static String File(HttpExchange exchange, String body, String part) {
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type == null || !type.contains("boundary=")) return null;
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0];
		for (String section : body.split(boundary)) {
			int headersEnd = section.indexOf("\r\n\r\n");
			if (headersEnd < 0 || !section.substring(0, headersEnd).contains("name=\"" + part + "\"")) continue;
			String headers = section.substring(0, headersEnd);
			int nameStart = headers.indexOf("filename=\"") + 10;
			String name = headers.substring(nameStart, headers.indexOf('"', nameStart));
			int size = section.length() - headersEnd - 4 - 2;
			return "file " + name + " (" + size + " bytes)";
		}
		return null;
	}

	private static Map<String, String> Form(String encoded) {
		Map<String, String> fields = new HashMap<String, String>();
		for (String pair : encoded == null ? new String[0] : encoded.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) fields.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
		}
		return fields;
	}

	public static void main(String[] args) throws Exception {
		TorrentClientServer server = Start(Integer.parseInt(args[0]), args[1], args[2]);
		System.out.println("Torrent client stand-in at 127.0.0.1:" + server.Port() + " for user " + args[1]);
	}
}
