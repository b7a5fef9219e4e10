/*
 * Holds the answer to a live-room sign-in: the attendance type text and the sign count.
 */
package business.video.livingdetails.data.model;

import service.net.model.BaseModel;

public class VideoSignInEntity extends BaseModel<VideoSignInEntity> {
    public String attendance_type;
    public int sign_count;
}
