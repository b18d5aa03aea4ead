// Server stand-in (test code): session upkeep, push notifications and crash reports.
// The push server (push.example) is reached over https: starting it points the JVM's
// https.proxyHost/https.proxyPort at a CONNECT proxy here, which speaks TLS with a certificate it makes
// for the host asked for (trusted through javax.net.ssl.trustStore) and passes the plain requests on
// to the HTTP stand-in, so the app keeps the https URL its code names.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.x509.X509V3CertificateGenerator;

public final class Upkeep {
	static final String PUSH_HOST = "push.example";
	private static final char[] PASSWORD = "standin".toCharArray();

	/** devices the push server holds: registration id → the fields register_device.php received */
	public static final Map<String, Map<String, String>> devices = new ConcurrentHashMap<>();
	/** crash reports received, each the fields of one report */
	public static final List<Map<String, String>> crashReports = new ArrayList<>();

	private Upkeep() {
	}

	static void register(ServerStandIn srv) {
		srv.route("/api/register_device.php", (s, host, path, q, body) -> {
			Map<String, String> f = ServerStandIn.parseQuery(new String(body, StandardCharsets.UTF_8));
			String regId = f.get("d_regid");
			Account a = f.get("iggid") == null ? null : s.accountBy(x -> String.valueOf(x.iggId).equals(f.get("iggid")));
			if (regId == null || regId.isEmpty() || a == null) {
				return null;
			}
			devices.put(regId, f);
			return "{\"errCode\":0}";
		});
		srv.route("/api/unregister_device.php", (s, host, path, q, body) -> {
			Map<String, String> f = ServerStandIn.parseQuery(new String(body, StandardCharsets.UTF_8));
			return devices.remove(f.get("d_regid")) == null ? null : "{\"errCode\":0}";
		});
		srv.route("/crash/report.php", (s, host, path, q, body) -> {
			if (q.get("msg") == null) {
				return null;
			}
			synchronized (crashReports) {
				crashReports.add(q);
			}
			return "{\"errCode\":0}";
		});
		try {
			startTlsProxy(srv.httpPort());
		} catch (Exception e) {
			throw new IllegalStateException("push server stand-in", e);
		}
	}

	/** The registration the push server holds for an IGG id, or null. */
	public static String registrationOf(long iggId) {
		for (Map.Entry<String, Map<String, String>> e : devices.entrySet()) {
			if (String.valueOf(iggId).equals(e.getValue().get("iggid"))) {
				return e.getKey();
			}
		}
		return null;
	}

	/** The server takes a player off (2121) and closes the connection, as an operator's kick does. */
	public static boolean forceOut(ServerStandIn srv, long userId) {
		boolean online = srv.tcp.push(userId, new Wire.Out(2121));
		srv.tcp.drop(userId);
		return online;
	}

	/** A login elsewhere (2081) or from the sister game (8571): the server tells, then closes. */
	public static boolean loggedInElsewhere(ServerStandIn srv, long userId, int type) {
		boolean online = srv.tcp.push(userId, new Wire.Out(type));
		srv.tcp.drop(userId);
		return online;
	}

	private static void startTlsProxy(int httpPort) throws Exception {
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(2048);
		KeyPair kp = gen.generateKeyPair();
		X509V3CertificateGenerator cg = new X509V3CertificateGenerator();
		X500Principal name = new X500Principal("CN=" + PUSH_HOST);
		cg.setSerialNumber(BigInteger.valueOf(System.currentTimeMillis()));
		cg.setIssuerDN(name);
		cg.setSubjectDN(name);
		cg.setNotBefore(new Date(System.currentTimeMillis() - 86400000L));
		cg.setNotAfter(new Date(System.currentTimeMillis() + 86400000L * 365));
		cg.setPublicKey(kp.getPublic());
		cg.setSignatureAlgorithm("SHA256WithRSA");
		cg.addExtension(Extension.subjectAlternativeName, false,
				new GeneralNames(new GeneralName(GeneralName.dNSName, PUSH_HOST)));
		X509Certificate cert = cg.generate(kp.getPrivate());

		KeyStore keys = KeyStore.getInstance("PKCS12");
		keys.load(null, null);
		keys.setKeyEntry("push", kp.getPrivate(), PASSWORD, new Certificate[] { cert });
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, PASSWORD);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);

		KeyStore trust = KeyStore.getInstance("PKCS12");
		trust.load(null, null);
		trust.setCertificateEntry("push", cert);
		File f = File.createTempFile("standin-trust", ".p12");
		f.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(f)) {
			trust.store(out, PASSWORD);
		}
		System.setProperty("javax.net.ssl.trustStore", f.getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

		ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
		daemon("standin-https-proxy", () -> {
			while (true) {
				try {
					Socket client = proxy.accept();
					daemon("standin-https", () -> tunnel(client, tls, httpPort));
				} catch (IOException e) {
					return;
				}
			}
		});
	}

	/** CONNECT host:port → 200, then TLS as that host, the requests passed on to the HTTP stand-in. */
	private static void tunnel(Socket client, SSLContext tls, int httpPort) {
		try (Socket c = client) {
			String head = readHead(c.getInputStream());
			String[] line = head.split(" ");
			if (line.length < 2 || !"CONNECT".equals(line[0]) || !line[1].startsWith(PUSH_HOST + ":")) {
				c.getOutputStream().write("HTTP/1.1 502 Bad Gateway\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				return;
			}
			c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			c.getOutputStream().flush();
			SSLSocket s = (SSLSocket) tls.getSocketFactory().createSocket(c, PUSH_HOST, c.getPort(), true);
			s.setUseClientMode(false);
			try (Socket http = new Socket(InetAddress.getLoopbackAddress(), httpPort)) {
				daemon("standin-https-back", () -> pipe(http, s));
				pipe(s, http);
			}
		} catch (IOException e) {
			// the client went away
		}
	}

	private static String readHead(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int ch;
		while ((ch = in.read()) >= 0) {
			b.write(ch);
			if (b.size() >= 4 && b.toString("US-ASCII").endsWith("\r\n\r\n")) {
				break;
			}
		}
		return b.toString("US-ASCII");
	}

	private static void pipe(Socket from, Socket to) {
		try {
			InputStream in = from.getInputStream();
			OutputStream out = to.getOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
				out.flush();
			}
			to.shutdownOutput();
		} catch (IOException | UnsupportedOperationException e) {
			// one side closed
		}
	}

	private static void daemon(String name, Runnable r) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		t.start();
	}
}
