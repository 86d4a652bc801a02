// Stands for com.google.android.maps.MapController (Google Maps v1 add-on): moves and zooms its MapView.
package com.google.android.maps;

public class MapController {
    private final MapView map;

    MapController(MapView map) {
        this.map = map;
    }

    public int setZoom(int zoomLevel) {
        map.zoom = Math.max(1, Math.min(21, zoomLevel));
        map.invalidate();
        return map.zoom;
    }

    public void setCenter(GeoPoint point) {
        map.center = point;
        map.invalidate();
    }

    public void animateTo(GeoPoint point) {
        setCenter(point);
    }
}
