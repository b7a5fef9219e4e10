/*
 * Collects the parts of one request in package-visible fields, which RequestEvent reads directly
 * when it builds the OkHttp request. Every setter returns this, so calls chain. buildEvent hands
 * the builder itself, not a copy, to the event, so later setter calls still change what that event
 * sends.
 */
package component.net.request;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The request builder NetHelper hands out; method is GET, POST, UPLOAD or DOWNLOAD.
 */
public class RequestBuilder implements IRequestBuild {

    final String method;
    /**
     * Insertion-ordered, so form fields and query parameters go out in the order they were added.
     * A repeated key keeps its first position but takes the latest value.
     */
    final Map<String, String> params = new LinkedHashMap<>();
    final Map<String, String> headers = new LinkedHashMap<>();
    final List<Mapper<?, ?, ?>> files = new ArrayList<>();
    String url;
    String fileName;
    String dir;

    public RequestBuilder(String method) {
        this.method = method;
    }

    @Override
    public IRequestBuild params(Map<String, String> params) {
        // A null map is ignored, and the given entries overwrite existing ones with the same key.
        if (params != null) this.params.putAll(params);
        return this;
    }

    @Override
    public IRequestBuild param(String key, String value) {
        params.put(key, value);
        return this;
    }

    @Override
    public IRequestBuild url(String url) {
        this.url = url;
        return this;
    }

    @Override
    public IRequestBuild addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    @Override
    public IRequestBuild addFile(List<? extends Mapper<?, ?, ?>> files) {
        // A null list is ignored, and files accumulate across calls rather than replacing earlier
        // ones.
        if (files != null) this.files.addAll(files);
        return this;
    }

    @Override
    public IRequestBuild fileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    @Override
    public IRequestBuild dir(String dir) {
        this.dir = dir;
        return this;
    }

    @Override
    public RequestEvent buildEvent() {
        return new RequestEvent(this);
    }
}
