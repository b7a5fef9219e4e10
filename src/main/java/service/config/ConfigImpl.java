/*
 * Reads typed values from private SharedPreferences files, which SpProvider opens through the
 * application context. Overloads without a caller default fall back to "" for strings, -1 for ints
 * and false for booleans. getSearchDefaultQuery instead opens the search-hint file directly: it
 * picks one random entry from the JSON array stored there and returns that entry's text only while
 * the current time lies within the entry's start and end times.
 */
package service.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Date;
import java.util.List;
import java.util.Random;

import service.interfaces.IConfig;

import uniform.custom.utils.DateUtil;

public class ConfigImpl implements IConfig {
  @Override
  public SharedPreferences getSp(Context context, String spName) {
    return SpProvider.getSp(context, spName);
  }

  @Override
  public String getString(Context context, String spName, String key) {
    return SpProvider.getSp(context, spName).getString(key, "");
  }

  @Override
  public String getString(Context context, String spName, String key, String defVal){
    return SpProvider.getSp(context, spName).getString(key, defVal);
  }

  @Override
  public Integer getInt(Context context, String spName, String key){
    // With -1 as the fallback, a stored -1 cannot be told apart from a missing key.
    return SpProvider.getSp(context, spName).getInt(key, -1);
  }

  @Override
  public Integer getInt(Context context, String spName, String key, int defVal){
    return SpProvider.getSp(context, spName).getInt(key, defVal);
  }

  @Override
  public Boolean getBoolean(Context context, String spName, String key) {
    return SpProvider.getSp(context, spName).getBoolean(key, false);
  }

  @Override
  public Boolean getBoolean(Context context, String spName, String key, boolean defVal) {
    return SpProvider.getSp(context, spName).getBoolean(key, defVal);
  }

  @Override
  public IBuilder makeDownBuilder(Context context) {
    return null;
  }

  @Override
  public void downloadZip(Context context) {

  }

  @Override
  public List<String> getUpdateFile() {
    return null;
  }

  /**
   * 获取搜索热点
   */
  public String getSearchDefaultQuery(Context context) {
    // This reads through the given context directly rather than through SpProvider.
    SharedPreferences sp = context.getSharedPreferences("aitingSearchHitConfig", Context.MODE_PRIVATE);
    String placeholdersStr = sp.getString("placeholders", "");
    String showText = "";
    // An empty or missing "placeholders" string, or an empty array, leaves the result as "".
    if (!TextUtils.isEmpty(placeholdersStr)) {
      JSONArray array = JSON.parseArray(placeholdersStr);
      if (array != null && array.size() > 0) {
        Random random = new Random();
        // nextInt(size) yields an index from 0 to size - 1; for example, three entries give 0, 1
        // or 2. Only this one pick is tested, so if it is outside its time window the method
        // returns "" instead of trying another entry.
        JSONObject jo = array.getJSONObject(random.nextInt(array.size()));
        showText = jo.getString("text");
        String startTime = jo.getString("startTime");
        String endTime = jo.getString("endTime");
        // Both bounds are parsed with DateUtil's pattern1, so the stored startTime and endTime
        // strings must follow that pattern.
        Date dStartTime = DateUtil.parse(startTime, DateUtil.DatePattern.pattern1);
        Date dEndTime = DateUtil.parse(endTime, DateUtil.DatePattern.pattern1);
        java.util.Date date = new java.util.Date(System.currentTimeMillis());
        // The text is kept only when compare(start, now) is at most 0 and compare(end, now) is at
        // least 0; any other result clears it.
        if (DateUtil.compare(dStartTime, date) <= 0 && DateUtil.compare(dEndTime, date) >= 0) {

        } else {
          showText = "";
        }
      }
    }
    return showText;
  }
}
