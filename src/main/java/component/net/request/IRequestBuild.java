package component.net.request;

import java.util.List;
import java.util.Map;

/**
 * Builds one request: parameters, headers, files (uploads), target file (downloads) and URL.
 */
public interface IRequestBuild {

    IRequestBuild params(Map<String, String> params);

    IRequestBuild param(String key, String value);

    IRequestBuild url(String url);

    IRequestBuild addHeader(String name, String value);

    IRequestBuild addFile(List<? extends Mapper<?, ?, ?>> files);

    IRequestBuild fileName(String fileName);

    IRequestBuild dir(String dir);

    RequestEvent buildEvent();
}
