// Stand-in for Google Play services' com.google.android.gms.maps.SupportMapFragment: a support
// Fragment holding one GoogleMap, handed to callers through getMapAsync, and a view that draws the
// map's markers and my-location dot around the camera target (Web Mercator, no map tiles).
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void getMapAsync(final OnMapReadyCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        map.attach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final MapView view = new MapView(inflater.getContext(), map);
        map.setOnChange(new Runnable() {
            @Override
            public void run() {
                view.invalidate();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        map.setOnChange(null);
        super.onDestroyView();
    }

    private static final class MapView extends View {
        private final GoogleMap map;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float density;

        MapView(Context context, GoogleMap map) {
            super(context);
            this.map = map;
            this.density = context.getResources().getDisplayMetrics().density;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Satellite, terrain and hybrid all get the same plain dark background, and no tiles
            // are drawn for any map type.
            boolean dark = map.getMapType() != GoogleMap.MAP_TYPE_NORMAL;
            canvas.drawColor(dark ? Color.rgb(0x3b, 0x55, 0x3a) : Color.rgb(0xf2, 0xef, 0xe9));
            paint.setColor(dark ? Color.rgb(0x5c, 0x74, 0x5a) : Color.rgb(0xdd, 0xd8, 0xcf));
            paint.setStrokeWidth(density);
            // The grid is laid out from the view's centre at a fixed spacing and does not move or
            // scale with the camera, unlike map tiles.
            float step = 64 * density;
            for (float x = (getWidth() / 2f) % step; x < getWidth(); x += step) {
                canvas.drawLine(x, 0, x, getHeight(), paint);
            }
            for (float y = (getHeight() / 2f) % step; y < getHeight(); y += step) {
                canvas.drawLine(0, y, getWidth(), y, paint);
            }
            paint.setTextSize(14 * density);
            for (Marker marker : map.getMarkers()) {
                float[] p = toScreen(marker.getPosition());
                paint.setColor(Color.rgb(0xd9, 0x30, 0x25));
                canvas.drawCircle(p[0], p[1] - 12 * density, 8 * density, paint);
                canvas.drawLine(p[0], p[1] - 12 * density, p[0], p[1], paint);
                if (marker.getTitle() != null) {
                    paint.setColor(dark ? Color.WHITE : Color.BLACK);
                    canvas.drawText(marker.getTitle(), p[0] + 10 * density, p[1] - 8 * density, paint);
                }
            }
            Location myLocation = map.getMyLocation();
            if (myLocation != null) {
                float[] p = toScreen(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()));
                paint.setColor(Color.WHITE);
                canvas.drawCircle(p[0], p[1], 8 * density, paint);
                paint.setColor(Color.rgb(0x42, 0x85, 0xf4));
                canvas.drawCircle(p[0], p[1], 6 * density, paint);
            }
        }

        private float[] toScreen(LatLng point) {
            CameraPosition camera = map.getCameraPosition();
            double worldSize = 256 * density * Math.pow(2, camera.zoom);
            double[] p = project(point, worldSize);
            double[] c = project(camera.target, worldSize);
            return new float[] {(float) (getWidth() / 2.0 + p[0] - c[0]), (float) (getHeight() / 2.0 + p[1] - c[1])};
        }

        private static double[] project(LatLng point, double worldSize) {
            double sin = Math.sin(Math.toRadians(Math.max(-85.0, Math.min(85.0, point.latitude))));
            double x = (point.longitude + 180.0) / 360.0 * worldSize;
            double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
            return new double[] {x, y};
        }
    }
}
