/*
 * A Glide bitmap transformation that redraws an image with all four corners rounded by a fixed
 * radius. The constructor turns the radius from dp into pixels with the system display density,
 * then fixes the bytes used for the disk-cache key. transform delegates to roundBitmap, which
 * paints the source through a shader onto a bitmap of the same size. The key changes with the
 * rounded pixel radius, so images cached with different radii do not share entries.
 */
package service.imageload;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 四个角圆角
 */

public class RoundedCornersTransformation extends BitmapTransformation {

    private float radius = 0f;
    private byte[] dataBytes;

    public RoundedCornersTransformation(Context context, int dp) {
        // Example: dp 8 on a screen with density 3 gives a radius of 24 px.
        this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
        // The key is the class name followed by the rounded pixel radius, for example the class
        // name plus "24", encoded with Glide's key charset.
        dataBytes = (getClass().getName() + Math.round(radius)).getBytes(CHARSET);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are not used, so the result always has the source's dimensions.
        return roundBitmap(pool, toTransform);
    }

    private Bitmap roundBitmap(BitmapPool pool, Bitmap source) {
        if (source == null) return null;
        // The bitmap pool is tried first so that a recycled ARGB_8888 bitmap of the same size can
        // be reused; otherwise a new one is allocated.
        Bitmap bitmap = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // CLAMP tiling is never stretched here because the rectangle drawn matches the source
        // bounds exactly.
        BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        // Only the rounded rectangle is painted, so pixels outside the corner arcs are left
        // undrawn.
        canvas.drawRoundRect(rectF, radius, radius, paint);

        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(dataBytes);
    }
}
