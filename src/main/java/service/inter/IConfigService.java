package service.inter;

import android.content.Context;

/**
 * Server-pushed page configuration by key, and the update and hotfix settings of the "props" file.
 */
public interface IConfigService {

    String getZgxt_Msg(Context context);

    String getApp_ver(Context context);

    String getApp_url(Context context);

    int getIs_force(Context context);

    int getIs_enable(Context context);

    String getChannel_id(Context context);

    String getHotfix(Context context);

    String getMd5(Context context);

    String getConfig(String item);
}
