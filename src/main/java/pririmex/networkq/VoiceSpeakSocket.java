/*
 * Keeps one TCP connection to a voice server, logs in, and then plays or broadcasts what arrives.
 * StartService starts a keep-alive timer and a receive thread. run connects through SocketConnect,
 * which retries until a login packet is sent, and then loops reading 28-byte headers decoded by
 * HeaderParsing, each followed by a body of the size the header gives. Audio bodies go to a
 * VoiceSpeaker and other packets become Intent broadcasts, while a Handler restarts the receiver
 * when five seconds pass without a header. setInit must run before StartService, because
 * connecting reads the context, address and port.
 */
package pririmex.networkq;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.Timer;
import java.util.TimerTask;
import pririmex.networkq.model.socket.RecvPacketItem;
import pririmex.networkq.model.socket.SendPacketItem;
import pririmex.networkq.util.PririmexUtil;
import pririmex.networkq.util.trs.VoiceSpeaker;

public class VoiceSpeakSocket implements Runnable {
	/**
	 * Values for the TYPE field of a packet header; outgoing requests are built with PT_REQUEST.
	 */
	public static final int PT_REQUEST = 101;
	public static final int PT_RESPONSE = 102;	
	public static final int PT_OK = 103;
	public static final int PT_CANCEL = 104;
	public static final int PT_ERROR= 105;	
	public static final int PT_DATA = 106;
	public static final int PT_MESSAGE = 107;
	
	public static final int PT_CLOSE = 108;
	public static final int PE_CONNECTION_CLOSE = 123;
	
	/**
	 * Values for the SUB_TYPE field; the login and keep-alive packets use PST_LOGIN and PST_DUMMY.
	 */
	public static final int PST_LOGIN		 		= 101;
	public static final int PST_VOICE_BROADCAST 	= 102;
	public static final int PST_VOICE_ISKEY 		= 103;
	public static final int PST_VOICE_KEY_CLEAR 	= 104;
	public static final int PST_VOICE_USER_ID 		= 105;
	
	/**
	 * Packets with this subtype carry audio; run hands them to the speaker, and ActivityMessage
	 * does not broadcast them.
	 */
	public static final int PST_BINARY_DATA			= 998;
	
	public static final int PST_DUMMY		        = 997;
		
	public static final int PST_CONNECTION_CLOSE	= 999;

	/**
	 * Intent action used for broadcast packets; receivers read the packet from the "DATA" extra.
	 */
	public static final String FILTER = "PRIRIMEX_VOICE_SPEAK_KGI";
	private static VoiceSpeakSocket mInstance = null;
    private static Object mLock = new Object();

    private Socket mSocket = null;
    private DataInputStream mInStream  = null;
    private DataOutputStream mOutStream  = null;	
    private Thread mRecvThread  = null;	
    private Timer DummyTimer;
    
    /**
     * While true, SocketConnect keeps retrying; StopService clears it so the retry loop can end.
     */
    public boolean mIsServerConnect=false;
    private Context mContext  = null;	
    private String mIP = "";
    private	int mPort = 0 ;
    public  String mRoomName = "";
    
    private VoiceSpeaker mSpeaker = null;
    
