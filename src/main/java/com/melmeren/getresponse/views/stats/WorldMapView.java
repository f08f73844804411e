/*
 * Draws a world map from country polygons and shades each country by its value relative to the
 * largest value. loadMap parses the polygons from an asset on a background thread into a static
 * list shared by every instance. onMeasure fixes the height from the width, onSizeChanged scales
 * the polygons into one path per country, and onDraw strokes all outlines before filling the
 * countries that have data. If the list is still loading when the size is set, no paths are built
 * and the map stays empty until the size changes again.
 */
package com.melmeren.getresponse.views.stats;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.CollectionType;
import com.melmeren.getresponse.GrApp_;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorldMapView extends View {

    /**
     * Size of the coordinate space used in the JSON; points are scaled by width/9635 and
     * height/5500 to fit the view.
     */
    protected static final int ASPECT_RATIO_WIDTH = 9635;
    protected static final int ASPECT_RATIO_HEIGHT = 5500;

    /**
     * Largest value passed to setData, used as the divisor when picking each country's fill alpha.
     */
    protected int max;
    protected int fillColor;
    protected Paint contoursPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Path contoursPath = new Path();
    protected Map<String, Integer> data = new HashMap<>();
    protected Map<String, Path> pathMap = new HashMap<>();
    /**
     * Written by the loader thread and read on the UI thread; null until loading succeeds, and
     * left null if it fails.
     */
    protected static List<Country> countryList;

    public WorldMapView(Context context) {
        super(context);
    }

    public WorldMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WorldMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WorldMapView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Parses world_map.json into countryList off the UI thread at minimum priority; an IOException
     * is only printed.
     */
    public static void loadMap() {
        Thread thread = new Thread(() -> {
            ObjectMapper objectMapper = new ObjectMapper();
            CollectionType collectionType = objectMapper.getTypeFactory().constructCollectionType(List.class, Country.class);
            AssetManager assetManager = GrApp_.getInstance().getResources().getAssets();
            try {
                countryList = (List) objectMapper.readValue(assetManager.open("world_map.json"), collectionType);
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    protected void init() {
        // Clears the will-not-draw flag so the framework calls onDraw for this view.
        setWillNotDraw(false);

        fillPaint.setStyle(Paint.Style.FILL);

        contoursPaint.setStrokeWidth(1);
        contoursPaint.setStyle(Paint.Style.STROKE);
        contoursPaint.setColor(Color.BLACK);

        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Shifts drawing by the padding because the paths were scaled to the inner, padded size.
        canvas.translate(getPaddingLeft(), getPaddingTop());
        canvas.drawPath(contoursPath, contoursPaint);
        fillCountries(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int width = w - getPaddingLeft() - getPaddingRight();
        int height = h - getPaddingTop() - getPaddingBottom();

        prepareCountries(width, height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Multiplying before dividing keeps precision: width 963 gives 5500*963/9635 = 549 after
        // integer truncation. The incoming measure modes are ignored and both dimensions are
        // forced EXACTLY.
        int height = ASPECT_RATIO_HEIGHT * width / ASPECT_RATIO_WIDTH;
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected void prepareCountries(int width, int height) {
        float hScale = width / (float) ASPECT_RATIO_WIDTH;
        float vScale = height / (float) ASPECT_RATIO_HEIGHT;
        contoursPath.reset();
        pathMap.clear();
        if (countryList != null) {
            for (Country country : countryList) {
                Path path = new Path();
                // A country holds several polygons; each is indexed as coords[polygon][point][0
                // for x, 1 for y], and every point must exist since the first point is read
                // directly.
                for (int i = 0; i < country.getCoords().length; i++) {
                    int[][] coords = country.getCoords()[i];
                    path.moveTo(coords[0][0] * hScale, coords[0][1] * vScale);
                    for (int j = 1; j < coords.length; j++) {
                        path.lineTo(coords[j][0] * hScale, coords[j][1] * vScale);
                    }
                    // Ends each polygon with a line back to its first point, closing the outline.
                    path.lineTo(coords[0][0] * hScale, coords[0][1] * vScale);
                    contoursPath.addPath(path);
                }
                // Countries sharing a name overwrite each other, leaving only the last path in the
                // map.
                pathMap.put(country.getName(), path);
            }
        }
    }

    protected void fillCountries(Canvas canvas) {
        for (Map.Entry<String, Integer> entry : data.entrySet()) {
            // Values for names that have no path, and values of zero or below, are not drawn.
            if (pathMap.containsKey(entry.getKey())) {
                int opens = entry.getValue();
                if (opens > 0) {
                    // Alpha grows from 35 to 255 with the value's share of the maximum
                    int colorAlpha = (int) (opens / (float)max * 220f) + 35;
                    // With max 200 and opens 50, alpha is 50/200*220 + 35 = 90; because opens is
                    // positive and never exceeds max, max is never zero here.
                    int color = Color.argb(colorAlpha, Color.red(fillColor), Color.green(fillColor), Color.blue(fillColor));
                    fillPaint.setColor(color);
                    canvas.drawPath(pathMap.get(entry.getKey()), fillPaint);
                }
            }
        }
    }

    public void setData(Map<String, Integer> data) {
        // max starts at 0, so a map with only non-positive values keeps max at 0; the map is
        // stored by reference and a null value fails when unboxed.
        max = 0;
        for (Integer integer : data.values()) {
            if (max < integer) {
                max = integer;
            }
        }
        this.data = data;
        invalidate();
    }

    /**
     * Bean for one JSON entry, filled by Jackson through its setters.
     */
    public static class Country {
        private String name;
        private int[][][] coords;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int[][][] getCoords() {
            return coords;
        }

        public void setCoords(int[][][] coords) {
            this.coords = coords;
        }
    }

}
