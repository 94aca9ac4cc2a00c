package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the font market's server, which cannot be had here. It listens on 127.0.0.1 only and
 * answers the app's API calls, told apart by their query, from the catalog in stubs/fonts.tsv:
 * font pages, font details, flash info, flash reports and launches. It also serves the files the
 * app downloads (previews, font packages, the flash script and APKs, also as a proxy for the
 * green-bean APK's fixed address), with Range support.
 * Run alone: java stubs/FontMarketServer.java [port]
 */
public final class FontMarketServer {

	/** The newest app version; a launch from an older version is offered the update APK. */
	public volatile int newestVersion = 2;
	/** The package every font's download serves; a test may point it elsewhere. */
	public volatile Path fontFile;
	/** How many preview images each font's detail lists. */
	public volatile int detailImages = 3;
	/** Milliseconds to wait after each 4 KB of a file, so a download can be paused midway. */
	public volatile int chunkDelay = 0;
	/** Every launch and flash report received, as its query. */
	public final List<Map<String, String>> launches = new CopyOnWriteArrayList<>();
	public final List<Map<String, String>> flashReports = new CopyOnWriteArrayList<>();
	/** The Range header of every package request, or "" for none. */
	public final List<String> packageRanges = new CopyOnWriteArrayList<>();

	private final Path dir;
	private final List<String[]> fonts = new ArrayList<>();
	private HttpServer server;

	public FontMarketServer(Path dir) throws IOException {
		this.dir = dir;
		this.fontFile = dir.resolve("font.ttf");
		for (String line : Files.readAllLines(dir.resolve("fonts.tsv"), StandardCharsets.UTF_8)) {
			if (!line.startsWith("#") && !line.isBlank()) {
				fonts.add(line.split("\t"));
			}
		}
	}

	public static void main(String[] args) throws IOException {
		FontMarketServer s = new FontMarketServer(Paths.get("stubs"));
		s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("font market stand-in at " + s.baseUrl());
	}

	public void start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** The address the app's fontmarket.api setting takes. */
	public String baseUrl() {
		return url() + "/api";
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.equals("/api")) {
				sendJson(ex, api(query(ex.getRequestURI().getRawQuery())));
			} else if (path.startsWith("/img/")) {
				String[] parts = path.substring(5).replace(".png", "").split("/");
				sendBytes(ex, preview(Integer.parseInt(parts[0]), Integer.parseInt(parts[1])));
			} else if (path.startsWith("/res/") && font(path.substring(5).replace(".lv", "")) != null) {
				String range = ex.getRequestHeaders().getFirst("Range");
				packageRanges.add(range == null ? "" : range);
				sendBytes(ex, Files.readAllBytes(fontFile));
			} else if (path.equals("/script/flash.sh")) {
				sendBytes(ex, Files.readAllBytes(dir.resolve("flash.sh")));
			} else if (path.equals("/apk/update.apk") || path.equals("/apk/phone.apk")
					|| path.equals("/soft/lvdou/lvdou3110_font3110_1.apk")) {
				sendBytes(ex, apk(path));
			} else {
				ex.sendResponseHeaders(404, -1);
			}
		} catch (RuntimeException e) {
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	private String api(Map<String, String> q) throws IOException {
		if (q.containsKey("page")) {
			return page(Integer.parseInt(q.get("page")), Integer.parseInt(q.get("pagesize")),
					q.get("orderby"));
		}
		if (q.containsKey("fontid")) {
			String[] f = fontById(q.get("fontid"));
			return f == null ? "{\"code\":0}" : detail(f);
		}
		if (q.containsKey("baopkg")) {
			String[] f = font(q.get("baopkg"));
			return f == null ? "{\"code\":0}" : flashInfo(f);
		}
		if (q.containsKey("pkgname")) {
			flashReports.add(q);
			System.out.println("flash report: " + q.get("pkgname"));
			return "{\"code\":1}";
		}
		launches.add(q);
		System.out.println("launch from version " + q.get("version"));
		StringBuilder r = new StringBuilder("{\"code\":1,\"result\":{\"name\":\"" + enc("屏独")
				+ "\",\"downurl\":\"" + enc(url() + "/apk/phone.apk") + "\"");
		if (q.containsKey("version") && Integer.parseInt(q.get("version")) < newestVersion) {
			r.append(",\"url\":\"").append(enc(url() + "/apk/update.apk")).append('"');
		}
		return r.append("}}").toString();
	}

	private String page(int page, int size, String orderby) {
		List<String[]> sorted = new ArrayList<>(fonts);
		if ("2".equals(orderby)) {
			sorted.sort(Comparator.comparing((String[] f) -> f[3]).reversed());
		} else if ("3".equals(orderby)) {
			sorted.sort(Comparator.comparing((String[] f) -> Integer.parseInt(f[4])).reversed());
		}
		int pageCount = (sorted.size() + size - 1) / size;
		StringBuilder r = new StringBuilder("{\"code\":1,\"pagecount\":" + pageCount + ",\"result\":[");
		for (int i = (page - 1) * size; i < Math.min(page * size, sorted.size()); i++) {
			String[] f = sorted.get(i);
			r.append(i > (page - 1) * size ? "," : "").append("{\"font_id\":").append(f[0])
					.append(",\"font_name\":\"").append(enc(f[1])).append("\",\"font_img\":\"")
					.append(url()).append("/img/").append(f[0]).append("/0.png\",\"pkpage\":\"")
					.append(f[5]).append("\"}");
		}
		return r.append("]}").toString();
	}

	private String detail(String[] f) throws IOException {
		byte[] pkg = Files.readAllBytes(fontFile);
		StringBuilder images = new StringBuilder();
		for (int i = 1; i <= detailImages; i++) {
			images.append(i > 1 ? "," : "").append("{\"img\":\"")
					.append(enc(url() + "/img/" + f[0] + "/" + i + ".png")).append("\"}");
		}
		return "{\"code\":1,\"result\":{\"id\":" + f[0] + ",\"name\":\"" + enc(f[1])
				+ "\",\"size\":\"" + enc(String.format("%.1fKB", pkg.length / 1024.0))
				+ "\",\"pkpage\":\"" + f[5] + "\",\"weibo\":\"\",\"sort\":\"" + enc(f[2])
				+ "\",\"res_url\":\"" + enc(url() + "/res/" + f[5] + ".lv") + "\",\"res_md5\":\""
				+ md5(pkg) + "\",\"detail_img\":[" + images + "]}}";
	}

	private String flashInfo(String[] f) throws IOException {
		return "{\"code\":1,\"result\":{\"res_id\":" + f[0] + ",\"res_url\":\"" + url() + "/res/"
				+ f[5] + ".lv\",\"res_md5\":\"" + md5(Files.readAllBytes(fontFile))
				+ "\",\"script_url\":\"" + url() + "/script/flash.sh\",\"bao_name\":\"" + enc(f[1])
				+ "\"}}";
	}

	private String[] fontById(String id) {
		return fonts.stream().filter(f -> f[0].equals(id)).findFirst().orElse(null);
	}

	private String[] font(String pkpage) {
		return fonts.stream().filter(f -> f[5].equals(pkpage)).findFirst().orElse(null);
	}

	/** A solid PNG whose colour comes from the font id and the image's index. */
	private static byte[] preview(int id, int index) throws IOException {
		BufferedImage img = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
		Color c = Color.getHSBColor((id * 37 % 360) / 360f, 0.6f, 0.4f + 0.15f * index);
		for (int x = 0; x < 96; x++) {
			for (int y = 0; y < 64; y++) {
				img.setRGB(x, y, c.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** 256 KB whose bytes come from the path, so each APK has its own. */
	private static byte[] apk(String path) {
		byte[] data = new byte[256 * 1024];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) (path.charAt(i % path.length()) + i / path.length());
		}
		return data;
	}

	private void sendJson(HttpExchange ex, String json) throws IOException {
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, body.length);
		ex.getResponseBody().write(body);
	}

	private void sendBytes(HttpExchange ex, byte[] body) throws IOException {
		int from = 0;
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=")) {
			from = Integer.parseInt(range.substring(6, range.indexOf('-')));
			if (from >= body.length) {
				ex.sendResponseHeaders(416, -1);
				return;
			}
			ex.getResponseHeaders().set("Content-Range",
					"bytes " + from + "-" + (body.length - 1) + "/" + body.length);
			ex.sendResponseHeaders(206, body.length - from);
		} else {
			ex.sendResponseHeaders(200, body.length);
		}
		OutputStream out = ex.getResponseBody();
		for (int i = from; i < body.length; i += 4096) {
			out.write(body, i, Math.min(4096, body.length - i));
			out.flush();
			if (chunkDelay > 0) {
				try {
					Thread.sleep(chunkDelay);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return q;
	}

	private static String enc(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}

	private static String md5(byte[] data) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	static {
		System.setProperty("java.awt.headless", "true");
	}
}
