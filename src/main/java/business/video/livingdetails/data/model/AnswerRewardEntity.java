/*
 * Holds the coins granted for one answer and the student's coin total.
 */
package business.video.livingdetails.data.model;

import service.net.model.BaseModel;

public class AnswerRewardEntity extends BaseModel<AnswerRewardEntity> {
    public int coin;
    public long total_coin;
}
