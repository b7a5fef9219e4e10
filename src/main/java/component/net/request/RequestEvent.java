/*
 * Turns the builder's fields into an OkHttp Request and runs it on the shared client from
 * NetHelper. enqueue works out the result type from the callback's generic superclass. It then
 * requires a 2xx status with a body, and parses the text with fastjson, or hands it over unchanged
 * for String. downLoad streams the body into a file and reports progress. Every callback goes
 * through post, which runs it on the current thread unless backOnMain was set. The most recently
 * started Call is kept so cancel can stop it.
 */
package component.net.request;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import component.net.NetHelper;
import component.net.callback.DownloadProgressCallback;
import component.net.callback.NetWorkCallback;
import component.net.exception.NetWorkException;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A built request, run by OkHttp: enqueue parses the body with fastjson into the callback's type
 * argument, downLoad writes it to dir/fileName, execute runs it on the calling thread. Results come
 * on OkHttp's thread, or on the main thread after backOnMain(true).
 */
public class RequestEvent {

    /**
     * Shared by all events and created on the first main-thread delivery that comes from a
     * background thread, under the class lock.
     */
    private static Handler mainHandler;

    private final RequestBuilder builder;
    private boolean backOnMain;
    /**
     * Set by enqueue or downLoad; volatile so that a cancel from another thread sees the latest
     * Call.
     */
    private volatile Call call;

    RequestEvent(RequestBuilder builder) {
        this.builder = builder;
    }

    /**
     * Read each time post delivers a result, so set it before starting the request.
     */
    public RequestEvent backOnMain(boolean backOnMain) {
        this.backOnMain = backOnMain;
        return this;
    }

    /**
     * Does nothing until enqueue or downLoad has created a Call; execute never stores its Call, so
     * this cannot cancel it.
     */
    public void cancel() {
        if (call != null) call.cancel();
    }

    /**
     * Blocks the calling thread until the response arrives. A non-2xx status throws
     * NetWorkException. try-with-resources closes the response whether parsing succeeds or not.
     */
    public <T> T execute(Class<T> type) throws Exception {
        try (Response response = NetHelper.getInstance().client().newCall(request()).execute()) {
            return parse(checked(response).string(), type);
        }
    }

