package business.video.livingdetails.data.model;

import service.net.model.BaseModel;

public class AnswerRewardEntity extends BaseModel<AnswerRewardEntity> {
}
