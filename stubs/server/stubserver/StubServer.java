// Stand-in for the tracking platform (which can't be had): one small program on 127.0.0.1 that the app's
// JVM uses as its http and https proxy (-Dhttp(s).proxyHost/Port), so every placeholder host and the
// fixed IP the code names reach it and nothing leaves the machine. https comes as CONNECT: the tunnel is
// answered with a certificate for the asked host, signed by a CA made at each start and written to the
// JVM's trust store (-Djavax.net.ssl.trustStore). Requests are routed by path (Platform); SOAP posts of
// the older version are routed by their method.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class StubServer {
    public static final int PORT = 18089;
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static StubServer running;

    private final Platform platform = new Platform();
    private final Map<String, SSLContext> tunnels = new HashMap<>();
    private final File dir;
    private final ServerSocket server;

    /** Runs the stand-in until the process ends. */
    public static void main(String[] args) throws Exception {
        startOnce();
        System.out.println("stand-in server on 127.0.0.1:" + PORT + ", trust store " + trustStore());
        Thread.currentThread().join();
    }

    /** Starts the stand-in once per JVM (its CA and trust store first); later calls do nothing. */
    public static synchronized void startOnce() throws Exception {
        if (running == null) {
            running = new StubServer();
        }
    }

    /** Drops every change the app made since the start: the seed state again. */
    public static void reset() {
        running.platform.reset();
    }

    static File trustStore() {
        return new File(System.getProperty("javax.net.ssl.trustStore", "target/stubserver/trust.p12"));
    }

    private StubServer() throws Exception {
        File trust = trustStore();
        dir = trust.getAbsoluteFile().getParentFile();
        dir.mkdirs();
        for (String name : new String[] {"ca.p12", "leaf.p12", "leaf.csr"}) {
            new File(dir, name).delete();
        }
        keytool("-genkeypair", "-keystore", "ca.p12", "-alias", "ca", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "30", "-dname", "CN=Stand-in platform CA", "-ext", "bc:c");
        keytool("-genkeypair", "-keystore", "leaf.p12", "-alias", "leaf", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "30", "-dname", "CN=Stand-in platform");
        keytool("-certreq", "-keystore", "leaf.p12", "-alias", "leaf", "-file", "leaf.csr");
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry("stand-in-ca", load("ca.p12").getCertificate("ca"));
        try (OutputStream out = new FileOutputStream(trust)) {
            trusted.store(out, PASSWORD);
        }
        server = new ServerSocket(PORT, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::accept, "stand-in server");
        accept.setDaemon(true);
        accept.start();
    }

    private void accept() {
        while (true) {
            try {
                Socket client = server.accept();
                Thread exchange = new Thread(() -> serve(client), "stand-in exchange");
                exchange.setDaemon(true);
                exchange.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try (Socket socket = client) {
            InputStream in = socket.getInputStream();
            String[] head = readHead(in);
            if (head == null) {
                return;
            }
            String[] requestLine = head[0].split(" ");
            if ("CONNECT".equals(requestLine[0])) {
                String host = requestLine[1].substring(0, requestLine[1].lastIndexOf(':'));
                socket.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                socket.getOutputStream().flush();
                try (SSLSocket tls = (SSLSocket) tunnel(host).getSocketFactory().createSocket(socket, host, socket.getPort(), true)) {
                    tls.setUseClientMode(false);
                    InputStream tlsIn = tls.getInputStream();
                    String[] tlsHead = readHead(tlsIn);
                    if (tlsHead != null) {
                        answer(tlsHead, tlsIn, tls.getOutputStream());
                    }
                }
            } else {
                answer(head, in, socket.getOutputStream());
            }
        } catch (Exception e) {
            System.err.println("stand-in server: " + e);
        }
    }

    /** The request line and header lines, or null at the end of the stream. */
    private static String[] readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            head.write(b);
            if (head.size() >= 4 && head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) {
                return head.toString(StandardCharsets.UTF_8).trim().split("\r\n");
            }
        }
        return null;
    }

    private void answer(String[] head, InputStream in, OutputStream out) throws Exception {
        String target = head[0].split(" ")[1];
        Map<String, String> headers = new HashMap<>();
        for (int i = 1; i < head.length; i++) {
            int colon = head[i].indexOf(':');
            headers.put(head[i].substring(0, colon).trim().toLowerCase(Locale.ROOT), head[i].substring(colon + 1).trim());
        }
        // Only a body announced by Content-Length is read, so a chunked body, which an HTTP/1.1
        // server must accept, arrives here as zero bytes and gives no parameters.
        byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
        if (target.contains("://")) {
            int slash = target.indexOf('/', target.indexOf("://") + 3);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        String path = target.split("\\?", 2)[0];
        Map<String, String> params = new LinkedHashMap<>();
        form(target.contains("?") ? target.substring(target.indexOf('?') + 1) : "", params);
        String text = new String(body, StandardCharsets.UTF_8).trim();
        String type = headers.getOrDefault("content-type", "");
        if (type.contains("xml") || text.startsWith("<")) {
            String envelope = soap(body);
            send(out, envelope.contains("<soap:Fault>") ? 500 : 200, "text/xml;charset=utf-8", envelope);
            return;
        }
        if (text.startsWith("{")) {
            JSON.parseObject(text).forEach((key, value) -> params.put(key, value == null ? null : String.valueOf(value)));
        } else {
            form(text, params);
        }
        Object reply = platform.call(path, params);
        if (reply == null) {
            send(out, 404, "text/plain", "no such path on the stand-in: " + path);
        } else if (reply instanceof String) {
            send(out, 200, "text/xml;charset=utf-8", (String) reply);
        } else {
            send(out, 200, "application/json;charset=utf-8", JSON.toJSONString(reply));
        }
    }

    private static void form(String query, Map<String, String> params) {
        for (String pair : query.split("&")) {
            if (!pair.isEmpty()) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
    }

    private static void send(OutputStream out, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // Every reply closes its connection after one request. A tunnelled https exchange
        // therefore ends after one answer too, where an HTTP/1.1 server by default keeps the
        // connection open for further requests.
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : status == 404 ? " Not Found" : " Internal Server Error")
                + "\r\nContent-Type: " + type + "\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(bytes);
        out.flush();
    }

    // ---- SOAP 1.1: <Method xmlns=ns><param>value</param>…</Method> in, <MethodResponse><MethodResult>…</MethodResult></MethodResponse> out

    private String soap(byte[] body) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element envelope = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
        Element call = firstChild(firstChild(envelope, "Body"), null);
        Map<String, String> params = new LinkedHashMap<>();
        for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                params.put(n.getLocalName(), n.getTextContent());
            }
        }
        String method = call.getLocalName();
        Object reply = platform.callSoap(method, params);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"")
                .append("http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>");
        if (reply == null) {
            xml.append("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>no such method: ")
                    .append(escape(method)).append("</faultstring></soap:Fault>");
        } else {
            xml.append('<').append(method).append("Response xmlns=\"").append(escape(call.getNamespaceURI())).append("\"><")
                    .append(method).append("Result>");
            if (reply instanceof JSONObject) {
                xml.append("<root>");
                JSONObject object = (JSONObject) reply;
                for (String key : object.keySet()) {
                    if (object.get(key) instanceof JSONArray) {
                        element(xml, null, object.get(key));  // list replies: result, then one element per row
                    } else {
                        element(xml, key, object.get(key));
                    }
                }
                xml.append("</root>");
            } else {
                element(xml, null, reply);
            }
            xml.append("</").append(method).append("Result></").append(method).append("Response>");
        }
        return xml.append("</soap:Body></soap:Envelope>").toString();
    }

    private static Element firstChild(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
                return (Element) n;
            }
        }
        throw new IllegalArgumentException("no element " + localName + " in " + parent.getLocalName());
    }

    /** A value as XML: an object's fields as elements, an array's rows as <item> elements, text escaped. */
    private static void element(StringBuilder xml, String name, Object value) {
        if (name != null) {
            xml.append('<').append(name).append('>');
        }
        if (value instanceof JSONObject) {
            ((JSONObject) value).forEach((key, field) -> element(xml, key, field));
        } else if (value instanceof JSONArray) {
            ((JSONArray) value).forEach(row -> element(xml, "item", row));
        } else if ("stoptime".equals(name) && value != null) {
            xml.append(seconds(String.valueOf(value)));
        } else if (value != null) {
            xml.append(escape(String.valueOf(value)));
        }
        if (name != null) {
            xml.append("</").append(name).append('>');
        }
    }

    /** A stop time as the older screens read it, in seconds: "1小时5分钟" gives 3900; a plain number stays. */
    static String seconds(String text) {
        Matcher part = Pattern.compile("(\\d+)(天|小时|分钟|秒)").matcher(text);
        long total = 0;
        boolean found = false;
        while (part.find()) {
            total += Long.parseLong(part.group(1)) * Map.of("天", 86400L, "小时", 3600L, "分钟", 60L, "秒", 1L).get(part.group(2));
            found = true;
        }
        return found ? String.valueOf(total) : escape(text);
    }

    static String escape(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- certificates: one CA per start, one leaf certificate per host asked through CONNECT

    private synchronized SSLContext tunnel(String host) throws Exception {
        SSLContext context = tunnels.get(host);
        if (context == null) {
            File cert = new File(dir, host.replaceAll("[^A-Za-z0-9.-]", "_") + ".crt");
            keytool("-gencert", "-keystore", "ca.p12", "-alias", "ca", "-infile", "leaf.csr", "-outfile", cert.getName(),
                    "-validity", "30", "-ext", (host.matches("[0-9.]+") ? "SAN=ip:" : "SAN=dns:") + host);
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(null, null);
            Certificate leaf;
            try (InputStream in = new java.io.FileInputStream(cert)) {
                leaf = CertificateFactory.getInstance("X.509").generateCertificate(in);
            }
            keys.setKeyEntry("leaf", (PrivateKey) load("leaf.p12").getKey("leaf", PASSWORD),
                    PASSWORD, new Certificate[] {leaf, load("ca.p12").getCertificate("ca")});
            KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            managers.init(keys, PASSWORD);
            context = SSLContext.getInstance("TLS");
            context.init(managers.getKeyManagers(), null, null);
            tunnels.put(host, context);
        }
        return context;
    }

    private KeyStore load(String name) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new java.io.FileInputStream(new File(dir, name))) {
            store.load(in, PASSWORD);
        }
        return store;
    }

    private void keytool(String... args) throws Exception {
        String[] command = new String[args.length + 5];
        command[0] = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        System.arraycopy(args, 0, command, 1, args.length);
        System.arraycopy(new String[] {"-storepass", "changeit", "-storetype", "PKCS12"}, 0, command, args.length + 1, 4);
        Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IOException("keytool " + args[0] + " failed: " + output);
        }
    }
}
