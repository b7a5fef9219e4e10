package business.mine.data.model;

/** One entry of the service grid: its title, icon and page. */
public class CommonImageEntity {
    private final String title;
    private final int iconResId;
    private final String url;

    public CommonImageEntity(String title, int iconResId, String url) {
        this.title = title;
        this.iconResId = iconResId;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getUrl() {
        return url;
    }
}
