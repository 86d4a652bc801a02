/*
 * Singleton bridge to an external navigation app. setInit stores the context and opens a service
 * connection, which must happen before any other call. StartMap launches the app's launcher
 * activity. runRoute and runPosition launch it and then send a destination as message type 200 or
 * 202. ExitMap closes the connection.
 */
package pririmex.networkq;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.rousen.service.RousenServiceConnect;
import com.rousen.struct.SI_ROUTE;

public class MapRousen {

	/**
	 * Created lazily by getInstance, which is synchronized so that concurrent first calls share
	 * one instance.
	 */
	public static MapRousen Instance = null; // 한개의 인스턴스를 생성하기위해 NULL값으로 생성한다.

	private Context AppContext;
	private RousenServiceConnect rs = null;

	public static final int TYPE_ROUSEN = 1;

	public static final String ROUSEN_PACKAGENAME = "com.rousen.app";

	public static final String[] ARRUSEROUSEN = new String[] { "SHW-M110S", "SHW-M130K", "SHW-M130L", "IM-A720L",
			"IM-A710K", "SKY IM-A600S", "SHW-M190S", "SHW-M250S", "SHW-M250L", "SHW-M250K", "LG-KU5900", "SHV-E110S",
			"LG-LU6200", "SHV-E120S", "SHV-E120L", "IM-A760S", "IM-A780L" };

	public static synchronized MapRousen getInstance() {
		if (Instance == null) {
			Instance = new MapRousen();
		}

		return Instance;
	}

	public void setInit(Context context) {
		AppContext = context;

		// Messages coming back from the service are ignored; only SendMessage and close are used.
		rs = new RousenServiceConnect(context) {
			@Override
			public void ReciveMessage(int type_msg, int result_length, Object inParam1) {
			}
		};
	}

	public void StartMap() {
		Intent i = new Intent();
		i.setAction(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_LAUNCHER);
		i.setComponent(new ComponentName(ROUSEN_PACKAGENAME, "com.rousen.app.rousen"));
		// NEW_TASK lets startActivity work when AppContext is not an Activity context.
		i.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
		AppContext.startActivity(i);
	}

	public void ExitMap() {

		if (rs == null)
			return;

		try {
			rs.close();
		} catch (Exception e) {

		}
	}

	public void runRoute(int destX, int destY) {

		if (rs == null)
			return;

		// Zero or negative coordinates are rejected before the app is launched.
		if (destX <= 0 || destY <= 0)
			return;

		StartMap();
		// The input is divided by 360000, multiplied by 0x384000 (3686400) and then truncated,
		// which scales it by 10.24; for example, destX 360000 gives 1.0 and then end_Longitude
		// 3686400.
		double dEndLongitude = ((double) destX) / 360000;
		double dEndLatitude = ((double) destY) / 360000;

		try {
			SI_ROUTE route_info = new SI_ROUTE();
			route_info.end_Longitude = (int) (((double) dEndLongitude) * 0x384000);
			route_info.end_Latitude = (int) (((double) dEndLatitude) * 0x384000);

			// No waypoints are sent, so all three mid points are zeroed.
			route_info.mid1_Latitude = 0;
			route_info.mid1_Longitude = 0;
			route_info.mid2_Latitude = 0;
			route_info.mid2_Longitude = 0;
			route_info.mid3_Latitude = 0;
			route_info.mid3_Longitude = 0;
			// Exceptions from building or sending are swallowed, so the caller gets no signal that
			// the send failed.
			rs.SendMessage(200, route_info);
		} catch (Exception e) {

		}

	}

	public void runPosition(int nX, int nY) {

		if (rs == null)
			return;

		if (nX <= 0 || nY <= 0)
			return;

		StartMap();

		double dX = ((double) nX) / 360000;
		double dY = ((double) nY) / 360000;

		try {
			SI_ROUTE route_info = new SI_ROUTE();
			// The scaling is the same as in runRoute; only the message type 202 differs.
			route_info.end_Longitude = (int) (((double) dX) * 0x384000);
			route_info.end_Latitude = (int) (((double) dY) * 0x384000);

			route_info.mid1_Latitude = 0;
			route_info.mid1_Longitude = 0;
			route_info.mid2_Latitude = 0;
			route_info.mid2_Longitude = 0;
			route_info.mid3_Latitude = 0;
			route_info.mid3_Longitude = 0;
			rs.SendMessage(202, route_info);
		} catch (Exception e) {

		}
	}

}
