// Stand-in for SimpleCropView's CropImageView (not served here): loads, rotates, crops to its frame and saves a bitmap.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Unlike SimpleCropView, this view handles no touch, so the crop frame cannot be moved or resized.
 * Guides and handles are drawn only in SHOW_ALWAYS; SHOW_ON_TOUCH hides them.
 */
public class CropImageView extends ImageView {

    public enum CropMode { FREE }

    public enum ShowMode { SHOW_ALWAYS, SHOW_ON_TOUCH }

    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_M90D(-90);

        private final int degrees;

        RotateDegrees(int degrees) {
            this.degrees = degrees;
        }
    }

    private static final String TAG = "CropImageView";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ShowMode handleShowMode = ShowMode.SHOW_ALWAYS;
    private ShowMode guideShowMode = ShowMode.SHOW_ALWAYS;
    private boolean debug;

    private Bitmap bitmap;       // the loaded image, rotated by angle, as shown
    private int angle;           // rotation applied since the last load: 0, 90, 180 or 270
    private float sampleScale = 1f; // source pixels per shown pixel (thumbnail)
    private final RectF frame = new RectF(); // crop frame in shown-bitmap pixels

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setHandleShowMode(ShowMode mode) {
        handleShowMode = mode;
        invalidate();
    }

    public void setGuideShowMode(ShowMode mode) {
        guideShowMode = mode;
        invalidate();
    }

    /**
     * The mode argument is ignored. The frame is reset to the whole shown image.
     */
    public void setCropMode(CropMode mode) {
        resetFrame();
        invalidate();
    }

    /** The crop frame in the pixels of the (rotated) source image, or null before a load. */
    public RectF getActualCropRect() {
        if (bitmap == null) {
            return null;
        }
        return new RectF(frame.left * sampleScale, frame.top * sampleScale,
                frame.right * sampleScale, frame.bottom * sampleScale);
    }

    public void rotateImage(RotateDegrees degrees) {
        if (bitmap == null) {
            return;
        }
        bitmap = rotate(bitmap, degrees.degrees);
        angle = (angle + degrees.degrees + 360) % 360;
        resetFrame();
        setImageBitmap(bitmap);
    }

    public LoadRequest load(Uri uri) {
        return new LoadRequest(uri);
    }

    public CropRequest crop(Uri sourceUri) {
        return new CropRequest(sourceUri);
    }

    public SaveRequest save(Bitmap image) {
        return new SaveRequest(image);
    }

    public class LoadRequest {
        private final Uri uri;
        private RectF initialFrameRect;
        private boolean useThumbnail;

        LoadRequest(Uri uri) {
            this.uri = uri;
        }

        public LoadRequest initialFrameRect(RectF rect) {
            initialFrameRect = rect;
            return this;
        }

        public LoadRequest useThumbnail(boolean use) {
            useThumbnail = use;
            return this;
        }

        /**
         * Unlike SimpleCropView, which loads off the main thread, decoding here runs on the
         * calling thread; only the callback is posted to the main thread.
         */
        public void execute(final LoadCallback callback) {
            try {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                decode(uri, bounds);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = useThumbnail ? sampleSizeFor(bounds.outWidth, bounds.outHeight) : 1;
                Bitmap loaded = decode(uri, options);
                if (loaded == null) {
                    throw new IOException("cannot decode " + uri);
                }
                bitmap = loaded;
                angle = 0;
                sampleScale = bounds.outWidth > 0 ? bounds.outWidth / (float) loaded.getWidth() : 1f;
                resetFrame();
                RectF rect = initialFrameRect;
                if (rect != null && rect.width() > 0 && rect.height() > 0 && rect.left >= 0 && rect.top >= 0
                        && rect.right <= loaded.getWidth() * sampleScale && rect.bottom <= loaded.getHeight() * sampleScale) {
                    frame.set(rect.left / sampleScale, rect.top / sampleScale, rect.right / sampleScale, rect.bottom / sampleScale);
                }
                setImageBitmap(loaded);
                log("loaded " + uri + " " + loaded.getWidth() + "x" + loaded.getHeight() + " frame " + frame);
                mainHandler.post(callback::onSuccess);
            } catch (final Exception e) {
                mainHandler.post(() -> callback.onError(e));
            }
        }
    }

    public class CropRequest {
        private final Uri sourceUri;

        CropRequest(Uri sourceUri) {
            this.sourceUri = sourceUri;
        }

        /**
         * The crop also runs synchronously on the caller's thread. When sourceUri is given, the
         * full image is decoded and rotated by the current angle only, with no EXIF handling.
         */
        public void execute(final CropCallback callback) {
            try {
                if (bitmap == null) {
                    throw new IllegalStateException("no image loaded");
                }
                Bitmap source = bitmap;
                if (sourceUri != null) {
                    Bitmap full = decode(sourceUri, new BitmapFactory.Options());
                    if (full == null) {
                        throw new IOException("cannot decode " + sourceUri);
                    }
                    source = rotate(full, angle);
                }
                float scale = source.getWidth() / (float) bitmap.getWidth();
                int left = clamp(Math.round(frame.left * scale), 0, source.getWidth() - 1);
                int top = clamp(Math.round(frame.top * scale), 0, source.getHeight() - 1);
                int right = clamp(Math.round(frame.right * scale), left + 1, source.getWidth());
                int bottom = clamp(Math.round(frame.bottom * scale), top + 1, source.getHeight());
                final Bitmap cropped = Bitmap.createBitmap(source, left, top, right - left, bottom - top);
                log("cropped " + cropped.getWidth() + "x" + cropped.getHeight());
                mainHandler.post(() -> callback.onSuccess(cropped));
            } catch (final Exception e) {
                mainHandler.post(() -> callback.onError(e));
            }
        }
    }

    public class SaveRequest {
        private final Bitmap image;
        private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;

        SaveRequest(Bitmap image) {
            this.image = image;
        }

        public SaveRequest compressFormat(Bitmap.CompressFormat format) {
            compressFormat = format;
            return this;
        }

        /**
         * Writing happens on the calling thread at a fixed quality of 100; only the callback is
         * posted.
         */
        public void execute(final Uri saveUri, final SaveCallback callback) {
            try (OutputStream out = getContext().getContentResolver().openOutputStream(saveUri)) {
                if (out == null || !image.compress(compressFormat, 100, out)) {
                    throw new IOException("cannot write " + saveUri);
                }
                log("saved " + saveUri);
                mainHandler.post(() -> callback.onSuccess(saveUri));
            } catch (final Exception e) {
                mainHandler.post(() -> callback.onError(e));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        RectF shown = new RectF(frame);
        getImageMatrix().mapRect(shown);
        shown.offset(getPaddingLeft(), getPaddingTop());
        canvas.drawRect(shown, framePaint);
        if (guideShowMode == ShowMode.SHOW_ALWAYS) {
            for (int i = 1; i < 3; i++) {
                float x = shown.left + shown.width() * i / 3f;
                float y = shown.top + shown.height() * i / 3f;
                canvas.drawLine(x, shown.top, x, shown.bottom, framePaint);
                canvas.drawLine(shown.left, y, shown.right, y, framePaint);
            }
        }
        if (handleShowMode == ShowMode.SHOW_ALWAYS) {
            float r = 6 * getResources().getDisplayMetrics().density;
            framePaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(shown.left, shown.top, r, framePaint);
            canvas.drawCircle(shown.right, shown.top, r, framePaint);
            canvas.drawCircle(shown.left, shown.bottom, r, framePaint);
            canvas.drawCircle(shown.right, shown.bottom, r, framePaint);
            framePaint.setStyle(Paint.Style.STROKE);
        }
    }

    /** The frame of the crop mode over the shown image; FREE (the only mode used) frames the whole image. */
    private void resetFrame() {
        if (bitmap == null) {
            frame.setEmpty();
        } else {
            frame.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    private int sampleSizeFor(int width, int height) {
        int target = Math.max(getWidth(), getHeight());
        if (target <= 0) {
            target = Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        }
        int sampleSize = 1;
        while (Math.max(width, height) / (sampleSize * 2) >= target) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    private static Bitmap rotate(Bitmap source, int degrees) {
        if (degrees % 360 == 0) {
            return source;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private void log(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }
}
