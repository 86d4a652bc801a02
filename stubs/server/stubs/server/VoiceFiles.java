// Stand-in for the company's voice-file host: the FTP server Ftp uploads broadcasts to (isquick/istest/mp3Save/<day>/)
// and the web host (voice.example) VoiceBoradCastSocket plays them from (/mp3Save/<day>/<file>), one folder behind both.
package stubs.server;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.Listener;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.apache.ftpserver.DataConnectionConfigurationFactory;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

public final class VoiceFiles {
    public final Path root;
    private final FtpServer ftp;
    private final int ftpPort, httpPort;

    /** FTP on 127.0.0.1:ftpPort (0 = free) for user/password, voice.example on 127.0.0.1:httpPort. */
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

        this.httpPort = httpPort;
        WebHosts.serve("voice.example", httpPort, ex -> {
            String path = ex.getRequestURI().getPath();
            Path f = web.resolve(path.substring(1)).normalize();
            boolean ok = f.startsWith(web) && Files.isRegularFile(f);
            byte[] body = ok ? Files.readAllBytes(f) : new byte[0];
            ex.sendResponseHeaders(ok ? 200 : 404, ok ? body.length : -1);
            try (OutputStream o = ex.getResponseBody()) {
                o.write(body);
            }
        });
    }

    public int ftpPort() {
        return ftpPort;
    }

    public void stop() {
        ftp.stop();
        WebHosts.stop("voice.example", httpPort);
    }
}
