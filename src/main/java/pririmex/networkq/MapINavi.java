/*
 * Wraps a bound navigation plugin service in a lazily created singleton. Callers call setInit with
 * a context and two identifiers, then setBind, which starts and binds the service; on connection a
 * serial number is fetched or the stored one reused, a GPS callback is registered, and on success
 * the map is launched and bBound set. runRoute and runPosition then send position requests through
 * the same binder, and each request method returns silently while rp is null. Positions travel as
 * integers scaled by 360000: outgoing values are divided, incoming GPS doubles multiplied back
 * into DATA.
 */
package pririmex.networkq;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.thinkware.i3dlite.solution.request_plugin;
import com.thinkware.i3dlite.solution.solutionCallback;

import java.nio.ByteBuffer;

public class MapINavi{
	public static final String INAVI_PACKAGENAME = "com.thinkware.i3dlite";
	public static final String INAVI_PLUGIN_PACKAGENAME = "com.thinkware.i3dlite.solution";

	/** 단독 USE INAVI 제조사 */
	public static final String ARRUSEINAVI[] = new String[]{"SHW-M110S",
															"SHW-M130K",
															"SHW-M130L",
															"SHW-M250L",
															"SHW-M250K",
															"SHW-M250S",
															"SHW-M180S",
															"SHW-M180K",
															"SHW-M180L",
															"SHV-E110S",
															"SHV-E120S",
															"SHV-E120K",
															"SHV-E120L",
															
	};
	
	public static final int TYPE_INAVI = 2;
	/**
	 * Public, but getInstance is the synchronized path that creates it once.
	 */
	public static MapINavi Instance;
	
	private Context AppContext;
	
	/** 아이나비 연동용 키 Value값 */
	private String inAgencyID = "";
	private String inSolutionID = "";
	private String inSerailNumber = "";							/** 인증시에 반환되는 SerialNumber */
	
	/** 서비스와 연결되면 request_plugin Object 취득 */
	private com.thinkware.i3dlite.solution.request_plugin rp = null;
	
	/**
	 * Set only after a successful registration in onServiceConnected and cleared by setUnBind and
	 * on disconnect; setBind checks it before binding.
	 */
	private boolean bBound = false;
	
	/** MapINavi Object 취득 */	
	public static synchronized MapINavi getInstance() 
	{		
		// Creation is lazy and guarded by the class lock, so concurrent first calls still share
		// one instance.
		if (Instance == null) 
		{
			Instance = new MapINavi();
		}
		return Instance;
	}
    
	/**
	 * Must run before setBind, since every Intent here is built from AppContext.
	 */
	public void setInit(Context context, String AGENCYID, String SOLUTIONID)
	{	    		
		this.AppContext = context;
		this.inAgencyID = AGENCYID; 
		this.inSolutionID = SOLUTIONID;  	
	}	
	
	//아이나비 바인드
	public void setBind() //iNaviServiceConnection Bind
	{
		// The service is started explicitly, so it keeps running until setUnBind calls
		// stopService, and the ComponentName returned by startService is then set on the intent
		// passed to bindService.
		Intent serviceIinet = new Intent(AppContext, com.thinkware.i3dlite.solution.request_plugin.class);
		serviceIinet.setAction("com.thinkware.i3dlite.plugin.solution");
		
		ComponentName cn = AppContext.startService(serviceIinet);
		
		// bBound turns true only inside onServiceConnected after registration, so this check
		// guards only against rebinding after that point.
		if(!bBound)
		{
			serviceIinet.setComponent(cn);
			AppContext.bindService(serviceIinet, iNaviServiceConnection, Context.BIND_AUTO_CREATE);
		}
	}
	
	/** iNavi UnBind */
	public void setUnBind()
	{
		try
		{	
			// Unbinding happens only while bBound is true, but the stop request is sent in every
			// case; any exception along the way is ignored.
			if(bBound)
			{
				bBound = false;
				AppContext.unbindService(iNaviServiceConnection);
			}
			
			Intent serviceIinet = new Intent(AppContext, com.thinkware.i3dlite.solution.request_plugin.class);
			serviceIinet.setAction("com.thinkware.i3dlite.plugin.solution");
			AppContext.stopService(serviceIinet);
		}
		catch(Exception e){}
	}
	
