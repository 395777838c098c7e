// Stand-in for AMap's MapView (no map tiles): a FrameLayout holding its AMap; markers are clickable ImageViews (tag = the Marker, content description = its title) placed by Web-Mercator projection around the camera centre, the open info window sits above its marker, the my-location icon and accuracy circle are drawn at the last fix, a tap on empty map reaches OnMapClickListener.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

public class MapView extends FrameLayout {
    private static final double EARTH_CIRCUMFERENCE_M = 2 * Math.PI * 6378137;

    private AMap map;
    private View infoWindow;
    private Marker infoWindowMarker;
    private ImageView myLocationView;
    private Button myLocationButton;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float tapX = -1;
    private float tapY = -1;
    private boolean destroyed;

    public MapView(Context context) {
        super(context);
        init();
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setBackgroundColor(Color.rgb(0xEE, 0xEB, 0xE3));
        setClickable(true);
        setWillNotDraw(false);
    }

    /** Nothing of the camera is saved across instances, so there is nothing to restore. */
    public void onCreate(Bundle savedInstanceState) {
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(this);
        }
        return map;
    }

    /** Nothing is drawn continuously, so resuming and pausing have nothing to start or stop. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        if (map != null) {
            map.destroy();
        }
    }

    // ---- called by AMap ----

    void addMarkerView(final Marker marker) {
        ImageView icon = new ImageView(getContext());
        BitmapDescriptor descriptor = marker.getOptions().getIcon();
        if (descriptor != null) {
            icon.setImageDrawable(ContextCompat.getDrawable(getContext(), descriptor.getResourceId()));
        } else {
            // Without an icon the marker shows as a plain red dot drawn here, not the library's
            // default marker image.
            icon.setImageDrawable(dot(Color.RED));
        }
        icon.setTag(marker);
        icon.setContentDescription(marker.getTitle());
        icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.markerClicked(marker);
            }
        });
        addView(icon, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    void removeMarkerView(Marker marker) {
        View icon = findViewWithTag(marker);
        if (icon != null) {
            removeView(icon);
        }
    }

    void showInfoWindow(Marker marker, View window) {
        if (infoWindowMarker != null) {
            closeInfoWindow(infoWindowMarker);
        }
        infoWindowMarker = marker;
        infoWindow = window;
        addView(window, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    void closeInfoWindow(Marker marker) {
        if (marker != null && marker == infoWindowMarker) {
            removeView(infoWindow);
            infoWindow = null;
            infoWindowMarker = null;
        }
    }

    void showMyLocationButton(boolean show) {
        if (show && myLocationButton == null) {
            myLocationButton = new Button(getContext());
            myLocationButton.setText("定位");
            myLocationButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (map.myLocation != null) {
                        map.moveCamera(CameraUpdateFactory.changeLatLng(
                                new LatLng(map.myLocation.getLatitude(), map.myLocation.getLongitude())));
                    }
                }
            });
            addView(myLocationButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.BOTTOM));
        } else if (!show && myLocationButton != null) {
            removeView(myLocationButton);
            myLocationButton = null;
        }
    }

    void myLocationChanged() {
        if (myLocationView == null) {
            myLocationView = new ImageView(getContext());
            BitmapDescriptor icon = map.myLocationStyle == null ? null : map.myLocationStyle.getMyLocationIcon();
            myLocationView.setImageDrawable(icon != null
                    ? ContextCompat.getDrawable(getContext(), icon.getResourceId()) : dot(Color.BLUE));
            addView(myLocationView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        cameraChanged();
    }

    void cameraChanged() {
        requestLayout();
        invalidate();
    }

    // ---- projection and drawing ----

    private double worldSize() {
        return 256 * getResources().getDisplayMetrics().density * Math.pow(2, map.zoom);
    }

    private static double mercatorY(double latitude, double world) {
        double sin = Math.sin(Math.toRadians(latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
    }

    private static double mercatorX(double longitude, double world) {
        return (longitude + 180) / 360 * world;
    }

    /** Screen x, y of a point, the camera centre being the middle of the view. */
    private double[] toScreen(double latitude, double longitude) {
        double world = worldSize();
        return new double[]{
                mercatorX(longitude, world) - mercatorX(map.target.longitude, world) + getWidth() / 2.0,
                mercatorY(latitude, world) - mercatorY(map.target.latitude, world) + getHeight() / 2.0};
    }

    private LatLng fromScreen(float sx, float sy) {
        double world = worldSize();
        double x = sx - getWidth() / 2.0 + mercatorX(map.target.longitude, world);
        double y = sy - getHeight() / 2.0 + mercatorY(map.target.latitude, world);
        double n = Math.PI - 2 * Math.PI * y / world;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(n))), x / world * 360 - 180);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (map == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getTag() instanceof Marker) {
                Marker marker = (Marker) child.getTag();
                double[] at = toScreen(marker.getPosition().latitude, marker.getPosition().longitude);
                int x = (int) (at[0] - marker.getOptions().getAnchorU() * child.getMeasuredWidth());
                int y = (int) (at[1] - marker.getOptions().getAnchorV() * child.getMeasuredHeight());
                child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            }
        }
        if (infoWindow != null) {
            View icon = findViewWithTag(infoWindowMarker);
            double[] at = toScreen(infoWindowMarker.getPosition().latitude, infoWindowMarker.getPosition().longitude);
            int x = (int) at[0] - infoWindow.getMeasuredWidth() / 2;
            int bottomY = icon != null ? icon.getTop() : (int) at[1];
            infoWindow.layout(x, bottomY - infoWindow.getMeasuredHeight(), x + infoWindow.getMeasuredWidth(), bottomY);
        }
        if (myLocationView != null && map.myLocation != null) {
            double[] at = toScreen(map.myLocation.getLatitude(), map.myLocation.getLongitude());
            int x = (int) at[0] - myLocationView.getMeasuredWidth() / 2;
            int y = (int) at[1] - myLocationView.getMeasuredHeight() / 2;
            myLocationView.layout(x, y, x + myLocationView.getMeasuredWidth(), y + myLocationView.getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Location fix = map == null ? null : map.myLocation;
        if (fix == null || !fix.hasAccuracy()) {
            return;
        }
        double metersPerPixel = Math.cos(Math.toRadians(fix.getLatitude())) * EARTH_CIRCUMFERENCE_M / worldSize();
        float radius = (float) (fix.getAccuracy() / metersPerPixel);
        double[] at = toScreen(fix.getLatitude(), fix.getLongitude());
        int fill = map.myLocationStyle == null ? Color.argb(100, 0, 0, 180) : map.myLocationStyle.getRadiusFillColor();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fill);
        canvas.drawCircle((float) at[0], (float) at[1], radius, paint);
        if (map.myLocationStyle != null && map.myLocationStyle.getStrokeWidth() > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(map.myLocationStyle.getStrokeColor());
            paint.setStrokeWidth(map.myLocationStyle.getStrokeWidth());
            canvas.drawCircle((float) at[0], (float) at[1], radius, paint);
        }
    }

    private GradientDrawable dot(int color) {
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(color);
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        dot.setSize(size, size);
        return dot;
    }

    // ---- taps on the map itself ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the point where a touch lifts is kept, for performClick; dragging or pinching never
        // pans or zooms the camera here, unlike AMap, where gestures move the map.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            tapX = event.getX();
            tapY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    /** A tap on the map (not on a marker or window) reaches OnMapClickListener at the tapped point, or the centre. */
    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (map != null) {
            map.mapClicked(tapX >= 0 ? fromScreen(tapX, tapY) : map.target);
        }
        tapX = -1;
        tapY = -1;
        return handled;
    }
}
