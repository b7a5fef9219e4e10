/*
 * Reads typed values from named SharedPreferences files, each getter taking the file name and the
 * key, with overloads that take a default value; getInt and getBoolean return boxed types. It also
 * covers downloading a config package, through makeDownBuilder, downloadZip and getUpdateFile.
 */
package service.interfaces;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

/**
 * Settings kept in SharedPreferences files.
 */
public interface IConfig {

    SharedPreferences getSp(Context context, String spName);

    String getString(Context context, String spName, String key);

    String getString(Context context, String spName, String key, String defVal);

    Integer getInt(Context context, String spName, String key);

    Integer getInt(Context context, String spName, String key, int defVal);

    Boolean getBoolean(Context context, String spName, String key);

    Boolean getBoolean(Context context, String spName, String key, boolean defVal);

    IBuilder makeDownBuilder(Context context);

    void downloadZip(Context context);

    List<String> getUpdateFile();

    /** Builds the download of the config package. */
    interface IBuilder {
    }
}
