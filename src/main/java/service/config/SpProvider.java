/*
 * Opens a named private SharedPreferences file through the application context, whatever context
 * the caller passes.
 */
package service.config;

import android.content.Context;
import android.content.SharedPreferences;

class SpProvider {

  public static SharedPreferences getSp(Context context, String spName) {
    return context.getApplicationContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
  }

}
