/*
 * Loads remote images into ImageViews through Glide, always as bitmaps, with one drawable serving
 * as both placeholder and error image and every result cached on disk. The variants that take a
 * Context post the Glide request to the main thread through TaskExecutor. The circular variant
 * builds and starts its request straight away on the calling thread. Each URL first passes through
 * toFullUrl, which adds a missing scheme. getPlaceholder turns the int placeholder code into a
 * drawable before any request is built.
 */
package service.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import component.thread.TaskExecutor;
import component.toolkit.utils.App;
import component.toolkit.utils.LogUtils;

import java.net.MalformedURLException;
import java.net.URL;

public class ImageLoader {

    private static ImageLoader instance;

    private ImageLoader() {
    }

    /**
     * The instance is created on the first call and reused after that; the constructor is private,
     * so this is the only way to get one.
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void loadImage(final Context context, final String url, int placeholder, final ImageView imageView) {
        // The placeholder is resolved on the calling thread before the task is posted. Code 0
        // gives null, so Glide shows nothing while loading or on failure.
        final Drawable placeholderDrawable = getPlaceholder(context, placeholder);
        // The request is posted to the main thread because Glide's into(View) must be called
        // there.
        TaskExecutor.getInstance().newTask(new Runnable() {
            @Override
            public void run() {
                // Any Throwable from building or starting the request is only printed, and the
                // ImageView keeps whatever it showed before.
                try {
                    createRequest(toFullUrl(url), placeholderDrawable)
                            .into(new BitmapImageViewTarget(imageView) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    LogUtils.d("setResource:....");
                                    // view is the ImageView held by BitmapImageViewTarget. A null
                                    // bitmap is ignored rather than clearing the view.
                                    if (view != null && resource != null) {
                                        view.setImageBitmap(resource);
                                    }
                                }
                            });
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }).onMainThread().execute();
    }

    /**
     * Unlike the Context variants, this one calls into directly on the current thread, so it must
     * be invoked from the main thread. The placeholder is resolved with the application context.
     */
    public void loadImage(String url, int placeholder, final ImageView view, final boolean circular) {
        final Drawable placeholderDrawable = getPlaceholder(App.getInstance().app, placeholder);
        RequestBuilder<Bitmap> requestBuilder = buildRequest(toFullUrl(url), placeholderDrawable, circular);
        requestBuilder.into(new BitmapImageViewTarget(view) {
            @Override
            protected void setResource(Bitmap resource) {
                if (view != null && resource != null) {
                    // The view is made visible only once a bitmap has arrived, so a view hidden by
                    // the caller stays hidden until then.
                    view.setVisibility(View.VISIBLE);
                    if (circular) {
                        // For circular requests the bitmap is wrapped in a RoundedBitmapDrawable
                        // marked circular, so the round shape is applied at display time rather
                        // than by a Glide transformation.
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(App.getInstance().app.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        view.setImageDrawable(circularBitmapDrawable);
                    } else {
                        view.setImageBitmap(resource);
                    }
                }
            }
        });
    }

    public void loadImage(String url, int placeholder, final ImageView view) {
        // Without an explicit flag, images load as circular.
        loadImage(url, placeholder, view, true);
    }

    /**
     * 四周都是圆角
     */
    public void loadRoundImage(final Context context, final String url, int placeholder, final ImageView imageView, final int radius) {
        final Drawable placeholderDrawable = getPlaceholder(context, placeholder);
        TaskExecutor.getInstance().newTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // radius is in dp; RoundedCornersTransformation converts it to pixels with the
                    // screen density.
                    RequestOptions options = RequestOptions.bitmapTransform(new RoundedCornersTransformation(context, radius));
                    createRequest(toFullUrl(url), placeholderDrawable)
                            .apply(options)
                            .into(new BitmapImageViewTarget(imageView) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    if (view != null && resource != null) {
                                        view.setImageBitmap(resource);
                                    }
                                }
                            });
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }).onMainThread().execute();
    }

    /**
     * Differs from createRequest only in adding fitCenter when circular is true. That fit happens
     * before setResource draws the circle.
     */
    private RequestBuilder<Bitmap> buildRequest(final String url, final Drawable placeholder, final boolean circular) {
        String fullUrl = toFullUrl(url);
        RequestBuilder<Bitmap> requestBuilder = Glide.with(App.getInstance().app)
                .asBitmap()
                .load(fullUrl)
                .placeholder(placeholder)
                .error(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        if (circular) {
            requestBuilder = requestBuilder.apply(RequestOptions.fitCenterTransform());
        }
        return requestBuilder;
    }

    /**
     * Public and untyped, so callers can chain further options such as apply before into.
     */
    public RequestBuilder createRequest(final String url, final Drawable placeholder) {
        String fullUrl = toFullUrl(url);
        return Glide.with(App.getInstance().app)
                .asBitmap()
                .load(fullUrl)
                .placeholder(placeholder)
                .error(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    public void clearMemoryCache() {
        // Clearing is skipped when the application object is not set, which keeps Glide.get from
        // receiving a null context.
        if (App.getInstance().app != null) {
            Glide.get(App.getInstance().app).clearMemory();
        }
    }

    public static String toFullUrl(String url) {
        // Null or empty URLs are returned unchanged.
        if (TextUtils.isEmpty(url)) return url;

        try {
            // The URL object is built only to test the string; a string with no protocol throws
            // MalformedURLException.
            new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            if (url.startsWith("//")) {
                url = "http:" + url;
            } else {
                url = "http://" + url;
            }

        }
        return url;
    }

    private Drawable getPlaceholder(Context context, int placeholder) {
        // Code 0 means no placeholder, 2 and 3 select the two share icons, and any other value,
        // including 1, falls through to default_bg.
        switch (placeholder) {
            case 0:
                return null;
            case 2:
                return context.getResources().getDrawable(R.drawable.icon_share);
            case 3:
                return context.getResources().getDrawable(R.drawable.icon_share_miniprogra);
            default:
                break;
        }
        return context.getResources().getDrawable(R.drawable.default_bg);
    }
}