	/** 아이나비 실행 */
	public void StartMap()
	{
		if (rp == null)
		{
			return;
		}
		
		try
		{
			Intent serviceIintent = new Intent(AppContext, com.thinkware.i3dlite.solution.request_plugin.class);
			serviceIintent.setAction("com.thinkware.i3dlite.plugin.solution");
			serviceIintent.putExtra("REQUEST_TYPE", 10000);//아이나비 실행			
			// Called from onServiceConnected once registration is done; a failed delivery or GPS
			// switch is ignored.
			rp.DeliverIntent(serviceIintent);
			rp.SetIsUseGPS(true);
		}
		catch(Exception e)
		{
		}
	}
	
	/** 아이나비 종료 */
	public void ExitMap()
	{
		if (rp == null)
		{
			return;
		}

		try
		{
			rp.DoINaviClose();
		}
		catch(Exception e) {}
	}
	
	/** 아이나비 길안내 실행 */
	public void runRoute(int lon, int lat)
	{
		if (rp == null) 
		{
			return;
		}
		
		// Both coordinates must be positive or nothing is sent; each is divided by 360000, e.g.
		// 45720000 becomes 127.0 and 13500000 becomes 37.5, then sent with request type 10001 and
		// an empty name.
		if(lon>0 && lat>0)
		{
			double dLon = (double)lon;
			dLon = dLon/360000;	//경도값을 iNavi에서 사용하는 값으로 매칭
			double dLat = (double)lat;
			dLat = dLat/360000;	//위도값을 iNavi에서 사용하는 값으로 매칭
			
			Intent serviceIintent = new Intent(AppContext, com.thinkware.i3dlite.solution.request_plugin.class);
			serviceIintent.setAction("com.thinkware.i3dlite.plugin.solution");
			serviceIintent.putExtra("REQUEST_TYPE", 10001);
			serviceIintent.putExtra("POSITION_X", dLon);//x Pos(X)
			serviceIintent.putExtra("POSITION_Y", dLat);//y Pos(Y)
			serviceIintent.putExtra("POSITION_NAME", "");//Destination name
			try
			{
				rp.DeliverIntent(serviceIintent);
			}
			catch (Exception e)
			{
			}
		}
	}
	
	/** 아이나비 위치 실행 */
	public void runPosition(int lon, int lat)
	{
		if (rp == null) 
		{
			return;
		}
		
		// Same checks and conversion as runRoute, differing only in request type 10002.
		if(lon>0 && lat>0)
		{
			double dLon = (double)lon;
			dLon = dLon/360000;	//경도값을 iNavi에서 사용하는 값으로 매칭
			double dLat = (double)lat;
			dLat = dLat/360000;	//위도값을 iNavi에서 사용하는 값으로 매칭
			
			Intent serviceIintent = new Intent(AppContext, com.thinkware.i3dlite.solution.request_plugin.class);
			serviceIintent.setAction("com.thinkware.i3dlite.plugin.solution");
			serviceIintent.putExtra("REQUEST_TYPE", 10002);
			serviceIintent.putExtra("POSITION_X", dLon);//x Pos(X)
			serviceIintent.putExtra("POSITION_Y", dLat);//y Pos(Y)
			serviceIintent.putExtra("POSITION_NAME", "");//Destination name
			try
			{
				rp.DeliverIntent(serviceIintent);
			}
			catch (Exception e1)
			{
			}
		}
	}
	
	/** 아이나비에서 위치정보 수신 */	
	private com.thinkware.i3dlite.solution.solutionCallback.Stub iNaviCallback = new com.thinkware.i3dlite.solution.solutionCallback.Stub()
	{	
		@Override
		public void setGPSInfo(byte[] gpsInfo) throws RemoteException 
		{
			// The payload is read as two doubles in ByteBuffer's default big-endian order,
			// longitude at offset 0 and latitude at offset 8; a buffer shorter than 16 bytes
			// throws.
			ByteBuffer bbResult = ByteBuffer.wrap(gpsInfo);
			double dLon = bbResult.getDouble(0);
			double dLat = bbResult.getDouble(8);
			// Values of 1 or less are ignored so zero readings do not overwrite DATA; accepted
			// values are scaled back, e.g. 127.0 becomes 45720000, with the int cast truncating
			// toward zero.
			if(dLon>1 && dLat >1)
			{
				DATA.nLon = (int)(dLon * 360000);
				DATA.nLat = (int)(dLat * 360000);
			}
		}
		
		@Override
		public void INaviStatus(int arg0) throws RemoteException 
		{
		}
	};
	
