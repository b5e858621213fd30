package com.evvilio.linkinglive.module.merchant.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Layer over the camera preview that draws the tap-to-focus square. setTouchFoucusRect focuses
 * the camera on the tapped spot and draws the square there; disDrawTouchFocusRect removes it.
 */
public class OverCameraView extends View {

    /**
     * Side of the drawn square, in dp.
     */
    private static final int FOCUS_SIZE_DP = 70;

    /**
     * Half the side of the focus area, in the camera's -1000..1000 area coordinates.
     */
    private static final int FOCUS_AREA_HALF = 100;

    private RectF touchFocusRect;
    private boolean isFoucuing;
    private Paint paint;

    public OverCameraView(Context context) {
        this(context, null);
    }

    public OverCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /**
     * Focuses camera on the point (x, y) of this view and draws the square around it until
     * disDrawTouchFocusRect. The camera reports the end of focusing to callback.
     */
    public void setTouchFoucusRect(Camera camera, Camera.AutoFocusCallback callback, float x, float y) {
        float half = FOCUS_SIZE_DP * getResources().getDisplayMetrics().density / 2;
        touchFocusRect = new RectF(x - half, y - half, x + half, y + half);
        setFoucuing(true);

        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int height = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        // The view's point in the camera's area space, where -1000..1000 spans the whole preview.
        int cx = clamp((int) (x / width * 2000 - 1000), -1000 + FOCUS_AREA_HALF, 1000 - FOCUS_AREA_HALF);
        int cy = clamp((int) (y / height * 2000 - 1000), -1000 + FOCUS_AREA_HALF, 1000 - FOCUS_AREA_HALF);
        Rect area = new Rect(cx - FOCUS_AREA_HALF, cy - FOCUS_AREA_HALF, cx + FOCUS_AREA_HALF, cy + FOCUS_AREA_HALF);
        try {
            camera.cancelAutoFocus();
            Camera.Parameters parameters = camera.getParameters();
            List<Camera.Area> areas = new ArrayList<>();
            areas.add(new Camera.Area(area, 1000));
            if (parameters.getMaxNumFocusAreas() > 0) {
                parameters.setFocusAreas(areas);
            }
            if (parameters.getMaxNumMeteringAreas() > 0) {
                parameters.setMeteringAreas(areas);
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            // The camera keeps its own focus areas; focusing still runs.
            e.printStackTrace();
        }
        try {
            camera.autoFocus(callback);
        } catch (RuntimeException e) {
            // No focus callback will come; the caller's timeout ends the focus state.
            e.printStackTrace();
        }
    }

    public void setFoucuing(boolean foucuing) {
        isFoucuing = foucuing;
        invalidate();
    }

    public void disDrawTouchFocusRect() {
        touchFocusRect = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (touchFocusRect == null) {
            return;
        }
        // White while focusing, green once the camera has finished.
        paint.setColor(isFoucuing ? Color.WHITE : Color.parseColor("#2EAD5B"));
        canvas.drawRect(touchFocusRect, paint);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
