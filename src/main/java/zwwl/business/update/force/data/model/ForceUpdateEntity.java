package zwwl.business.update.force.data.model;

import java.io.Serializable;

/**
 * The update config "dsmy_android_doushen_update_config", parsed by fastjson with the keys named
 * as these fields.
 */
public class ForceUpdateEntity implements Serializable {

    public int isEnable;
    public String channelId;
    public String phoneManufacturerWhite;
    public String phoneManufacturerBlack;
    public String phoneSdkIntWhite;
    public String phoneSdkIntBlack;
    public String phoneModelWhite;
    public String phoneModelBlack;
    public String version;
    public int forceUpdateVersioncode;
    public int isForce;
    public String md5;
    public String app_url;
    public int isNeedCheckSignature;
    public String updateMsg;
}