   	private final int HANDLER_INTERNET_CLOSE  = 1001;
	// Restarts the receiver when no data has arrived within the timeout
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A Handler built without a Looper uses the Looper of the thread that constructs it,
			// so this runs on the thread that first called GetInstance.
			if ( msg.what == HANDLER_INTERNET_CLOSE ) {
				StartService(true,"");
			}
		}
	};
    
    private VoiceSpeakSocket(){
    }
    
    private void ActivityMessage(RecvPacketItem rPacket){
    	// Audio packets were already written to the speaker in run, so only text packets become
    	// broadcasts.
    	if(rPacket.SUB_TYPE !=  VoiceSpeakSocket.PST_BINARY_DATA){
	        Intent intent = new Intent(VoiceSpeakSocket.FILTER);
	        intent.putExtra("DATA", rPacket);
	        mContext.sendBroadcast(intent); 
    	}    	
    }
    
    public static VoiceSpeakSocket GetInstance(){
        // Creating the instance under mLock means concurrent first callers share one instance.
        synchronized(mLock){
            if (mInstance == null){
            	mInstance = new VoiceSpeakSocket();
            }
        }
        return mInstance;
    }
    
    public void setVolume(float leftVolume,float rightVolume){
    	if(mSpeaker != null){
    		mSpeaker.setVolume(leftVolume, rightVolume);
    	}
    }
    
    public void setInit(Context c, String sIP, int nPort){
    	mContext = c;
    	mIP = sIP;
    	mPort = nPort;
    }
    
    /**
     * Cancels any running timer first, so repeated StartService calls leave only one keep-alive
     * running.
     */
    private void StartDummyTimer(){
		 if(DummyTimer != null){
			 DummyTimer.cancel();
			 DummyTimer=null;
		 }		
		 DummyTimer = new Timer();		
		 TimerTask DummyTask = new TimerTask(){
			@Override
			public void run() {
				try{
					SendPacketItem sPacket = new SendPacketItem();
					sPacket.AddType(VoiceSpeakSocket.PT_REQUEST, VoiceSpeakSocket.PST_DUMMY);
					sPacket.AddRowDelimiter();
					sPacket.Commit();				
					Send(sPacket);
					}
			 	catch(Exception e){}
			}
		};
		// The first keep-alive goes out at once and then every 2000 ms; before a connection
		// exists, Send finds no output stream and drops it.
		DummyTimer.schedule(DummyTask,0,2000);
    }
    
    private void StopDummyTimer(){
		 if(DummyTimer != null){
			 DummyTimer.cancel();
			 DummyTimer=null;
		}				
    }
    
    public void StartService(boolean bReStart, String sRoomName){
    	StartDummyTimer();
    	handler.removeMessages(HANDLER_INTERNET_CLOSE);
    	// A restart from the watchdog passes true, which keeps the room name and connect flag from
    	// the first start.
    	if(bReStart == false){
    		mRoomName = sRoomName; 
    		mIsServerConnect = true;
    	}
		if (mSpeaker  == null) {
			mSpeaker = new VoiceSpeaker();
		}
    	// Each call starts a new receive thread, and the reference to the previous thread is
    	// dropped.
    	mRecvThread = null;
		mRecvThread = new Thread(this);
        mRecvThread.start(); 
    }
    public void StopService(){
    	StopDummyTimer();
    	handler.removeMessages(HANDLER_INTERNET_CLOSE);
    	// Clearing the flag ends SocketConnect's retry loop; closing the socket afterwards makes a
    	// blocked read in run throw, which ends that thread.
    	mIsServerConnect = false;    
		if (mSpeaker  != null) {
			mSpeaker.stopSpeaker();
			mSpeaker = null;
		}
		mRoomName = "";
        SocketDisConnect();
    }
	@Override
	public void run(){
		boolean bConnected =SocketConnect(); 
		try{
			if(bConnected){
				while (true){
					// Each wait for a header re-arms the five-second watchdog, so a restart
					// happens only if no header arrives in time.
					handler.removeMessages(HANDLER_INTERNET_CLOSE);
			    	handler.sendEmptyMessageDelayed(HANDLER_INTERNET_CLOSE, 5000);
					
					byte[] HeaderData = new byte[28];
					
					mInStream.readFully(HeaderData);
					
					RecvPacketItem rPacket = new RecvPacketItem();					
					boolean bHeaderCheck = HeaderParsing(HeaderData,rPacket);					
					// A header without the SISD marker is skipped, and the loop goes on to read
					// the next 28 bytes.
					if( bHeaderCheck == true ){
						
						
						int nTotalRecv = 0;
						int RecvSize =0;
						// PACKET_SIZE includes the header, so the body is PACKET_SIZE minus 28;
						// for example, 1052 gives a 1024-byte body, read in as many chunks as the
						// stream returns.
						if(rPacket.PACKET_SIZE > 28){
						byte[] Command = new byte[rPacket.PACKET_SIZE];
						while(nTotalRecv < rPacket.PACKET_SIZE-28){
							RecvSize = mInStream.read(Command, nTotalRecv, rPacket.PACKET_SIZE-28-nTotalRecv);
							if( RecvSize == -1 ){
								break;
							}
							nTotalRecv += RecvSize;
						}					
						// End of stream ends the receive loop, and with it this thread.
						if( RecvSize == -1 ){
							break;
						}
						if(rPacket.SUB_TYPE ==  VoiceSpeakSocket.PST_BINARY_DATA){
							if (mSpeaker  != null) {
								mSpeaker.WriteVoice(Command, nTotalRecv);
							}
						}
						else{
							// Text bodies are decoded with the ksc5601 charset.
							rPacket.COMMAND = new String(Command,0,nTotalRecv,"ksc5601");
						}
						}
						// Packets of 28 bytes or fewer reach this point with no COMMAND set.
						ActivityMessage(rPacket);
					}
				}
			}
		}
		catch(Exception e){
			Log.d("PRIRIMEX", "PRIRIMEX RECV = " + e.getMessage());
		}
	}
		
	public boolean SocketConnect(){
		// Each attempt first closes any old streams and socket; a failed connect or login retries
		// at once.
		while(mIsServerConnect){
			SocketDisConnect();
			try
			{
				SocketAddress socketaddr =  new InetSocketAddress(mIP,mPort);
				mSocket = new Socket();
				// The connect attempt waits at most 5000 ms before throwing, which leads to the
				// next retry.
				mSocket.connect(socketaddr, 5000);
				mInStream  = new DataInputStream( mSocket.getInputStream() );
				mOutStream = new DataOutputStream( mSocket.getOutputStream() );	
				TelephonyManager telMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
				String Line1Number = telMgr.getLine1Number();
				Line1Number = (Line1Number == null) ? "" : Line1Number.trim();

				// Convert the international +82 prefix to the domestic leading 0
				String PhoneNumber = "";
				if(Line1Number.length() >= 3 && Line1Number.substring(0,3).compareToIgnoreCase("+82") == 0){
					PhoneNumber = "0" + Line1Number.substring(3);
				}
				else{
					PhoneNumber = Line1Number;
				}
				SendPacketItem sPacket = new SendPacketItem();
				sPacket.AddType(	VoiceSpeakSocket.PT_REQUEST, 
						 			VoiceSpeakSocket.PST_LOGIN);
				// The login carries the phone number, the room name and four fields from
				// DATA.UserInfo, in that order.
				sPacket.AddString(PhoneNumber);
				sPacket.AddString(mRoomName); 
				sPacket.AddString(DATA.UserInfo.MCode);
				sPacket.AddString(DATA.UserInfo.CCode);
				sPacket.AddString(DATA.UserInfo.Car_Code);
				sPacket.AddString(DATA.UserInfo.TRS_NO);				
				sPacket.AddRowDelimiter();
				sPacket.Commit();
				Send(sPacket);
				break;   
			}
			catch(Exception e){

			}
		}
		// Returns true whether or not the loop connected.
		return true;	
	}
	
	/**
	 * Closes output, then input, then the socket, nulling each so a repeat call skips it; one
	 * failure stops the remaining closes and is logged.
	 */
	public void SocketDisConnect(){
		try{
			if(mOutStream != null){
				mOutStream.close();
				mOutStream = null;
			}
			if(mInStream != null){
				mInStream.close();
				mInStream = null;
			}
			if(mSocket!=null){
				mSocket.close();
				mSocket=null;
			}
		}
		catch(Exception e){
			Log.d("PRIRIMEX", "PRIRIMEX DISCONNECT = " + e.getMessage());
		}
	}	
	/**
	 * Synchronized because the keep-alive timer thread and the connecting thread both send.
	 */
	public synchronized void Send(SendPacketItem sPacket){
		if(mOutStream != null){
		    try	{							
				mOutStream.write(sPacket.GetData(),0,sPacket.GetPacketSize()); 	
				mOutStream.flush();			
			}
			catch (Exception e) {
				Log.d("PRIRIMEX", "PRIRIMEX SEND = " + e.getMessage());
			} 
		}
	}
	  
	// Header layout: 4-byte "SISD" marker followed by six 4-byte integers
	public boolean HeaderParsing(byte[] Data, RecvPacketItem rPacket){
		int nIdx = 0;
		boolean bResult = false;
		byte HEAD_0;
		byte HEAD_1;
		byte HEAD_2;
		byte HEAD_3;
		int[] Header = new int[6]; 

		String HEAD;
		HEAD_0 = Data[0];
		HEAD_1 = Data[1];
		HEAD_2 = Data[2];
		HEAD_3 = Data[3];
		byte[] Temp = {HEAD_0,HEAD_1,HEAD_2,HEAD_3};
		HEAD = new String(Temp);
		if(HEAD.equals("SISD") == true)
		{
			rPacket.HEAD = HEAD;
			int Index = 0;
			// Each field is assembled least significant byte first, so bytes 1C 00 00 00 give 28,
			// and the result is then passed through PririmexUtil.htonl.
			for(int i = 4; i < 28; i=i+4)
			{
				Header[Index] = Data[i] & 0xFF;
				Header[Index] = Header[Index] + ((Data[i+1] & 0xFF) << 8);
				Header[Index] = Header[Index] + ((Data[i+2] & 0xFF) << 16);
				Header[Index] = Header[Index] + ((Data[i+3] & 0xFF) << 24);
				Header[Index] = PririmexUtil.htonl(Header[Index]);
				Index++;
			}
			// Fields after the marker come in this order: size, type, subtype, error, row count
			// and message type.
			rPacket.PACKET_SIZE = Header[nIdx++];
			rPacket.TYPE 		= Header[nIdx++];
			rPacket.SUB_TYPE 	= Header[nIdx++];
			rPacket.ERROR 		= Header[nIdx++];
			rPacket.NROW 		= Header[nIdx++]; 
			rPacket.MSG_TYPE	= Header[nIdx];
			bResult = true;
		}
		return bResult;
	}
}
