/*
 * Singleton bridge to a navigation plugin service that is reached through a bound binder
 * interface. The expected order is getInstance, then setInit with the context and IDs, then
 * setBind. When onServiceConnected receives the binder, it resolves the serial number, registers
 * iNaviCallback and starts the map. StartMap, ExitMap, runRoute and runPosition do nothing until
 * the binder is set, and again after a disconnection clears it. Position reports from the plugin
 * are written into the shared DATA.nLon and DATA.nLat fields, and setUnBind takes down the
 * connection and the service.
 */
package pririmex.networkq.util.map;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.thinkware.i3dlite.solution.request_plugin;
import com.thinkware.i3dlite.solution.solutionCallback;

import pririmex.networkq.DATA;

import java.nio.ByteBuffer;

public class MapINavi {
	public static MapINavi Instance = null;
	public static synchronized MapINavi getInstance() 
	{
		if (Instance == null) {
			Instance = new MapINavi();
		}
		return Instance;
	}
	public static final int TYPE_INAVI = 2;
	public static final String INAVI_PACKAGENAME = "com.thinkware.i3dlite";
	public static final String INAVI_PLUGIN_PACKAGENAME = "com.thinkware.i3dlite.solution";
	public static final String[] ARRUSEINAVI = { "SHW-M110S", "SHW-M130K", "SHW-M130L", "SHW-M250L", "SHW-M250K", "SHW-M250S", "SHW-M180S", "SHW-M180K", "SHW-M180L", "SHV-E110S", "SHV-E120S", "SHV-E120K", "SHV-E120L" };
	private Context AppContext;
	private String inAgencyID = ""; //대리점ID입니다.
	private String inSolutionID = ""; //솔루션ID입니다.
	private String inSerailNumber = ""; //고객이 사용하고있는 시리얼번호입니다.
	private request_plugin rp = null;
	/**
	 * This becomes true only after onServiceConnected finishes without a registration error, so a
	 * setBind call made before then binds again.
	 */
	private boolean bBound = false;	 			// 서비스 Bound 여부 변수
	public void setInit(Context AppContext, String agencyID, String solutionID)
	{
		this.AppContext = AppContext;
		this.inAgencyID = agencyID;
		this.inSolutionID = solutionID;
	}

	public void setBind()
	{
		// 서비스(request_plugin) bound
		Intent inteSvc = new Intent(AppContext, request_plugin.class);
		inteSvc.setAction("com.thinkware.i3dlite.plugin.solution");  // 서비스 실행.
		// startService returns the resolved component, and the bind intent is pointed at exactly
		// that component.
		ComponentName name = AppContext.startService(inteSvc);
		
		if (!bBound) 
		{
			inteSvc.setComponent(name);
			AppContext.bindService(inteSvc, iNaviServiceConnection, Context.BIND_AUTO_CREATE);
		}		
	}
	public void setUnBind()
	{
		try
		{
			if (bBound) 
			{
				// The flag is cleared before unbinding. stopService still runs whether or not a
				// binding existed.
				bBound = false;			
				// 서비스 UnBound
				AppContext.unbindService(iNaviServiceConnection);
			}			
			// 서비스 종료
			Intent inteSvcStop = new Intent(AppContext, request_plugin.class);
			inteSvcStop.setAction("com.thinkware.i3dlite.plugin.solution");
			AppContext.stopService(inteSvcStop);
		}
		catch (Exception e)
		{
			
		}
	}
	
	public void StartMap()
	{
		if (rp == null)
			return;
		try 
		{
			Intent inteStartTS = new Intent(AppContext, request_plugin.class);
			inteStartTS.setAction("com.thinkware.i3dlite.plugin.solution");
			inteStartTS.putExtra("REQUEST_TYPE", 10000); 		// 이때 request_type을 "10000"를 사용하십니다.

			rp.DeliverIntent(inteStartTS); 						// 아이나비로 인텐트(설정한 request_type)를 보내 아이나비를 컨트롤 할 수 있습니다.
			rp.SetIsUseGPS(true);
		} 
		catch (Exception e) 
		{

		}
	}

	public void ExitMap()
	{
		if (rp == null)
			return;
		try 
		{
			rp.DoINaviClose();
		}
		catch (Exception e) 
		{
		}
	}
		 
