package component.net.request;

/**
 * One file part of a multipart upload: the form field, the MIME type and the file's path.
 */
public class Mapper<K, T, V> {

    public final K field;
    public final T mimeType;
    public final V filePath;

    public Mapper(K field, T mimeType, V filePath) {
        this.field = field;
        this.mimeType = mimeType;
        this.filePath = filePath;
    }
}
