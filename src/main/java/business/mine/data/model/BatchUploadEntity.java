package business.mine.data.model;

import java.util.List;

import service.net.model.BaseModel;

/** The result of a batch upload: the addresses of the stored files, in the order sent. */
public class BatchUploadEntity extends BaseModel<BatchUploadEntity> {
    private List<String> urls;

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }
}
