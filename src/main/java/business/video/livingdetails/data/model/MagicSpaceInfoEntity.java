/*
 * Holds the student's magic space summary: level, number of works and a title.
 */
package business.video.livingdetails.data.model;

import service.net.model.BaseModel;

public class MagicSpaceInfoEntity extends BaseModel<MagicSpaceInfoEntity> {
    public int level;
    public int works;
    public String title;
}
