package zwwl.business.live.submit.data.model;

import service.net.model.BaseModel;

/** The answer to an application for a replay. */
public class SubmitEntity extends BaseModel<SubmitEntity> {
}
