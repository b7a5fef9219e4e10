/*
 * Cannot be instantiated; it posts Runnables onto the main looper through one lazily created
 * Handler that all callers share.
 */
package service.util;

import android.os.Handler;
import android.os.Looper;

public class MainThreadPoster {

  private MainThreadPoster(){
    throw new UnsupportedOperationException();
  }

  /**
   * For example, 8 processors give a core size of max(2, min(7, 4)) = 4 and a maximum of 8 * 2 + 1
   * = 17, while 1 processor gives max(2, 0) = 2 and 3.
   */
  private static final int cpuCount = Runtime.getRuntime().availableProcessors();
  private static final int corePoolSize = Math.max(2, Math.min(cpuCount - 1, 4));
  private static final int maximumPoolSize = cpuCount * 2 + 1;
  /**
   * volatile lets the double-checked lock below publish a fully built Handler to other threads.
   */
  private static volatile Handler mainHandler;

  public static void postToMain(Runnable r){
    // The runnable is queued, not run inline, even when the caller is already on the main thread.
    getMainHandler().post(r);
  }

  private static Handler getMainHandler() {
    if(mainHandler == null){
      synchronized (MainThreadPoster.class){
        //double check
        if(mainHandler == null){
          mainHandler = new Handler(Looper.getMainLooper());
        }
      }
    }
    return mainHandler;
  }

}
