/*
 * Starts an external map app and hands it a destination or a position through a
 * RousenServiceConnect link. getInstance gives one shared object. setInit must run first to store
 * the context and open the link, because each later call either returns early without the link or
 * uses that context. runRoute and runPosition both launch the app, convert the coordinates and
 * send an SI_ROUTE, with message code 200 or 202.
 */
package pririmex.networkq.util.map;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.rousen.service.RousenServiceConnect;
import com.rousen.struct.SI_ROUTE;

public class MapRousen {

	public static final String ROUSEN_PACKAGENAME = "com.rousen.app";
	public static final int TYPE_ROUSEN = 1;
	
	public static MapRousen Instance = null;
	public RousenServiceConnect rs = null;
	public Context AppContext = null;
	
	static public synchronized MapRousen getInstance()
	{
		if( Instance == null ) Instance = new MapRousen();
		return Instance;
	}
	
	// 기기 모델명 목록
	public static final String[] ARRUSEROUSEN = {

		"SHW-M110S",
		"SHW-M130K", "SHW-M130L",
		"IM-A720L", "IM-A710K",
		"SKY IM-A600S",
		"SHW-M190S",
		"SHW-M250S","SHW-M250L", "SHW-M250K",
		"LG-KU5900",
		"SHV-E110S",
		"LG-LU6200",
		"SHV-E120S","SHV-E120L",
		"IM-A760S",
		"IM-A780L",
	};
	
	
	public void setInit( Context context )
	{
		AppContext = context;
		// ReciveMessage is left empty, so any message the service sends back is dropped.
		rs = new RousenServiceConnect( AppContext ) {
			
			@Override
			public void ReciveMessage(int what, int arg, Object obj) {
				
			}
		};
		
		
	}
	
	public void StartMap()
	{
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		
		// The target is the class named package + ".rousen" inside that package; NEW_TASK is
		// required because AppContext need not be an Activity.
		intent.setComponent(new ComponentName(ROUSEN_PACKAGENAME, ROUSEN_PACKAGENAME+".rousen"));
		intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
		AppContext.startActivity(intent);
	    
	}
	
	public void ExitMap()
	{
		// Close errors are swallowed, so ExitMap never throws.
		if( rs == null ) return;
		try {
			rs.close();
		} catch (Exception e) {
		}
	}
	
	public void runRoute( int lon, int lat )
	{
		if( rs == null ) return;
		
		// Zero or negative coordinates are rejected before the app is launched.
		if(lon <=0 || lat <=0 ) return;
		
		StartMap();
		
		try {
			// 1/100초 단위 좌표를 도 단위로 변환
			double fLon = (double)lon/(60*60*100);
			double fLat = (double)lat/(60*60*100);

			SI_ROUTE route = new SI_ROUTE();

			// 도 단위를 1/1024초 단위로 변환
			route.end_Longitude = (int)(fLon * 1024 * 3600);
			// Both values use a net factor of 1024/100 = 10.24 on the input, truncated toward
			// zero: 360000 (one degree) becomes 3686400.
			route.end_Latitude  = (int)(fLat * 1024 * 3600);
			// All three mid pairs are zero, so only the end point carries a location.
			route.mid1_Longitude = 0;
			route.mid1_Latitude = 0;
			route.mid2_Longitude = 0;
			route.mid2_Latitude = 0;
			route.mid3_Latitude = 0;
			route.mid3_Longitude = 0;
			rs.SendMessage( 200, route);

		} catch (Exception e) {
		}
	}
	
	public void runPosition( int lon, int lat )
	{
		if( rs == null ) return;
		
		if(lon <=0 || lat <=0 ) return;
		
		StartMap();
		
		try {
			// 1/100초 단위 좌표를 도 단위로 변환
			double fLon = (double)lon/(60*60*100);
			double fLat = (double)lat/(60*60*100);

			SI_ROUTE route = new SI_ROUTE();

			// 도 단위를 1/1024초 단위로 변환
			route.end_Longitude = (int)(fLon * 1024 * 3600);
			route.end_Latitude  = (int)(fLat * 1024 * 3600);
			route.mid1_Longitude = 0;
			route.mid1_Latitude = 0;
			route.mid2_Longitude = 0;
			route.mid2_Latitude = 0;
			route.mid3_Latitude = 0;
			route.mid3_Longitude = 0;
			// The payload is the same as in runRoute; only the message code differs.
			rs.SendMessage( 202, route);

		} catch (Exception e) {
		}
	}
}
