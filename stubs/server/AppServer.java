// Stand-in for the app's servers, which can't be had: www.photo-studio.example (songs, music albums) and, for
// the orders, album-server.example:8443 and www.printshop.example:8443. One HTTPS server on 127.0.0.1, ports 443
// and 8443, doing each endpoint's work with data kept in memory. The code reaches it through settings alone:
// -Djdk.net.hosts.file=stubs/server/hosts and -Djavax.net.ssl.trustStore=target/trust.p12, the store of this
// server's certificate (the pom makes both stores, this server's key being target/server.p12).
// Tests call start() and stop().
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class AppServer {
	private static final char[] PASSWORD = "changeit".toCharArray();
	/** the song list it serves */
	static final String SONGS = "stubs/server/song.txt";
	/** each endpoint by its path; a path ending in / takes the name that follows */
	private static final Map<String, HttpHandler> ENDPOINTS = new LinkedHashMap<String, HttpHandler>();
	static {
		ENDPOINTS.put("/PM2D5/song.txt", new SongList());
		ENDPOINTS.put("/AlbumMovie/musics/", new Music());
		ENDPOINTS.put("/AlbumMovie/MusicAlbumServlet", new MusicAlbum());
		ENDPOINTS.put("/AlbumSystem/PrintingAdressServlet", new Adress());
		ENDPOINTS.put("/AlbumSystem/SelectAdressServlet", new SelectAdress());
		ENDPOINTS.put("/AlbumSystem/printingcover.action", new Cover());
		ENDPOINTS.put("/AlbumSystem/printingfile.action", new Pages());
	}
	/** the music albums taken, albumjson by "numbers/createtime" */
	public static final Map<String, String> MUSIC_ALBUMS = new ConcurrentHashMap<String, String>();
	/** the addresses taken: by numbers, each adressjson (less operate) by createtime, in the order added */
	public static final Map<String, Map<String, JSONObject>> ADRESSES = new HashMap<String, Map<String, JSONObject>>();
	/** the orders taken, coverjson by order_sn, with the cover's size (cover_size) and each page's (pages) */
	public static final Map<String, JSONObject> ORDERS = new ConcurrentHashMap<String, JSONObject>();
	private static final AtomicInteger SEQUENCE = new AtomicInteger();
	private static final List<HttpsServer> servers = new ArrayList<HttpsServer>();

	public static synchronized void start() throws Exception {
		if (!servers.isEmpty()) {
			return;
		}
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream("target/server.p12")) {
			keys.load(in, PASSWORD);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, PASSWORD);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keyManagers.getKeyManagers(), null, null);
		for (int port : new int[] { 443, 8443 }) {
			HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			server.setHttpsConfigurator(new HttpsConfigurator(ssl));
			for (Map.Entry<String, HttpHandler> endpoint : ENDPOINTS.entrySet()) {
				server.createContext(endpoint.getKey(), endpoint.getValue());
			}
			server.start();
			servers.add(server);
		}
	}

	public static synchronized void stop() {
		for (HttpsServer server : servers) {
			server.stop(0);
		}
		servers.clear();
	}

	/** the fields of a url-encoded form */
	static Map<String, String> form(HttpExchange exchange) throws IOException {
		Map<String, String> fields = new HashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) {
				fields.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
						URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
			}
		}
		return fields;
	}

	/** a part of a multipart/form-data body: its name, its file's name (null for a text) and its bytes */
	static class Part {
		String name, filename;
		byte[] data;
	}

	static List<Part> parts(HttpExchange exchange) throws IOException {
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		List<Part> parts = new ArrayList<Part>();
		for (String chunk : body.split(Pattern.quote(boundary))) {
			int end = chunk.indexOf("\r\n\r\n");
			if (end > 0) {
				String headers = new String(chunk.substring(0, end).getBytes(StandardCharsets.ISO_8859_1),
						StandardCharsets.UTF_8);
				Part part = new Part();
				part.name = attribute(headers, "name");
				part.filename = attribute(headers, "filename");
				part.data = chunk.substring(end + 4, chunk.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
				parts.add(part);
			}
		}
		return parts;
	}

	private static String attribute(String headers, String name) {
		Matcher value = Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
		return value.find() ? value.group(1) : null;
	}

	/** the text part of that name */
	static String text(List<Part> parts, String name) {
		for (Part part : parts) {
			if (part.name.equals(name) && part.filename == null) {
				return new String(part.data, StandardCharsets.UTF_8);
			}
		}
		throw new IllegalArgumentException("no " + name);
	}

	static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	static void message(HttpExchange exchange, int status, String message) throws IOException {
		answer(exchange, status, "application/json; charset=UTF-8",
				("{\"message\":" + JSONObject.quote(message) + "}").getBytes(StandardCharsets.UTF_8));
	}

	/** an endpoint; what it throws is answered 500 with the error as message */
	abstract static class Endpoint implements HttpHandler {
		abstract void serve(HttpExchange exchange) throws Exception;

		@Override
		public void handle(HttpExchange exchange) throws IOException {
			try {
				serve(exchange);
			} catch (Exception e) {
				message(exchange, 500, e.toString());
			}
		}
	}

	/** GET /PM2D5/song.txt: the song list, its three kinds of songs each with its file name (postion) */
	static class SongList extends Endpoint {
		@Override
		void serve(HttpExchange exchange) throws Exception {
			answer(exchange, 200, "text/plain; charset=UTF-8", Files.readAllBytes(Paths.get(SONGS)));
		}
	}

	/** GET /AlbumMovie/musics/<postion>: a listed song as a one-second tone of its own pitch (WAV), else 404 */
	static class Music extends Endpoint {
		@Override
		void serve(HttpExchange exchange) throws Exception {
			String name = exchange.getRequestURI().getPath().substring("/AlbumMovie/musics/".length());
			JSONObject list = new JSONObject(new String(Files.readAllBytes(Paths.get(SONGS)), StandardCharsets.UTF_8));
			int index = 0;
			for (String kind : new String[] { "ChineseJson", "EnglishJson", "ChildJson" }) {
				JSONArray songs = list.getJSONArray(kind);
				for (int i = 0; i < songs.length(); i++, index++) {
					if (songs.getJSONObject(i).getString("postion").equals(name)) {
						answer(exchange, 200, "audio/wav", tone(262 * Math.pow(2, index / 12.0)));
						return;
					}
				}
			}
			message(exchange, 404, "no such song");
		}

		private static byte[] tone(double hertz) {
			int rate = 8000;
			ByteBuffer wav = ByteBuffer.allocate(44 + rate).order(ByteOrder.LITTLE_ENDIAN);
			wav.put("RIFF".getBytes()).putInt(36 + rate).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
					.putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8)
					.put("data".getBytes()).putInt(rate);
			for (int i = 0; i < rate; i++) {
				wav.put((byte) (128 + 100 * Math.sin(2 * Math.PI * hertz * i / rate)));
			}
			return wav.array();
		}
	}

	/**
	 * POST /AlbumMovie/MusicAlbumServlet, form field albumjson (numbers, createtime, title, style, cover, music,
	 * imagejson, ...): keeps the album by numbers and createtime, a later one replacing it; message success (a
	 * malformed albumjson gets the error as message).
	 */
	static class MusicAlbum extends Endpoint {
		@Override
		void serve(HttpExchange exchange) throws Exception {
			String albumjson = form(exchange).get("albumjson");
			JSONObject album = new JSONObject(albumjson);
			MUSIC_ALBUMS.put(album.getString("numbers") + "/" + album.getLong("createtime"), albumjson);
			message(exchange, 200, "success");
		}
	}

	/**
	 * POST /AlbumSystem/PrintingAdressServlet, form field adressjson (numbers, createtime, consignee, ship_mobile,
	 * province, city, district, ship_addr, shipping_id, operate): operate 2 adds the address, 3 replaces the one of
	 * that createtime; message success, else 404 (no such address) or 400.
	 */
	static class Adress extends Endpoint {
		@Override
		void serve(HttpExchange exchange) throws Exception {
			JSONObject adress = new JSONObject(form(exchange).get("adressjson"));
			String operate = (String) adress.remove("operate");
			String createtime = adress.getString("createtime");
			synchronized (ADRESSES) {
				Map<String, JSONObject> mine = ADRESSES.get(adress.getString("numbers"));
				if (mine == null) {
					mine = new LinkedHashMap<String, JSONObject>();
					ADRESSES.put(adress.getString("numbers"), mine);
				}
				if ("3".equals(operate) && !mine.containsKey(createtime)) {
					message(exchange, 404, "no such address");
				} else if ("2".equals(operate) || "3".equals(operate)) {
					mine.put(createtime, adress);
					message(exchange, 200, "success");
				} else {
					message(exchange, 400, "operate " + operate);
				}
			}
		}
	}

	/** POST /AlbumSystem/SelectAdressServlet, form field adressjson (numbers): {"AdressJson": that user's addresses} */
	static class SelectAdress extends Endpoint {
		@Override
		void serve(HttpExchange exchange) throws Exception {
			String numbers = new JSONObject(form(exchange).get("adressjson")).getString("numbers");
			JSONArray list = new JSONArray();
			synchronized (ADRESSES) {
				if (ADRESSES.containsKey(numbers)) {
					for (JSONObject adress : ADRESSES.get(numbers).values()) {
						list.put(adress);
					}
				}
			}
			answer(exchange, 200, "application/json; charset=UTF-8",
					new JSONObject().put("AdressJson", list).toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	/**
	 * POST /AlbumSystem/printingcover.action, multipart: coverjson (numbers, createtime, projectname, cover_img,
	 * goods_number, goods_price, ...) and the cover file img named cover_img: keeps the order under a new order_sn
	 * (date and sequence) and answers message success with it; 400 without the cover.
	 */
	static class Cover extends Endpoint {
		@Override
		void serve(HttpExchange exchange) throws Exception {
			List<Part> parts = parts(exchange);
			JSONObject order = new JSONObject(text(parts, "coverjson"));
			for (Part part : parts) {
				if (part.name.equals("img") && order.getString("cover_img").equals(part.filename)
						&& part.data.length > 0) {
					String sn = new SimpleDateFormat("yyyyMMdd").format(new Date())
							+ String.format("%04d", SEQUENCE.incrementAndGet());
					ORDERS.put(sn, order.put("order_sn", sn).put("cover_size", part.data.length));
					answer(exchange, 200, "application/json; charset=UTF-8", new JSONObject().put("message", "success")
							.put("order_sn", sn).toString().getBytes(StandardCharsets.UTF_8));
					return;
				}
			}
			message(exchange, 400, "no cover");
		}
	}

	/**
	 * POST /AlbumSystem/printingfile.action, multipart: order_sn and the order's page files, each img: keeps each
	 * page's size by its name in the order (pages); message success, 404 for an unknown order.
	 */
	static class Pages extends Endpoint {
		@Override
		void serve(HttpExchange exchange) throws Exception {
			List<Part> parts = parts(exchange);
			JSONObject order = ORDERS.get(text(parts, "order_sn"));
			if (order == null) {
				message(exchange, 404, "no such order");
				return;
			}
			JSONObject pages = new JSONObject();
			for (Part part : parts) {
				if (part.name.equals("img")) {
					pages.put(part.filename, part.data.length);
				}
			}
			order.put("pages", pages);
			message(exchange, 200, "success");
		}
	}
}
