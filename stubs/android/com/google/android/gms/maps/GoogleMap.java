// Stand-in for Google Play services' map (play-services-maps): only Google Play services draws a
// map, and none is here. This one keeps what the app puts on it (markers, camera, style,
// listeners) and draws nothing. What a user would do on a drawn map, a test or a view does
// through the perform* methods; getMarkers and getMapStyle show what the map holds.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = CameraPosition.fromLatLngZoom(new LatLng(0, 0), CameraUpdate.MIN_ZOOM);
    private MapStyleOptions mapStyle;
    private View view;
    private int markerCount;

    private OnCameraIdleListener onCameraIdleListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMapClickListener onMapClickListener;
    private OnMarkerDragListener onMarkerDragListener;

    GoogleMap() {
    }

    /** The view the map is shown in; its size is what newLatLngBounds fits into. */
    void setView(View view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, "m" + markerCount++, options);
        markers.add(marker);
        return marker;
    }

    /** What Marker.remove calls (stand-in only). */
    public void removeMarker(Marker marker) {
        markers.remove(marker);
    }

    public void clear() {
        markers.clear();
    }

    /** Moves at once, then tells the camera-idle listener that the camera has stopped. */
    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.apply(cameraPosition, view);
        if (onCameraIdleListener != null) {
            onCameraIdleListener.onCameraIdle();
        }
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /** Keeps the style; with no renderer there is nothing that could reject it. */
    public boolean setMapStyle(MapStyleOptions style) {
        mapStyle = style;
        return true;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        onMarkerDragListener = listener;
    }

    // What the map holds, and what a user does on it (stand-in only)

    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public MapStyleOptions getMapStyle() {
        return mapStyle;
    }

    /** A tap on the marker; true when the marker-click listener consumed it. */
    public boolean performMarkerClick(Marker marker) {
        return onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker);
    }

    /** A tap on the map, away from any marker. */
    public void performMapClick(LatLng point) {
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(point);
        }
    }

    /** A long press on a draggable marker and a drag to the point; other markers don't move. */
    public void performMarkerDrag(Marker marker, LatLng to) {
        if (!marker.isDraggable()) {
            return;
        }
        if (onMarkerDragListener != null) {
            onMarkerDragListener.onMarkerDragStart(marker);
        }
        marker.setPosition(to);
        if (onMarkerDragListener != null) {
            onMarkerDragListener.onMarkerDrag(marker);
            onMarkerDragListener.onMarkerDragEnd(marker);
        }
    }
}
