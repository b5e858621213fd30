/*
 * Captures finger strokes as a signature. Touch events build a Path, and each finished stroke is
 * painted onto a white off-screen bitmap; onDraw shows that bitmap plus the stroke in progress.
 * The bitmap starts tiny and grows in onSizeChanged to cover the view while keeping earlier ink.
 * Lengths of committed strokes add up so isAlreadyDrawn can report enough ink, and clear whitens
 * the bitmap and resets that count.
 */
package com.evvilio.linkinglive.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.MotionEvent;
import android.view.View;

public class SignatureView extends View {
	
	private Path path;
	private Paint paint;
	private Context mcontext;
	/**
	 * Stroke width in dp, converted to pixels by dip2px when init sets up the paint.
	 */
	private float paintWidth = 2.5f;
	private Canvas cacheCanvas;
	private Bitmap cachebBitmap;
	private float cur_x, cur_y;
	private boolean alreadyDrawn = false;
	private PathMeasure pathMeasure;
	/**
	 * Sum of the lengths, in pixels, of all strokes committed since the last clear.
	 */
	private float totalLength = 0;
	
	public Bitmap getCachebBitmap() {
		return cachebBitmap;
	}

	public SignatureView(Context context) {
		this(context, 2.5f);
	}
	
	public SignatureView(Context context, float paintWidth) {
		super(context);
		mcontext = context;
		this.paintWidth = paintWidth;
		init();
	}

	private void init() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(dip2px(paintWidth));
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.BLACK);
		path = new Path();

		// Small placeholder so there is a drawing target before layout; onSizeChanged replaces it
		// with one at least the view's size.
		cachebBitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		cacheCanvas = new Canvas(cachebBitmap);

		cacheCanvas.drawColor(Color.WHITE);
		
		pathMeasure = new PathMeasure();
	}

	public void clear() {
		alreadyDrawn = false;
		totalLength = 0;
		
		if (cacheCanvas != null) {
			paint.setColor(Color.WHITE);
			cacheCanvas.drawPaint(paint);
			
			paint.setColor(Color.BLACK);
			cacheCanvas.drawColor(Color.WHITE);
			invalidate();
		}
	}
	
	public boolean isAlreadyDrawn() {
		// Latches true once committed ink exceeds 1000 px, until clear; three strokes of 400 px
		// give 1200 and return true.
		if (totalLength > 1000) alreadyDrawn = true;
		return alreadyDrawn;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(cachebBitmap, 0, 0, null);
		
		canvas.drawPath(path, paint);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The bitmap only grows: each dimension keeps the larger value, so a 1080x1920 bitmap
		// resized to 1920x1080 becomes 1920x1920 and old ink is not cropped.
		int curW = cachebBitmap != null ? cachebBitmap.getWidth() : 0;
		int curH = cachebBitmap != null ? cachebBitmap.getHeight() : 0;
		
		if (curW >= w && curH >= h) {
			return;
		}
		
		if (curW < w) curW = w;
		if (curH < h) curH = h;
		
		Bitmap newBit = Bitmap.createBitmap(curW, curH, Bitmap.Config.ARGB_8888);
		Canvas newCanvas = new Canvas();
		newCanvas.setBitmap(newBit);
		newCanvas.drawColor(Color.WHITE);
		if (cachebBitmap != null) {
			// Copies the previous ink at the origin so strokes survive resizing.
			newCanvas.drawBitmap(cachebBitmap, 0, 0, null);
		}
		cachebBitmap = newBit;
		cacheCanvas = newCanvas;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			cur_x = x;
			cur_y = y;
			path.moveTo(cur_x, cur_y);
			break;
		case MotionEvent.ACTION_MOVE:
			// The control point is the previous sample, which is also the path's current point, so
			// each segment runs from the previous sample to the new one.
			path.quadTo(cur_x, cur_y, x, y);
			cur_x = x;
			cur_y = y;
			break;
		case MotionEvent.ACTION_UP:
			// Commits the stroke to the cache and counts its length once, then empties the path so
			// onDraw shows it only from the bitmap.
			cacheCanvas.drawPath(path, paint);
			pathMeasure.setPath(path, false);
			totalLength += pathMeasure.getLength();
			path.reset();
			break;
		}

		// Redraws on every event so the stroke in progress appears while the finger moves.
		invalidate();

		return true;
	}
	
	public int dip2px(float dpValue) {
		final float scale = mcontext.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel: 2.5 dp at density 3.0 gives 7.5 + 0.5, truncated to 8 px.
		return (int) (dpValue * scale + 0.5);
	}
}
