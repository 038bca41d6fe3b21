// Stand-in for Google Play services' camera move (play-services-maps), whose real one is built by
// Google Play services: a target and zoom, or bounds to fit into the map view, applied by
// GoogleMap.moveCamera with Web Mercator math (256 dp wide world at zoom 0).
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;
    private static final double WORLD_DP = 256;

    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = null;
        this.padding = 0;
    }

    CameraUpdate(LatLngBounds bounds, int padding) {
        this.target = null;
        this.zoom = 0f;
        this.bounds = bounds;
        this.padding = padding;
    }

    /** The camera after this update, on a map shown in view (null before the map is laid out). */
    CameraPosition apply(CameraPosition current, View view) {
        if (bounds == null) {
            return new CameraPosition(target, clamp(zoom), current.tilt, current.bearing);
        }
        int width = view == null ? 0 : view.getWidth();
        int height = view == null ? 0 : view.getHeight();
        if (width == 0 || height == 0) {
            throw new IllegalStateException("Map size can't be 0. Most likely, layout has not yet occurred for the map view.");
        }
        double density = view.getResources().getDisplayMetrics().density;
        double west = x(bounds.southwest.longitude);
        double dx = x(bounds.northeast.longitude) - west;
        if (dx < 0) dx += 1; // the bounds cross the 180th meridian
        double north = y(bounds.northeast.latitude);
        double south = y(bounds.southwest.latitude);
        double dy = south - north;
        double zoomX = log2((width - 2.0 * padding) / (WORLD_DP * density * dx));
        double zoomY = log2((height - 2.0 * padding) / (WORLD_DP * density * dy));
        double centerX = west + dx / 2;
        if (centerX > 1) centerX -= 1;
        LatLng center = new LatLng(latitude((north + south) / 2), centerX * 360 - 180);
        return new CameraPosition(center, clamp((float) Math.min(zoomX, zoomY)), current.tilt, current.bearing);
    }

    private static float clamp(float zoom) {
        if (Float.isNaN(zoom)) return MIN_ZOOM;
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }

    /** Web Mercator x of a longitude, 0..1 from west to east. */
    private static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    /** Web Mercator y of a latitude, 0..1 from north to south. */
    private static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static double latitude(double y) {
        return Math.toDegrees(2 * Math.atan(Math.exp((0.5 - y) * 2 * Math.PI)) - Math.PI / 2);
    }
}
