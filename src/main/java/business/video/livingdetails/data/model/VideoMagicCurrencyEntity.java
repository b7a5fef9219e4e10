package business.video.livingdetails.data.model;

import service.net.model.BaseModel;

/** The student's magic coins: all of them, and those won in one lesson. */
public class VideoMagicCurrencyEntity extends BaseModel<VideoMagicCurrencyEntity> {

    private long total_coin;
    private long lesson_coin;

    public long getTotal_coin() {
        return total_coin;
    }

    public void setTotal_coin(long total_coin) {
        this.total_coin = total_coin;
    }

    public long getLesson_coin() {
        return lesson_coin;
    }

    public void setLesson_coin(long lesson_coin) {
        this.lesson_coin = lesson_coin;
    }
}
