/*
 * Chrome client that adds logging for titles, console messages, JavaScript timeouts and prompts,
 * while each override still returns the superclass result. When a page reports one specific fixed
 * title string, it also tells the attached mBasisView to show its load-fail state.
 */
package service.extension.web.client;

import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import service.extension.web.util.WebLogger;
import service.web.system.AgentWebChromeClient;

public class LoggingChromeClient extends AgentWebChromeClient {

  @Override
  public void onReceivedTitle(WebView view, String title) {
    super.onReceivedTitle(view, title);
    WebLogger.log("-------onReceivedTitle-------" + title + "----" + view.getUrl());
    // Only an exact match on the fixed title triggers the fail state, and only when a view is
    // attached.
    if (title != null && title.length() > 0) {
      if (title.equals("网页无法打开")) {
        if (mBasisView != null){
          mBasisView.showLoadFail(true);
        }
      }
    }
  }

  @Override public void onProgressChanged(WebView view, int newProgress) {
    super.onProgressChanged(view, newProgress);

  }

  @Override
  public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
    String logMessage = consoleMessage.message();
    consoleMessage.messageLevel();
    WebLogger.log("-------onConsoleMessage-------" + logMessage + "----" + consoleMessage.sourceId());
    // Logging does not change whether the console message counts as handled; the superclass
    // decides.
    return super.onConsoleMessage(consoleMessage);
  }
  public boolean onJsTimeout() {
    boolean timeout = super.onJsTimeout();
    WebLogger.log("-------onJsTimeout----js是否超时---"+timeout);
    return timeout;
  }

  public boolean onJsPrompt (WebView view, String url, String message, String defaultValue, JsPromptResult result ) {
    WebLogger.log("-------onJsPrompt-------"+message+"-------url="+url);
    return super.onJsPrompt(view, url, message, defaultValue, result);
  }
}
