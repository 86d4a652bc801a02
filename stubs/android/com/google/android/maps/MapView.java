// Stands for com.google.android.maps.MapView (Google Maps v1 add-on): a plain view that draws its overlays around a
// center point at a zoom level (Web Mercator scale), without map tiles.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
    GeoPoint center = new GeoPoint(0, 0);
    int zoom = 1;
    private final List<Overlay> overlays = new ArrayList<>();
    private final MapController controller = new MapController(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    /**
     * Only sets the view clickable; the add-on also shows on-screen zoom controls.
     */
    public void setBuiltInZoomControls(boolean on) {
        setClickable(on);
    }

    public Projection getProjection() {
        return (in, out) -> {
            Point p = out != null ? out : new Point();
            double scale = 256 * Math.pow(2, zoom) / 360.0;
            p.x = getWidth() / 2 + (int) Math.round((in.getLongitudeE6() - center.getLongitudeE6()) / 1E6 * scale);
            p.y = getHeight() / 2 - (int) Math.round((mercator(in) - mercator(center)) * scale);
            return p;
        };
    }

    private static double mercator(GeoPoint g) {
        double lat = Math.toRadians(g.getLatitudeE6() / 1E6);
        return Math.toDegrees(Math.log(Math.tan(Math.PI / 4 + lat / 2)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long when = getDrawingTime();
        for (Overlay o : overlays) {
            o.draw(canvas, this, true, when);
            o.draw(canvas, this, false, when);
        }
    }
}
