/*
 * Shows a customer's location on a map next to the device's own position, joined by a straight red
 * line. onCreate reads the customer's coordinates, name, address and phone from the launching
 * intent, turns the coordinates into a GeoPoint and adds two overlays: MyLocation for the device
 * and DestOverlay for the destination marker. The buttons switch between following the device
 * (bTracking true) and jumping to the customer (bTracking false), and MyLocation reads that flag
 * on each location fix. Location and compass updates run only between onResume and onPause.
 */
package pririmex.networkq;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.google.android.maps.Projection;

import java.util.ArrayList;
import java.util.List;

public class ShowCustomerPosition extends MapActivity {
	Button btnCur;			// 현위치
	Button btnTar;			// 도착지
	Button btnClose;		// 닫기
	
	MapController mControl;
	MapView mMap;
	MyLocation mLocation;
	
	ImageButton imgBtnCall;
	
	float mDistance = 0;
	GeoPoint customerGeopoint;

	private String cName;
	private String cAddress;
	private String cPhone;
	
	DestOverlay mCustLocation;
	Drawable marker;
	
	Paint mPaint;
	Path mPath;
	
	protected boolean isRouteDisplayed() {
		return false;
	}
	
	/**
	 * Set by the current-position button and cleared by the destination button; while true, each
	 * location fix in MyLocation recenters the map on the device.
	 */
	boolean bTracking = false;		// 현위치 추적 플래그 
	
	/**
	 * One listener serves all three buttons and tells them apart by view id.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		public void onClick(View v){
			switch ( v.getId() ) {
			case R.id.btnClose:
				finish();
				break;
			case R.id.btnCurPos:
				// getMyLocation is null until the first fix arrives, so only a toast is shown
				// then; tracking is still switched on, so the first fix will center the map.
				if( mLocation.getMyLocation() != null ) {
					mMap.getController().animateTo( mLocation.getMyLocation() );
				}
				else {
					Toast.makeText(ShowCustomerPosition.this, "현 위치 수신 중 입니다", Toast.LENGTH_SHORT).show();
				}
				bTracking = true;				
				break;
			case R.id.btnTarPos:
				mMap.getController().animateTo( customerGeopoint );
				bTracking = false;
				break;			
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.showcustomerposition);
		
		Intent intent = getIntent();
    	
    	String CustomerLat = intent.getStringExtra("LAT");
    	String CustomerLon = intent.getStringExtra("LON");	
    	
    	cName = intent.getStringExtra("NAME");
    	cAddress = intent.getStringExtra("LOCATION");
    	cPhone = intent.getStringExtra("PHONE");

    	btnCur = (Button)findViewById(R.id.btnCurPos);
    	btnTar = (Button)findViewById(R.id.btnTarPos);
    	
    	btnClose = (Button)findViewById(R.id.btnClose);
    	
		marker = getResources().getDrawable(R.drawable.marker);
		
		mMap = (MapView) findViewById(R.id.mapview);
		mControl = mMap.getController();
			
		mControl.setZoom(18);	
		mMap.setBuiltInZoomControls(true);
			
		// The extras are in units of 1/360000 degree: dividing by 360000 gives degrees and
		// multiplying by 1E6 gives GeoPoint microdegrees, so 13320000 becomes 37.0 degrees and
		// then 37000000. Double.parseDouble throws if LAT or LON is missing or not numeric.
		customerGeopoint = new GeoPoint( (int) ( Double.parseDouble(CustomerLat) / 360000 * 1E6 ) ,
				   						 (int) ( Double.parseDouble(CustomerLon) / 360000 * 1E6 ) );
			
		mControl.setCenter( customerGeopoint );
		
		// Added to the overlay list first, so its line is drawn beneath the destination marker
		// added after it.
		mLocation = new MyLocation(this, mMap);
		
		final java.util.List<Overlay> overlays = mMap.getOverlays();
		overlays.add( mLocation );

		mCustLocation = new DestOverlay(marker);
		// Passes the raw strings, so getPoint repeats the conversion above and the marker lands on
		// customerGeopoint.
		mCustLocation.addItems( CustomerLat, CustomerLon, "도착지", "" );
		overlays.add(mCustLocation);
    	
    	btnCur.setOnClickListener(mClickListener);
    	btnTar.setOnClickListener(mClickListener);
    	btnClose.setOnClickListener(mClickListener);
	}	

	@Override
	protected void onDestroy() {
		super.onDestroy();		
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Stops GPS and compass updates while the activity is hidden; onResume turns them back on.
		mLocation.disableMyLocation();
		mLocation.disableCompass();	
	}

	@Override
	protected void onResume() {
		super.onResume();

		mLocation.enableMyLocation();
		mLocation.enableCompass();		
	}
  
	/**
	 * Same scaling as in onCreate, from 1/360000 degree units to microdegrees.
	 */
	private static GeoPoint getPoint(String lat, String lon) {
	        return( new GeoPoint( (int) ( Double.parseDouble(lat) / 360000 * 1E6 ) ,
						          (int) ( Double.parseDouble(lon) / 360000 * 1E6 ) ) );
	}
	