    public void enqueue(final NetWorkCallback callback) {
        // Resolved up front; a callback with no concrete type argument, such as a raw anonymous
        // NetWorkCallback, falls back to String.
        final Type type = resultType(callback);
        // request() can throw before anything is sent, for example when NetHelper.target gets a
        // malformed URL. That error is reported through onFail like a network failure.
        try {
            call = NetHelper.getInstance().client().newCall(request());
        } catch (final Exception e) {
            fail(callback, e);
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                fail(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Object result = null;
                try {
                    // checked throws for a non-2xx status or a missing body, and reading the body
                    // can throw IOException. Both reach the outer catch and become onFail.
                    String body = checked(response).string();
                    try {
                        result = parse(body, type);
                    } catch (RuntimeException parseError) {
                        // An unreadable body is handed on as null: the callback reports the parse error.
                        result = null;
                    }
                } catch (final Exception e) {
                    fail(callback, e);
                    return;
                } finally {
                    // In finally, so the connection is released on every path, including the early
                    // return after fail.
                    response.close();
                }
                final Object data = result;
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(data);
                    }
                });
            }
        });
    }

    /**
     * Failures go through post, so they follow the same thread rule as successes.
     */
    private void fail(final NetWorkCallback callback, final Exception e) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(e);
            }
        });
    }

    /**
     * Unlike enqueue, request() is not inside a try here, so a malformed URL throws straight to
     * the caller.
     */
    public void downLoad(final DownloadProgressCallback callback) {
        call = NetHelper.getInstance().client().newCall(request());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // OkHttp reports a cancelled call as a failure; isCanceled separates the
                        // two so that cancel leads to onCancel.
                        if (call.isCanceled()) callback.onCancel();
                        else callback.onFail(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // With a null dir, File uses fileName alone as the path.
                File file = new File(builder.dir, builder.fileName);
                try {
                    ResponseBody body = checked(response);
                    // -1 when the server sends no length; it is passed on unchanged as totalBytes.
                    final long total = body.contentLength();
                    File parent = file.getParentFile();
                    // Creates any missing directories. If that fails, the error surfaces when
                    // FileOutputStream opens the file.
                    if (parent != null) parent.mkdirs();
                    long start = System.currentTimeMillis();
                    long written = 0;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            written += n;
                            final long current = written;
                            // Average bytes per second since copying began; max(1, ...) avoids a
                            // division by zero in the first millisecond. Example: 16384 bytes
                            // after 200 ms gives 16384*1000/200 = 81920.
                            final long speed = current * 1000 / Math.max(1, System.currentTimeMillis() - start);
                            // One progress report per read, each covering at most 8192 bytes.
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onProgress(current, total, speed);
                                }
                            });
                        }
                    }
                    // Reached only after both streams are closed, so the file is complete when
                    // onComplete runs.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onComplete();
                        }
                    });
                } catch (final Exception e) {
                    // Removes the partly written file after an HTTP error, a write error or a
                    // cancel in mid-stream.
                    file.delete();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (call.isCanceled()) callback.onCancel();
                            else callback.onFail(e);
                        }
                    });
                } finally {
                    response.close();
                }
            }
        });
    }

    private void post(Runnable runnable) {
        // Runs inline when main-thread delivery was not asked for, or when already on the main
        // thread, which avoids a hop through the queue.
        if (!backOnMain || Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        }
        synchronized (RequestEvent.class) {
            if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }

    /**
     * A non-2xx status and a missing body both become a NetWorkException carrying the status code.
     * For example, a 404 whose reason phrase is Not Found gives code 404 and the message "HTTP 404
     * Not Found".
     */
    private static ResponseBody checked(Response response) throws NetWorkException {
        if (!response.isSuccessful() || response.body() == null) {
            throw new NetWorkException(response.code(), "HTTP " + response.code() + " " + response.message());
        }
        return response.body();
    }

    @SuppressWarnings("unchecked")
    private static <T> T parse(String body, Type type) {
        // A String target skips fastjson and returns the raw body text.
        if (type == String.class) return (T) body;
        return JSON.parseObject(body, type);
    }

    /** The type argument the callback's class gives NetWorkCallback or ModelCallback. */
    private static Type resultType(Object callback) {
        // Walks up the class chain, so the argument is found even on a subclass of a subclass. The
        // first generic superclass whose argument is a Class or a parameterized type wins; for
        // example, new NetWorkCallback<List<String>>(){} yields List<String>. Type variables such
        // as T are skipped.
        for (Class<?> c = callback.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type sup = c.getGenericSuperclass();
            if (sup instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) sup).getActualTypeArguments()[0];
                if (arg instanceof Class || arg instanceof ParameterizedType) return arg;
            }
        }
        // Reached for raw or type-variable callbacks, whose body is then handed over as text.
        return String.class;
    }

    private Request request() {
        Request.Builder request = new Request.Builder();
        for (Map.Entry<String, String> h : builder.headers.entrySet()) {
            // Headers and parameters with a null key or value are skipped instead of failing the
            // build.
            if (h.getKey() != null && h.getValue() != null) request.addHeader(h.getKey(), h.getValue());
        }
        HttpUrl url = NetHelper.target(builder.url);
        // Only POST and UPLOAD send a body. GET, DOWNLOAD and any other method go out as a GET
        // with the parameters in the query string.
        switch (builder.method) {
            case "POST": {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> p : builder.params.entrySet()) {
                    if (p.getKey() != null && p.getValue() != null) form.add(p.getKey(), p.getValue());
                }
                return request.url(url).post(form.build()).build();
            }
            case "UPLOAD": {
                MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (Map.Entry<String, String> p : builder.params.entrySet()) {
                    if (p.getKey() != null && p.getValue() != null) multipart.addFormDataPart(p.getKey(), p.getValue());
                }
                for (Mapper<?, ?, ?> m : builder.files) {
                    // Each Mapper field is read through String.valueOf, so any object type works.
                    // The part's file name is the last segment of the path.
                    File file = new File(String.valueOf(m.filePath));
                    multipart.addFormDataPart(String.valueOf(m.field), file.getName(),
                            RequestBody.create(file, MediaType.parse(String.valueOf(m.mimeType))));
                }
                return request.url(url).post(multipart.build()).build();
            }
            default: {
                // Parameters are appended to any query already in the URL, encoded by HttpUrl.
                HttpUrl.Builder query = url.newBuilder();
                for (Map.Entry<String, String> p : builder.params.entrySet()) {
                    if (p.getKey() != null && p.getValue() != null) query.addQueryParameter(p.getKey(), p.getValue());
                }
                return request.url(query.build()).get().build();
            }
        }
    }
}
