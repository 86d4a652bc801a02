// Stands for com.google.android.maps.Projection (Google Maps v1 add-on): turns positions into screen pixels.
package com.google.android.maps;

import android.graphics.Point;

public interface Projection {
    Point toPixels(GeoPoint in, Point out);
}
