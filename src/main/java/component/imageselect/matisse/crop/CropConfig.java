package component.imageselect.matisse.crop;

/** The size a picked picture is cropped to (centre crop, then scaled). */
public class CropConfig {

    public final int width;
    public final int height;

    public CropConfig(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
