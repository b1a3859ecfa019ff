/*
 * Stand-in for the isoHunt JSON search, a server that is gone. It answers the
 * json.php?ihq=&start=&rows=&sort=seeds request that Datafeed/Parsers/isoHunt/JSON/Parser makes
 * with {"items":{"list":[...]}}: the torrents of its own small catalog whose titles hold every
 * word asked, most seeds first, paged by start (counted from 1) and rows.
 * Run: java stubs/IsoHuntServer.java [port], then start the app with
 * -DisoHunt.Address=http://127.0.0.1:<port>
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class IsoHuntServer {
	/** Title, torrent site, category, size in MB, files, seeds, leechers, downloads, days old. */
	static final List<Object[]> CATALOG = new ArrayList<Object[]>();

	static {
		String[] sites = { "opentracker.example.org", "films.example.com", "archive.example.net" };
		String[] kinds = { "1080p x264", "720p x264", "480p XviD", "DVDRip", "Soundtrack FLAC" };
		// Thirty releases of one film, so that one query needs a second batch of 25.
		for (int n = 0; n < 30; n++) {
			CATALOG.add(new Object[] { "Big Buck Bunny " + (2008 + n / 5) + " " + kinds[n % 5], sites[n % 3],
					n % 5 == 4 ? "Audio" : "Video Movies", 180.5 + 37 * n, 1 + n % 4, (n * 37) % 101, (n * 13) % 29, 500 + 11 * n, n * 3 });
		}
		CATALOG.add(new Object[] { "Sintel 2010 1080p", "opentracker.example.org", "Video Movies", 1200.0, 2, 88, 5, 4000, 10 });
		CATALOG.add(new Object[] { "Sintel 2010 720p", "torrents.example.info", "Video Movies", 650.2, 1, 41, 9, 2500, 40 });
		CATALOG.add(new Object[] { "Elephants Dream 2006 DVDRip", "archive.example.net", "Video Movies", 702.0, 3, 12, 2, 900, 300 });
	}

	private final HttpServer Server;

	public IsoHuntServer(int port) throws IOException {
		Server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		Server.createContext("/js/json.php", this::Search);
	}

	public static IsoHuntServer Start(int port) throws IOException {
		IsoHuntServer server = new IsoHuntServer(port);
		server.Server.start();
		return server;
	}

	public String Address() {
		return "http://127.0.0.1:" + Server.getAddress().getPort();
	}

	public void Stop() {
		Server.stop(0);
	}

	private void Search(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
		}
		String[] words = query.getOrDefault("ihq", "").toLowerCase(Locale.ROOT).trim().split("\\s+");
		List<Object[]> found = new ArrayList<Object[]>();
		for (Object[] torrent : CATALOG) {
			String title = " " + ((String) torrent[0]).toLowerCase(Locale.ROOT) + " ";
			boolean all = true;
			for (String word : words) all &= title.contains(" " + word + " ");
			if (all) found.add(torrent);
		}
		// Always sorted with the most seeds first: the sort parameter is never read, whereas
		// isoHunt's sort parameter chose the order.
		found.sort(Comparator.comparingInt((Object[] torrent) -> (Integer) torrent[5]).reversed());
		int start = Math.max(1, Integer.parseInt(query.getOrDefault("start", "1")));
		int rows = Integer.parseInt(query.getOrDefault("rows", "25"));
		SimpleDateFormat rfc822 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		rfc822.setTimeZone(TimeZone.getTimeZone("GMT"));
		StringBuilder list = new StringBuilder();
		for (int index = start - 1; index < Math.min(found.size(), start - 1 + rows); index++) {
			Object[] torrent = found.get(index);
			// The enclosure_url and link values point back at this server, which has a handler
			// only for /js/json.php and so answers them with 404. isoHunt served the torrent file
			// and its details page at those links.
			int id = CATALOG.indexOf(torrent) + 1;
			String name = ((String) torrent[0]).replace(' ', '.');
			list.append(list.length() == 0 ? "" : ",").append("{")
				.append(Field("title", torrent[0])).append(",").append(Field("original_site", torrent[1])).append(",")
				.append(Field("category", torrent[2])).append(",").append(Field("size", String.format(Locale.US, "%.1f MB", (Double) torrent[3]))).append(",")
				.append(Field("files", torrent[4])).append(",").append(Field("Seeds", torrent[5])).append(",")
				.append(Field("leechers", torrent[6])).append(",").append(Field("downloads", torrent[7])).append(",")
				.append(Field("enclosure_url", Address() + "/download/" + id + "/" + name + ".torrent")).append(",")
				.append(Field("link", Address() + "/torrent_details/" + id + "/" + name)).append(",")
				.append(Field("pubDate", rfc822.format(new Date(1293840000000L - (Integer) torrent[8] * 86400000L)))).append("}");
		}
		byte[] body = ("{\"items\":{\"list\":[" + list + "]}}").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	static String Field(String name, Object value) {
		return "\"" + name + "\":\"" + String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	public static void main(String[] args) throws Exception {
		IsoHuntServer server = Start(args.length > 0 ? Integer.parseInt(args[0]) : 8082);
		System.out.println("isoHunt stand-in at " + server.Address());
	}
}
