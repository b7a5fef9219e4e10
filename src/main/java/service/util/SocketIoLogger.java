/*
 * Writes info-level logs whose tag is the given tag followed by "socketIoLog=", gated by a public
 * static switch.
 */
package service.util;

import android.util.Log;

public class SocketIoLogger {
  public static boolean enabled = true;
  public static void log(String tag, String msg){
    String logTag = tag + "socketIoLog=";
    // Concatenating with "" turns a null msg into the text "null" before it reaches Log.i.
    String logMsg = "" + msg;
    if(enabled){
      Log.i(logTag, logMsg);
    }
  }

}
