// Stands in for the Google Maps SDK's GoogleMap: keeps a camera and markers, reports camera moves and taps to the app's listeners, and shows a plain placeholder with the open info window.
package com.google.android.gms.maps;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0);
    private boolean cameraReportPending = false;
    private Marker infoWindowMarker;

    private OnCameraIdleListener cameraIdleListener;
    private OnCameraMoveListener cameraMoveListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;

    private FrameLayout view;
    private TextView infoWindowView;

    GoogleMap() {
    }

    /**
     * The placeholder: a plain map-coloured area with the open info window, if any, in its middle.
     * Tapping the info window is the same as clickInfoWindow().
     */
    FrameLayout createView(Context context) {
        view = new FrameLayout(context);
        view.setBackgroundColor(Color.rgb(0xDD, 0xE8, 0xD0));
        infoWindowView = new TextView(context);
        infoWindowView.setBackgroundColor(Color.WHITE);
        infoWindowView.setTextColor(Color.BLACK);
        infoWindowView.setGravity(Gravity.CENTER);
        infoWindowView.setPadding(24, 12, 24, 12);
        infoWindowView.setOnClickListener(v -> clickInfoWindow());
        view.addView(infoWindowView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        showInfoWindowView();
        return view;
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * The placeholder draws no buildings.
     */
    public final void setBuildingsEnabled(boolean enabled) {
    }

    /**
     * The placeholder shows no my-location layer and no my-location button.
     */
    public final void setMyLocationEnabled(boolean enabled) {
    }

    public final CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public final void moveCamera(CameraUpdate update) {
        moveTo(update.position);
    }

    /**
     * The stand-in has no frames to animate: the camera is at the end position at once, and the
     * listeners hear of it as of a move.
     */
    public final void animateCamera(CameraUpdate update) {
        moveTo(update.position);
    }

    public final Projection getProjection() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        boolean laidOut = view != null && view.getWidth() > 0 && view.getHeight() > 0;
        int width = laidOut ? view.getWidth() : metrics.widthPixels;
        int height = laidOut ? view.getHeight() : metrics.heightPixels;
        return new Projection(cameraPosition, width / metrics.density, height / metrics.density);
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public final void clear() {
        markers.clear();
        infoWindowMarker = null;
        showInfoWindowView();
    }

    public final void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public final void setOnCameraMoveListener(OnCameraMoveListener listener) {
        cameraMoveListener = listener;
    }

    /**
     * There is no my-location button to tap, so the listener is not kept.
     */
    public final void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public final void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    /*
     * What a person's taps do on a real map; tests, and the placeholder view, call these.
     */

    public final List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public final Marker getInfoWindowMarker() {
        return infoWindowMarker;
    }

    /**
     * Taps a marker. Unless the listener consumes the tap, its info window opens and the camera
     * moves to it.
     */
    public final void clickMarker(Marker marker) {
        if (markerClickListener != null && markerClickListener.onMarkerClick(marker)) {
            return;
        }
        marker.showInfoWindow();
        moveTo(new CameraPosition(marker.getPosition(), cameraPosition.zoom));
    }

    /**
     * Taps the open info window, if there is one.
     */
    public final void clickInfoWindow() {
        if (infoWindowMarker != null && infoWindowClickListener != null) {
            infoWindowClickListener.onInfoWindowClick(infoWindowMarker);
        }
    }

    /*
     * Used by Marker.
     */

    /**
     * As on a real map, a marker without a title has no info window.
     */
    public final void showInfoWindow(Marker marker) {
        if (markers.contains(marker) && marker.getTitle() != null) {
            infoWindowMarker = marker;
            showInfoWindowView();
        }
    }

    public final void removeMarker(Marker marker) {
        markers.remove(marker);
        if (infoWindowMarker == marker) {
            infoWindowMarker = null;
            showInfoWindowView();
        }
    }

    /**
     * The camera is at the new position at once; the move and idle listeners hear of it later on
     * the main thread, once for moves made in a row, as when a real camera settles.
     */
    private void moveTo(CameraPosition position) {
        cameraPosition = position;
        if (!cameraReportPending) {
            cameraReportPending = true;
            mainHandler.post(() -> {
                cameraReportPending = false;
                if (cameraMoveListener != null) {
                    cameraMoveListener.onCameraMove();
                }
                if (cameraIdleListener != null) {
                    cameraIdleListener.onCameraIdle();
                }
            });
        }
    }

    private void showInfoWindowView() {
        if (infoWindowView == null) {
            return;
        }
        if (infoWindowMarker == null) {
            infoWindowView.setVisibility(View.GONE);
            return;
        }
        String snippet = infoWindowMarker.getSnippet();
        infoWindowView.setText(snippet == null ? infoWindowMarker.getTitle() : infoWindowMarker.getTitle() + "\n" + snippet);
        infoWindowView.setVisibility(View.VISIBLE);
    }
}
