/*
 * Starts the stand-ins for the game's servers (not rebuilt): one HTTP server on 127.0.0.1:80 and
 * one HTTPS server on 127.0.0.1:443 (JDK com.sun.net.httpserver), which hand each request to the
 * stand-in named by its Host header. The names resolve here through the hosts file given with
 * -Djdk.net.hosts.file; HTTPS uses the key pair that the build makes with keytool, the same file
 * the clients trust through -Djavax.net.ssl.trustStore (both set in pom.xml's surefire argLine).
 *
 * A test or run calls StandInServers.start() once (later calls do nothing) and then seeds or reads
 * the plain static fields of each stand-in: RankingServer, SaveDataServer, RewardsServer,
 * BootServer, DownloadCheckServer.
 */
package stubs.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class StandInServers {
	private static boolean started = false;
	private static final Map<String, HttpHandler> byHost = new HashMap<String, HttpHandler>();

	public static synchronized void start() {
		if (started)
			return;
		byHost.put("ranking.example", new RankingServer());
		byHost.put("backup-hub.example", new SaveDataServer());
		byHost.put("rewards.example", new RewardsServer());
		byHost.put("boot.example", new BootServer());
		byHost.put("s.checkhost.example", new DownloadCheckServer());
		HttpHandler dispatch = new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String host = exchange.getRequestHeaders().getFirst("Host");
				host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
				HttpHandler standIn = byHost.get(host);
				try {
					if (standIn == null)
						reply(exchange, 404, "text/plain", "no server " + host);
					else
						standIn.handle(exchange);
				} catch (RuntimeException e) {
					e.printStackTrace();
					reply(exchange, 500, "text/plain", String.valueOf(e));
				}
			}
		};
		try {
			char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
			KeyStore keys = KeyStore.getInstance("PKCS12");
			InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"));
			keys.load(in, password);
			in.close();
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, password);
			// The first provider's TLS, as the clients use: under Robolectric that is Conscrypt,
			// whose EC parameters the JDK's own TLS server cannot start with.
			SSLContext tls = SSLContext.getInstance("TLS");
			tls.init(kmf.getKeyManagers(), null, null);

			// Another test JVM may still hold the ports for a while: wait for them (up to 2 minutes).
			HttpServer http = null;
			HttpsServer https = null;
			for (int tries = 0; https == null; tries++) {
				try {
					if (http == null)
						http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
					https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
				} catch (BindException e) {
					if (tries == 480)
						throw e;
					Thread.sleep(250);
				}
			}
			http.createContext("/", dispatch);
			http.start();
			https.setHttpsConfigurator(new HttpsConfigurator(tls));
			https.createContext("/", dispatch);
			https.start();
		} catch (Exception e) {
			throw new IllegalStateException("stand-in servers did not start", e);
		}
		started = true;
	}

	static byte[] body(HttpExchange exchange) throws IOException {
		return exchange.getRequestBody().readAllBytes();
	}

	static void reply(HttpExchange exchange, int status, String type, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** Name/value pairs of a query string or form body (UTF-8). */
	static Map<String, String> form(String text) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		if (text == null || text.isEmpty())
			return fields;
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return fields;
	}

	/** A hub XML request: the root's "type" attribute and the text of each child element. */
	static Map<String, String> hubRequest(byte[] xml) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		try {
			Element root = DocumentBuilderFactory.newDefaultInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml)).getDocumentElement();
			fields.put("type", root.getAttribute("type"));
			for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n.getNodeType() == Node.ELEMENT_NODE)
					fields.put(n.getNodeName(), n.getTextContent());
			}
		} catch (Exception e) {
			fields.put("error", String.valueOf(e));
		}
		return fields;
	}

	static String xmlText(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static String hex(String algorithm, byte[] data) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance(algorithm).digest(data))
				sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
