// Stand-in for the company's voice-file host: the FTP server Ftp uploads broadcasts to (isquick/istest/mp3Save/<day>/)
// and the web host (voice.example) VoiceBoradCastSocket plays them from (/mp3Save/<day>/<file>), one folder behind both.
package stubs.server;

import com.sun.net.httpserver.HttpServer;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.Listener;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.apache.ftpserver.DataConnectionConfigurationFactory;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class VoiceFiles {
    public final Path root;
    /** Paths the web host was asked for, oldest first. */
    public final List<String> served = new CopyOnWriteArrayList<>();
    private final FtpServer ftp;
    private final HttpServer http;
    private final int ftpPort;

    /** FTP on 127.0.0.1:ftpPort (0 = free) for user/password, HTTP on 127.0.0.1:httpPort. */
    public VoiceFiles(Path root, String user, String password, int ftpPort, int httpPort) throws Exception {
        this.root = root;
        Path web = Files.createDirectories(root.resolve("isquick/istest/mp3Save")).getParent();
        FtpServerFactory sf = new FtpServerFactory();
        ListenerFactory lf = new ListenerFactory();
        lf.setServerAddress("127.0.0.1");
        lf.setPort(ftpPort);
        DataConnectionConfigurationFactory dc = new DataConnectionConfigurationFactory();
        dc.setPassiveAddress("127.0.0.1");
        lf.setDataConnectionConfiguration(dc.createDataConnectionConfiguration());
        sf.addListener("default", lf.createListener());
        BaseUser u = new BaseUser();
        u.setName(user);
        u.setPassword(password);
        u.setHomeDirectory(root.toString());
        u.setAuthorities(List.of(new WritePermission()));
        sf.getUserManager().save(u);
        ftp = sf.createServer();
        ftp.start();
        this.ftpPort = ((Listener) sf.getListener("default")).getPort();

        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0);
        http.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            served.add(path);
            Path f = web.resolve(path.substring(1)).normalize();
            boolean ok = f.startsWith(web) && Files.isRegularFile(f);
            byte[] body = ok ? Files.readAllBytes(f) : new byte[0];
            ex.sendResponseHeaders(ok ? 200 : 404, ok ? body.length : -1);
            try (OutputStream o = ex.getResponseBody()) {
                o.write(body);
            }
        });
        http.start();
    }

    public int ftpPort() {
        return ftpPort;
    }

    public void stop() {
        ftp.stop();
        http.stop(0);
    }
}
