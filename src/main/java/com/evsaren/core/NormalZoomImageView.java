/*
 * Adds an optional mask bitmap to an ImageView. setMask stores the bitmap and triggers a redraw.
 * With no mask the view draws exactly as a plain ImageView. The mask is stretched over the whole
 * view, not just the image's bounds.
 */
package com.evsaren.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its image only where the mask is opaque; getDrawingCache() captures the masked image.
 */
public class NormalZoomImageView extends ImageView {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Rect bounds = new Rect();
    private Bitmap mask;

    public NormalZoomImageView(Context context) {
        this(context, null);
    }

    public NormalZoomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NormalZoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // DST_IN keeps the image pixels already drawn, scaled by the mask's alpha, and discards
        // the mask's own colour.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // Keeps a drawing cache so getDrawingCache() returns the rendered, masked result.
        setDrawingCacheEnabled(true);
    }

    public void setMask(Bitmap mask) {
        this.mask = mask;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mask == null) {
            super.onDraw(canvas);
            return;
        }
        // The offscreen layer gives DST_IN only the image to blend with; without it the mask would
        // also cut into whatever was drawn behind the view.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        bounds.set(0, 0, getWidth(), getHeight());
        // A null source rect takes the whole mask and scales it to the view, e.g. a 100x100 mask
        // over a 300x200 view is stretched to 300x200.
        canvas.drawBitmap(mask, null, bounds, maskPaint);
        // Composites the masked layer back onto the view's canvas.
        canvas.restoreToCount(layer);
    }
}