	/**
	 * Holds the destination marker; ItemizedOverlay reads the items back through size and
	 * createItem.
	 */
	private class DestOverlay extends ItemizedOverlay<OverlayItem> {
		
	    private List<OverlayItem> items = new ArrayList<OverlayItem>();
	    private Drawable marker = null;


		public DestOverlay(Drawable marker) {
	      super(marker);
	      this.marker = marker;
	      // Called while the list is still empty, so the overlay has been populated before it is
	      // first drawn.
	      populate();
	    }
	    
	    @Override
	    protected OverlayItem createItem(int i) {
	        return items.get(i);
	    }
	    
	    public int size() {
	        return items.size();
	    }
	    
	    public void addItems(String lat, String lon, String title, String snippet) {
	        items.add(new OverlayItem(getPoint(lat, lon), title, snippet));
	        // populate must follow each change to items, or the overlay keeps showing the old set.
	        populate();
	    }	
	    
	    public void draw (Canvas canvas, MapView mapView, boolean shadow){
	    	
		        super.draw(canvas, mapView, shadow);
		        // Anchors the marker image at its bottom centre so its tip sits on the point.
		        boundCenterBottom(marker);
		}	    	    
	}
	
    /**
     * Device-position overlay that also draws the line to the customer and follows each fix while
     * bTracking is set.
     */
    class MyLocation extends MyLocationOverlay {
    	
    	Paint mPaint;
    	Context mContext;
    	MapView mMapView;
    	
    	public MyLocation(Context context, MapView mapView) {
    		super(context, mapView);
    		
    		mPaint = new Paint();
    		mPaint.setAntiAlias(true);
    		mPaint.setDither(true);
    		// Opaque red, 5 pixels wide, used for the line to the customer.
    		mPaint.setColor(0xffff0000);
    		mPaint.setStyle(Paint.Style.STROKE);
    		mPaint.setStrokeJoin(Paint.Join.ROUND);
    		mPaint.setStrokeCap(Paint.Cap.ROUND);
                mPaint.setStrokeWidth(5);
    		mPaint.setTextSize(20);
    		mPaint.setStyle(Paint.Style.FILL);
    		
    		mContext = context;
    		mMapView = mapView;
    	}
    	
    	protected boolean dispatchTab() {
    		return false;
    	}
    	    	
    	
    	public synchronized void onLocationChanged(Location location) {
    		super.onLocationChanged(location);
    		
    		// Only while the user has chosen to follow the device; otherwise fixes update the dot
    		// but leave the view where it is.
    		if( bTracking ) {
    			mControl.setCenter( mLocation.getMyLocation() );
    			mMap.getController().animateTo( mLocation.getMyLocation() );			
    			mMapView.invalidate();
    		}
    	}

    
    	
    	public synchronized boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {

	    	Projection projection = mapView.getProjection();
	    	
	    	// Skipped in the shadow pass, so the line is drawn once per frame, and skipped until
	    	// the first fix is known.
	    	if(mLocation.getMyLocation() != null && !shadow) {
	
		    	Point me = new Point();
		    	projection.toPixels(mLocation.getMyLocation(), me);
		
		    	Point you = new Point();
		    	projection.toPixels(customerGeopoint, you);
		    	
		    	canvas.drawLine(me.x, me.y, you.x, you.y, mPaint);
	    	}
	    	
	    	// The superclass then draws the location dot over the line.
	    	return super.draw(canvas, mapView, shadow, when);
    	}
    }

}