	/** 인증 등록지 결과 처리 */
	private ServiceConnection iNaviServiceConnection = new ServiceConnection()
	{
		
		@Override
		public void onServiceConnected(ComponentName arg0, IBinder arg1)
		{
			// rp is assigned before registration, so the request methods can reach the service
			// from this point.
			rp = com.thinkware.i3dlite.solution.request_plugin.Stub.asInterface(arg1);
			
			try {
				inSerailNumber = rp.GetSerialNumber(inAgencyID, inSolutionID);
				if(inSerailNumber != null && inSerailNumber.length()>0)
				{
					//받아온 시리얼번호를 저장
					DATA.sSerialNumber = inSerailNumber;
				} else {
					//시리얼번호를 받지 못하면 저장된 시리얼번호를 사용
					inSerailNumber = DATA.sSerialNumber;					
				}
				// Any result other than 1 shows the mapped error text, clears the stored serial so
				// it is not reused as the fallback, and unbinds.
				int nResult = rp.RegisterSolutionResponseCallBack(iNaviCallback, inAgencyID, inSolutionID, inSerailNumber);				
				
				if (nResult != 1)
				{
					Toast.makeText(AppContext, "아이나비 오류 = " + getINaviErrorMsg(nResult), Toast.LENGTH_SHORT).show();
					DATA.sSerialNumber = "";
					setUnBind();
					return;
				}
			}
			catch(Exception e)
			{
			}
			// Reached after success and also after an exception in the block above, since the
			// catch is empty; both mark the connection bound.
			StartMap();
			bBound = true;
		}
		
		@Override
		public void onServiceDisconnected(ComponentName arg0)
		{
			try
			{
				// Any exception from unregistering is ignored and rp is cleared anyway, so later
				// requests return early until the next connection.
				rp.UnRegisterSolutionResponseCallBack(iNaviCallback);
			}
			catch(Exception e)
			{
			}
			rp = null;
			bBound = false;
		}
	};
	
	/**
	 * Maps a registration result code to the toast text; codes 11 and 12 share one message, and
	 * any code without a case gets the default text.
	 */
	public String getINaviErrorMsg(int nErrorCode)
    {
    	String strErrMsg = "";
		switch (nErrorCode)    
		{
           case 307:
        	   strErrMsg = "지원하지 않는 단말기";
        	   break;
           case 306:
        	   strErrMsg = "시리얼번호가 잘못 입력";
        	   break;
           case 305:
        	   strErrMsg = "KEYFILE이 손상되었음";
        	   break;
           case 304:
        	   strErrMsg = "이미 사용중인 시리얼번호, 다른 번호로 등록하세요";
        	   break;
           case 303:
        	   strErrMsg = "인증실패";
        	   break;
           case 302:
        	   strErrMsg = "만료된 시리얼번호, 고객사에 문의하세요";
        	   break;
           case 301:
        	   strErrMsg = "장기간 사용하지 않아 block된 시리얼 번호임, 고객사에 문의하세요";
        	   break;
           case 300:
        	   strErrMsg = "네트웍 문제로 인증 실패, 네트웍 연결하고 사용하세요";
        	   break;
           case 206:
        	   strErrMsg = "SOLUTIONID 정보가 keyfile과 매칭되지 않음";
        	   break;
           case 205:
        	   strErrMsg = "AGENCYID 정보가 keyfile과 매칭되지 않음";
        	   break;
           case 204:
        	   strErrMsg = "키 파일 저장 실패";
        	   break;
           case 203:
        	   strErrMsg = "등록되지 않은 고객Solution ID";
        	   break;
           case 202:
        	   strErrMsg = "등록되지 않은 고객ID";
        	   break;
           case 201:
        	   strErrMsg = "시리얼번호 입력 필요";
        	   break;
           case 200:
        	   strErrMsg = "재 인증 필요";
        	   break;
           case 12:
           case 11:
        	   strErrMsg = "아이나비가 로딩 중";
        	   break;
           case 10:
        	   strErrMsg = "ID 미 입력";
        	   break;
           default:
        	   strErrMsg = "알 수 없는 오류";
        	   break;
       }
		return strErrMsg;
    }
}
