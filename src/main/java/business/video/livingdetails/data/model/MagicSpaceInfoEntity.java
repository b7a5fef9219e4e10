package business.video.livingdetails.data.model;

import service.net.model.BaseModel;

public class MagicSpaceInfoEntity extends BaseModel<MagicSpaceInfoEntity> {
}
