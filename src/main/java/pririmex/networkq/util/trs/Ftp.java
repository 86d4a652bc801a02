/*
 * Wraps an Apache Commons Net FTPClient for one fixed server. Connect opens the link, checks the
 * greeting, logs in and switches to binary passive transfers. After that, getData downloads a
 * remote file to /sdcard and putData uploads a local file into a fixed directory chain, and
 * DisConnect logs out and closes. Each method catches its own errors and reports them only as
 * false or null.
 */
package pririmex.networkq.util.trs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class Ftp {

	final FTPClient client = new FTPClient();
	
	final String ConnectPath = "203.0.113.10";
	final String ID = "FTP_USER_ID";
	final String PASSWORD = "FTP_PASSWORD";
	
	public Ftp()
	{
		// Set before connecting, since the control channel takes its encoding when the connection
		// opens.
		client.setControlEncoding("euc-kr");
	}
	
	public boolean Connect()
	{
		boolean bRet = false;
		
		try {
			client.connect(ConnectPath);
			if(FTPReply.isPositiveCompletion(client.getReplyCode()) == false) {
				DisConnect();
				return false;
			}
			
			client.getTcpNoDelay();
            client.setSoTimeout(5000);
            if(client.login(ID, PASSWORD) == false) {
            	DisConnect();
            	return false;
            }
            client.setFileType(FTPClient.BINARY_FILE_TYPE);
            client.enterLocalPassiveMode(); // PASV 모드 명시적 호출

            bRet = true;
		} catch (Exception e) {

		}
		
		return bRet;
	}
	
	public void DisConnect()
	{
		try {
			client.logout();
			
			if(client.isConnected())
				client.disconnect();

		} catch (Exception e) {
		}
	}
	
	public String getData(String path)
	{

		String localPath = null;
		
		try {
			// Keeps the last segment with its slash: "/a/b/song.mp3" gives "/sdcard/song.mp3". A
			// path with no "/" makes substring(-1) throw, which returns null.
			localPath = "/sdcard" + path.substring(path.lastIndexOf("/"));
			
			File downfile = new File(localPath);
			OutputStream output = new FileOutputStream(downfile);
			
			boolean bRet = client.retrieveFile(path, output);
			
			output.close();
			
			if(bRet ==false )
				return null;
			
		} catch(Exception e ) {
			return null;
		}
		
		return localPath;
	}
	
	public boolean putData(String PhotoFile, String UploadFile)
	{
		boolean bRet = false;
		String home = null;
		
		try {
			
			home = client.printWorkingDirectory();
			// Failed directory changes are not checked, so the upload continues from wherever the
			// client ended up.
			client.changeWorkingDirectory( "isquick" );
			client.changeWorkingDirectory( "istest" );
			client.changeWorkingDirectory( "mp3Save" );
			
			// The result of makeDirectory is ignored, so an existing folder is simply reused.
			client.makeDirectory(UploadFile);
			client.changeWorkingDirectory( UploadFile );
			
			File f = new File(PhotoFile);
			
			FileInputStream inputStream = new FileInputStream(f);
			
			String CopyFile = f.getName();
            bRet = client.storeFile(CopyFile, inputStream);

			inputStream.close();
			
		} catch (Exception e) {
			bRet = false;
		} finally {
			try {
				// Going back to the starting directory lets the next putData begin from the same
				// place.
				if(home != null)
					client.changeWorkingDirectory(home);
			} catch (Exception e) {
			}
		}
		
		return bRet;
	}
}