	public void runRoute(int nLon, int nLat)
	{
		if (rp == null)	return;

		// Both coordinates must be positive, or the request is skipped silently. Each is divided
		// by 360000 and sent as a double, so 45720000 becomes 127.0 and 13500000 becomes 37.5.
		if(0 < nLon && 0 < nLat)
		{
			double dLon = nLon;
			dLon = dLon / 360000;
			double dLat = nLat;
			dLat = dLat / 360000;
			
			Intent intentRequestRoute = new Intent(AppContext, request_plugin.class);
			intentRequestRoute.setAction("com.thinkware.i3dlite.plugin.solution");
			intentRequestRoute.putExtra("REQUEST_TYPE", 10001); 		// 이때 request_type을 "10001"를 사용하십니다.		 
			intentRequestRoute.putExtra("POSITION_X", dLon); 			// 경도
			intentRequestRoute.putExtra("POSITION_Y", dLat); 			// 위도
			intentRequestRoute.putExtra("POSITION_NAME", ""); 			// 목적지 이름입니다.
			
			try 
			{				
				rp.DeliverIntent(intentRequestRoute); 	  	// 아이나비로 인텐트(설정한 request_type 및 x, y좌표)를 보내 아이나비를 컨트롤 할 수 있습니다. 
			}
			catch (Exception e) 
			{
				
			}
		}
	}
	public void runPosition(int nLon, int nLat)
	{
		if (rp == null)	return;
		if(0 < nLon && 0 < nLat)
		{
			double dLon = nLon;
			dLon = dLon / 360000;
			double dLat = nLat;
			dLat = dLat / 360000;
			
			Intent intentRequestRoute = new Intent(AppContext, request_plugin.class);
			intentRequestRoute.setAction("com.thinkware.i3dlite.plugin.solution");
			// This works like runRoute except that the request type is 10002 instead of 10001.
			intentRequestRoute.putExtra("REQUEST_TYPE", 10002); 		// 이때 request_type을 "10002"를 사용하십니다.		 
			intentRequestRoute.putExtra("POSITION_X", dLon); 			// 경도
			intentRequestRoute.putExtra("POSITION_Y", dLat); 			// 위도
			intentRequestRoute.putExtra("POSITION_NAME", ""); 	 	 	// 목적지 이름입니다.
			
			try 
			{				
				rp.DeliverIntent(intentRequestRoute); 	   	// 아이나비로 인텐트(설정한 request_type 및 x, y좌표)를 보내 아이나비를 컨트롤 할 수 있습니다.
			}
			catch (Exception e) 
			{
				
			}
		}		
	}
	
	private solutionCallback.Stub iNaviCallback = new solutionCallback.Stub() 
	{
		public void setGPSInfo(byte[] b) throws RemoteException 
		{
			// 아이나비로부터 위치 정보를 받습니다.
			ByteBuffer bbuf = ByteBuffer.wrap(b);
			
			double dLon	= bbuf.getDouble(0);	// X좌표(경도)
			double dLat	= bbuf.getDouble(8);	// Y좌표(위도)
			
			// 값확인
			if ( 1 < dLon && 1 < dLat)
			{
				DATA.nLon = (int) (dLon*360000);
				DATA.nLat = (int) (dLat*360000);
			}				
		}

		public void INaviStatus(int iStatus) throws RemoteException 
		{
		}	
	};
	
	public ServiceConnection iNaviServiceConnection = new ServiceConnection() 
	{				
		public void onServiceConnected(ComponentName name, IBinder service) 
		{	
			rp = request_plugin.Stub.asInterface(service);
			try 
			{
				inSerailNumber = rp.GetSerialNumber(inAgencyID, inSolutionID);
				// A null or empty serial from the plugin falls back to the cached
				// DATA.sSerialNumber, and a non-empty serial replaces the cache.
				if (inSerailNumber == null || ( inSerailNumber != null && inSerailNumber.length() <= 0))
					inSerailNumber = DATA.sSerialNumber;
				else
					DATA.sSerialNumber = inSerailNumber;
				
				int nResult = rp.RegisterSolutionResponseCallBack(iNaviCallback, inAgencyID, inSolutionID, inSerailNumber);				
				// Any result other than 1 counts as a failure. The cache is cleared and setUnBind
				// runs, which here only stops the service because bBound is still false, and
				// StartMap is skipped.
				if (nResult != 1)
				{
					Toast.makeText(AppContext, "아이나비 오류 = " + getINaviErrorMsg(nResult), Toast.LENGTH_SHORT).show();
					DATA.sSerialNumber = "";
					setUnBind();
					return;	
				}
			} 
			catch (Exception e)
			{
			}
			
			// This line is also reached when a call above throws, because the catch swallows the
			// exception. In that case the map is still started and bBound is still set.
			StartMap();			
			bBound = true;
		}

		public void onServiceDisconnected(ComponentName name) 
		{
			try 
			{
				rp.UnRegisterSolutionResponseCallBack(iNaviCallback);
			} 
			catch (Exception e)
			{
			}
			// Clearing rp turns every map request into a no-op until the next connection.
			rp = null;
			bBound = false;
		}
	};
	
	/**
	 * Maps plugin result codes to messages. Codes 11 and 12 share one message, and unknown codes
	 * get a generic one.
	 */
	public String getINaviErrorMsg(int nResult)
	{
		switch(nResult)
		{
		case 201: return "시리얼번호 입력 필요";
		case 200: return "재 인증 필요";
		case 300: return "네트웍 문제로 인증 실패, 네트웍 연결하고 사용하세요";
		case 301: return "장기간 사용하지 않아 block된 시리얼 번호임, 고객사에 문의하세요";
		case 302: return "만료된 시리얼번호, 고객사에 문의하세요";
		case 303: return "인증실패";
		case 304: return "이미 사용중인 시리얼번호, 다른 번호로 등록하세요";
		case 305: return "KEYFILE이 손상되었음";
		case 202: return "등록되지 않은 고객ID";
		case 203: return "등록되지 않은 고객Solution ID";
		case 204: return "키 파일 저장 실패";
		case 205: return "AGENCYID 정보가 keyfile과 매칭되지 않음";
		case 206: return "SOLUTIONID 정보가 keyfile과 매칭되지 않음";
		case 306: return "시리얼번호가 잘못 입력";
		case 307: return "지원하지 않는 단말기";
		case 10:  return "ID 미 입력";
		case 11:
		case 12: return "아이나비가 로딩 중";
		}
		return "알 수 없는 오류";
	}	
}
