// Stands for com.google.android.maps.MyLocationOverlay (Google Maps v1 add-on): follows the device position from
// the LocationManager and draws it as a dot.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class MyLocationOverlay extends Overlay implements LocationListener {
    private final LocationManager manager;
    private final MapView mapView;
    private final Paint paint = new Paint();
    private GeoPoint myLocation;

    public MyLocationOverlay(Context context, MapView mapView) {
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.mapView = mapView;
        paint.setColor(0xff0000ff);
    }

    /**
     * Listens only to the GPS provider, once a second; the add-on also registers the network
     * provider.
     */
    public synchronized boolean enableMyLocation() {
        try {
            Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last != null) onLocationChanged(last);
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
            return true;
        } catch (SecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    public synchronized void disableMyLocation() {
        manager.removeUpdates(this);
    }

    /** No compass sensor is read here: false, as the add-on answers when none is available. */
    public boolean enableCompass() {
        return false;
    }

    public void disableCompass() {
    }

    public synchronized GeoPoint getMyLocation() {
        return myLocation;
    }

    @Override
    public synchronized void onLocationChanged(Location location) {
        myLocation = new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6));
        mapView.postInvalidate();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public synchronized boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
        if (myLocation != null && !shadow) {
            Point p = mapView.getProjection().toPixels(myLocation, null);
            canvas.drawCircle(p.x, p.y, 8, paint);
        }
        return false;
    }
}
