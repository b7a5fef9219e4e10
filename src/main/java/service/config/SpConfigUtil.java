/*
 * Names stored settings by pairing a preferences file name with a key in each AttrInfo constant,
 * so callers pass one constant instead of two strings. All shown constants point into the "props"
 * file. The static getters open the constant's file in private mode and read its key, returning
 * the caller's default when the key is absent.
 */
package service.config;

import android.content.Context;
import android.content.SharedPreferences;

public class SpConfigUtil {
    public enum AttrInfo {

        PROP_DSJY_UPDATE_MSG("props", "update_msg"),

        PROP_DSJY_IS_CONFIG_OPEN("props", "is_config_open"),

        PROP_ZG_HOTFIX("props", "hotfix"),

        PROP_DSJY_VER("props", "app_ver"),

        PROP_DSJY_APP_URL("props", "app_url"),

        PROP_DSJY_IS_FORCE("props", "is_force"),

        PROP_DSJY_CHANNEL_ID("props", "channel_id"),

        PROP_DSJY_ANDROID_MD5("props", "android_md5");

        public String attrName;
        public String spName;

        /**
         * The file name comes first and the key second, which is the reverse of the field order
         * above.
         */
        AttrInfo(String spName, String attrName) {
            this.spName = spName;
            this.attrName = attrName;
        }

    }

    public static String getString(Context context, AttrInfo ai, String defaultValue) {
        // The file is opened through the given context itself, not its application context as
        // SpProvider does.
        SharedPreferences sp = context.getSharedPreferences(ai.spName, Context.MODE_PRIVATE);
        return sp.getString(ai.attrName, defaultValue);
    }

    public static int getInt(Context context, AttrInfo ai, int defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(ai.spName, Context.MODE_PRIVATE);
        return sp.getInt(ai.attrName, defaultValue);
    }
}
