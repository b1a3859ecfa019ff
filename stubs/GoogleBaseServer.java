/*
 * Stand-in for the Google Base product feed, a server that is gone. It answers the snippets feed
 * request that Datafeed/Parsers/GoogleBase/Parser makes (bq=<UPC>[item type:products],
 * max-results, orderby price, sortorder) with an Atom feed of the products of its own small
 * catalog that carry that UPC, ordered by price and cut to max-results.
 * Run: java stubs/GoogleBaseServer.java [port], then start the app with
 * -DGoogleBase.Address=http://127.0.0.1:<port>
 */
package stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleBaseServer implements Runnable {
	/** UPC, product name, product page, condition, price in USD. */
	static final String[][] CATALOG = {
		{ "012345678905", "Big Buck Bunny 012345678905", "http://shop.example.com/dvd/big-buck-bunny", "new", "14.99" },
		{ "012345678905", "Big Buck Bunny", "http://www.example.net/item/4411", "used", "6.50" },
		{ "012345678905", "Big Buck Bunny Special Edition 012345678905", "http://store.example.org/bbb-ce", "new", "24.00" },
		{ "036000291452", "Sintel 036000291452", "http://shop.example.com/bluray/sintel", "new", "19.99" },
		{ "036000291452", "Sintel", "http://www.example.net/item/5120", "refurbished", "11.25" },
		{ "885909950805", "Elephants Dream", "http://store.example.org/elephants-dream", "new", "9.99" },
		{ "885909950805", "Elephants Dream Director's Cut", "http://store.example.org/elephants-dream-dc", "new", "17.50" },
	};

	private final ServerSocket Socket;

	public GoogleBaseServer(int port) throws IOException {
		Socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	public static GoogleBaseServer Start(int port) throws IOException {
		GoogleBaseServer server = new GoogleBaseServer(port);
		Thread thread = new Thread(server, "GoogleBaseServer");
		thread.setDaemon(true);
		thread.start();
		return server;
	}

	public String Address() {
		return "http://127.0.0.1:" + Socket.getLocalPort();
	}

	public void Stop() throws IOException {
		Socket.close();
	}

	public void run() {
		while (!Socket.isClosed()) {
			// Serves one connection at a time on a single thread and closes each after its answer,
			// whereas the real feed served many clients at once.
			try (Socket client = Socket.accept()) {
				Answer(client);
			} catch (IOException e) {
				if (!Socket.isClosed()) e.printStackTrace();
			}
		}
	}

	// A plain socket, because the parser sends the brackets of bq unencoded, which URI-based
	// servers refuse.
	private void Answer(Socket client) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
		String[] requestLine = in.readLine().split(" ");
		for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) { }
		String path = requestLine[1];
		int status = 200;
		String body;
		if ("GET".equals(requestLine[0]) && path.startsWith("/base/feeds/snippets")) {
			body = Feed(Query(path));
		} else {
			status = 404;
			body = "Not Found";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		OutputStream out = client.getOutputStream();
		out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: application/atom+xml; charset=UTF-8\r\nContent-Length: "
				+ bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
		out.write(bytes);
		out.flush();
	}

	static Map<String, String> Query(String path) {
		Map<String, String> query = new HashMap<String, String>();
		int start = path.indexOf('?');
		if (start < 0) return query;
		for (String pair : path.substring(start + 1).split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
		}
		return query;
	}

	static String Feed(Map<String, String> query) {
		String bq = query.getOrDefault("bq", "");
		// Text from the first '[' onward is dropped, so the [item type:products] restriction that
		// Google Base applied is ignored and every catalog row counts as a product.
		String upc = (bq.indexOf('[') >= 0 ? bq.substring(0, bq.indexOf('[')) : bq).trim();
		int maxResults = Integer.parseInt(query.getOrDefault("max-results", "25"));
		List<String[]> found = new ArrayList<String[]>();
		for (String[] product : CATALOG) {
			if (product[0].equals(upc)) found.add(product);
		}
		if (query.getOrDefault("orderby", "").startsWith("price")) {
			Comparator<String[]> byPrice = Comparator.comparingDouble(product -> Double.parseDouble(product[4]));
			found.sort("descending".equals(query.get("sortorder")) ? byPrice.reversed() : byPrice);
		}
		StringBuilder feed = new StringBuilder("<?xml version='1.0' encoding='UTF-8'?>\n"
				+ "<feed xmlns='http://www.w3.org/2005/Atom' xmlns:g='http://base.google.com/ns/1.0'>\n"
				+ "<title type='text'>Products for " + Xml(upc) + "</title>\n"
				+ "<link rel='self' type='application/atom+xml' href='/base/feeds/snippets'/>\n");
		for (String[] product : found.subList(0, Math.min(maxResults, found.size()))) {
			feed.append("<entry>\n<title type='text'>").append(Xml(product[1])).append("</title>\n")
				.append("<link rel='alternate' type='text/html' href='").append(Xml(product[2])).append("'/>\n")
				.append("<g:condition type='text'>").append(product[3]).append("</g:condition>\n")
				.append("<g:price type='floatUnit'>").append(product[4]).append(" usd</g:price>\n</entry>\n");
		}
		return feed.append("</feed>\n").toString();
	}

	static String Xml(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace("'", "&apos;");
	}

	public static void main(String[] args) throws Exception {
		GoogleBaseServer server = new GoogleBaseServer(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
		System.out.println("Google Base stand-in at " + server.Address());
		server.run();
	}
}
