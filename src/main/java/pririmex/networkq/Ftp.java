/*
 * Wraps an Apache Commons Net FTPClient to download a remote file to /sdcard and to upload a local
 * file into a fixed directory chain. Connect must succeed first: it logs in with the fixed
 * account, then switches to binary mode and passive mode. The host and port are static fields
 * shared by all instances.
 */
package pririmex.networkq;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class Ftp
{

    public static String ConnectPath = "127.0.0.1";
    public static int ConnectPort = 21;
    final String ID = "FTP_USER";
    final String PASSWORD = "FTP_PASSWORD";    
    final FTPClient client = new FTPClient();
    
    public Ftp()
    {
    	// Set before connecting so that commands, replies and file names use euc-kr.
    	client.setControlEncoding("euc-kr");
    }
    
    public boolean Connect()
    {
        boolean bConnect = false;
        try
        {
            client.connect(ConnectPath, ConnectPort);

            int reply;
            reply = client.getReplyCode();

            // Any reply outside the 2xx range aborts the connection and disconnects.
            if(!FTPReply.isPositiveCompletion(reply))
            {
                DisConnect();
                return false;
            }

            bConnect = client.getTcpNoDelay();
            client.setSoTimeout(5000);

            bConnect = client.login(ID, PASSWORD);
            if(!bConnect)
            {
                DisConnect();
                return false;
            }
            client.setFileType(FTP.BINARY_FILE_TYPE);
            client.enterLocalPassiveMode();
            bConnect = true;
        }
        catch(Exception e)
        {

        }
        return bConnect;

    }

    public void DisConnect()
    {
        try
        {
            client.logout();
            if(client.isConnected())
                client.disconnect();

        }
        catch(Exception e)
        {
        }
    }

    public String getData(String sRemoteFilePath)
    {
        try
        {
        	// The local name keeps the leading slash, so "a/b/c.mp3" gives "/c.mp3" and then
        	// "/sdcard/c.mp3". A path without "/" makes substring(-1) throw, and the method
        	// returns null.
        	String outFileName = sRemoteFilePath.substring(sRemoteFilePath.lastIndexOf("/"));
            String sLocalFile = "/sdcard" + outFileName;
            File local = new File(sLocalFile);
            OutputStream os = new FileOutputStream(local);
            boolean bResult = client.retrieveFile(sRemoteFilePath, os);
            os.close();
            // Returns the local path only when retrieveFile reported success; otherwise it returns
            // null.
            if(bResult)
                return sLocalFile;
        }
        catch(Exception e)
        {
            return null;
        }
        return null;
    }

    public boolean putData(String sLocalFile, String sSaveDir)
    {
        boolean bRet = true;
        try
        {
            // Each change is relative to the current directory, stepping down three fixed levels
            // before the save directory.
            client.changeWorkingDirectory("isquick");
			client.changeWorkingDirectory("istest");
			client.changeWorkingDirectory("mp3Save");

            // The result of makeDirectory is not checked, so a directory that already exists does
            // not stop the upload.
            client.makeDirectory(sSaveDir);
            client.changeWorkingDirectory(sSaveDir);

            File locSource = new File(sLocalFile);
            FileInputStream fis = new FileInputStream(locSource);
            String sFileName = locSource.getName();
            // The remote file takes the local file's name. The method returns storeFile's result,
            // or false on any exception.
            bRet = client.storeFile(sFileName, fis);
            fis.close();  
        }
        catch(Exception e)
        {
            bRet = false;
        }
        return bRet;
    }

}
