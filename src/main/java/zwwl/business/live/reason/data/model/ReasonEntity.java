package zwwl.business.live.reason.data.model;

import java.util.List;

import service.net.model.BaseModel;

/** The reasons a student may give when asking for the replay of a missed live class. */
public class ReasonEntity extends BaseModel<ReasonEntity> {
    public List<Reason> list;

    /** One reason: its type, which the application sends back, and the words shown. */
    public static class Reason {
        public String type;
        public String content;
    }
}
