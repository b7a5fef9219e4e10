package business.video.view.dialog.share.model;

import service.net.model.BaseModel;

/** The answer of the share request: the token the shared mini-program page carries. */
public class ShareMessageEntity extends BaseModel<ShareMessageEntity> {

    public String share_token;
}
