package zwwl.business.live.reason.data.model;

import service.net.model.BaseModel;

/** The reasons a student may give when asking for the replay of a missed live class. */
public class ReasonEntity extends BaseModel<ReasonEntity> {
}
