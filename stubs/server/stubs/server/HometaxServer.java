// Stand-in for the National Tax Service's Hometax business-status inquiry that SupInfo posts to
// (https://teht.hometax.go.kr/wqAction.do?actionId=ATTABZAA001R08, reached through stubs/hosts): reads the business
// number (txprDscmNo) of the XML request and answers <trtCntn> with its status from stubs/data/hometax.txt.
// Its certificate (stubs/data/hometax.p12, for teht.hometax.go.kr) is the trust store of the test JVM (pom argLine).
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HometaxServer {
    private static final String KEYSTORE = "/hometax.p12", PASSWORD = "hometax";
    private static final Pattern NUMBER = Pattern.compile("<txprDscmNo>([^<]*)</txprDscmNo>");

    private final HttpsServer https;
    /** Business number to status text. */
    public final Map<String, String> registry = new HashMap<>();

    /** Port 443 is the one the app's URL implies. */
    public HometaxServer(int port) throws IOException, GeneralSecurityException {
        for (String[] f : DispatchStore.table("/hometax.txt")) registry.put(f[0], f[1]);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = HometaxServer.class.getResourceAsStream(KEYSTORE)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/wqAction.do", this::inquiry);
    }

    public HometaxServer start() {
        https.start();
        return this;
    }

    public void stop() {
        https.stop(0);
    }

    private void inquiry(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Matcher m = NUMBER.matcher(body);
        String status = m.find() ? registry.get(m.group(1)) : null;
        if (status == null) status = "국세청에 등록되지 않은 사업자등록번호입니다.";
        byte[] b = ("<map id=\"ATTABZAA001R08\"><trtCntn>" + status + "</trtCntn></map>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }
}
