/*
 * Keeps navigation inside a host whitelist. The constructor fills the list with two fixed hosts,
 * then adds hosts from up to four URLs stored in the "sp_course_config" preferences. Every
 * URL-loading override checks the target's host against that list: whitelisted URLs go to the
 * superclass, and any other URL replaces the navigation with the H5 page that the base API builds
 * from "". The remaining overrides log their event and delegate.
 */
package service.extension.web.client;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import component.toolkit.utils.LogUtils;
import component.toolkit.utils.SPUtils;

import java.util.ArrayList;

import service.extension.web.util.WebLogger;
import service.interfaces.ServiceTransfer;
import service.web.system.AgentWebViewClient;

public class WhitelistWebViewClient extends AgentWebViewClient {

  public WhitelistWebViewClient() {
    super();
    this.whitelist = new ArrayList<>();
    // An exception anywhere below is caught and printed, and the list keeps whatever hosts were
    // added before it.
    try {
      LogUtils.d("WebViewUtils" + "----" + "添加白名单" + "----");
      String host1 = Uri.parse("http://dev.whitelist.example/app/").getHost();
      String host2 = Uri.parse("https://whitelist.example/app/").getHost();
      whitelist.clear();
      whitelist.add(host1);
      whitelist.add(host2);

      LogUtils.d("WebView" + "----" + "初始化webView操作", "-host1---" + host1);
      LogUtils.d("WebView" + "----" + "初始化webView操作", "-host2---" + host2);
      String netCultureUrl =
        SPUtils.getInstance("sp_course_config").getString("course_url", "");
      if (netCultureUrl != null
        && netCultureUrl.length() > 0
        && (netCultureUrl.startsWith("http") || netCultureUrl.startsWith("https"))) {

        String netCultureUrlHost = Uri.parse(netCultureUrl).getHost();
        LogUtils.d(
          "WebViewUtils"
            + "----"
            + "服务端下发的配置url--"
            + "course_url"
            + "--"
            + netCultureUrl);
        whitelist.add(netCultureUrlHost);
      }
      String myNetCultureUrl =
        SPUtils.getInstance("sp_course_config").getString("my_course_url", "");
      if (myNetCultureUrl != null
        && myNetCultureUrl.length() > 0
        && (myNetCultureUrl.startsWith("http") || myNetCultureUrl.startsWith("https"))) {

        String myNetCultureUrlHost = Uri.parse(myNetCultureUrl).getHost();
        LogUtils.d(
          "WebViewUtils"
            + "----"
            + "服务端下发的配置url--"
            + "my_course_url"
            + "--"
            + myNetCultureUrl);
        whitelist.add(myNetCultureUrlHost);
      }
      String orderListUrl =
        SPUtils.getInstance("sp_course_config").getString("order_url", "");
      if (orderListUrl != null
        && orderListUrl.length() > 0
        && (orderListUrl.startsWith("http") || orderListUrl.startsWith("https"))) {

        String orderListUrlHost = Uri.parse(orderListUrl).getHost();
        LogUtils.d(
          "WebViewUtils"
            + "----"
            + "服务端下发的配置url--"
            + "order_url"
            + "--"
            + orderListUrl);
        whitelist.add(orderListUrlHost);
      }
      String shoppingCartUrl =
        SPUtils.getInstance("sp_course_config").getString("shopping_cart_url", "");
      if (shoppingCartUrl != null
        && shoppingCartUrl.length() > 0
        && (shoppingCartUrl.startsWith("http") || shoppingCartUrl.startsWith("https"))) {

        String shoppingCartUrlHost = Uri.parse(shoppingCartUrl).getHost();
        LogUtils.d(
          "WebViewUtils"
            + "----"
            + "服务端下发的配置url--"
            + "shop_url"
            + "--"
            + shoppingCartUrl);
        whitelist.add(shoppingCartUrlHost);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Declared after the constructor but assigned only inside it, so the list exists before any
   * callback runs.
   */
  private ArrayList<String> whitelist;

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    super.onPageStarted(view, url, favicon);
    WebLogger.log("-------onPageStarted-------" + url);
    // Whitelist membership is only logged here; page starts are never blocked.
    WebLogger.log("-------onPageStarted-----是否是白名单--" + isWhitelisted(whitelist, url));
  }

  private boolean isWhitelisted(ArrayList<String> whitelist, String url) {
    if (url == null) {
      return false;
    }
    if (!url.startsWith("http://") && !url.startsWith("https://")) {
      return false;
    }
    if (whitelist != null && whitelist.size() != 0) {
      String host = "";
      try {
        // A parse failure leaves an empty host. A null host returns false inside the loop, and
        // only when the list is non-empty.
        host = Uri.parse(url).getHost();
      }catch (Exception e){
        e.printStackTrace();
        host = "";
      }
      for (int i = 0; i < whitelist.size(); i++) {
        if (host==null){
          return false;
        }
        if (host.equals(whitelist.get(i))) {
          return true;
        }
      }
    }
    return false;
  }
  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {

    WebLogger.log("----shouldOverrideUrlLoading" + "start to shouldOverrideUrlLoading url:" + url);
    boolean whitelisted = isWhitelisted(whitelist, url);
    // Whitelisted URLs keep the superclass's decision. Any other URL triggers a load of the built
    // H5 URL, and returning true stops the original navigation.
    if (whitelisted) {
      return super.shouldOverrideUrlLoading(view, url);
    } else {
      view.loadUrl(ServiceTransfer.$().getBaseApi().buildH5Url(""));
    }
    return true;
  }
  @Override
  public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
    // The request-based overload applies the same check to the request URL's string form.
    WebLogger.log("----shouldOverrideUrlLoading" + "start to shouldOverrideUrlLoading url>23:" + request.getUrl());
    String url = request.getUrl().toString();
    boolean whitelisted = isWhitelisted(whitelist, url);
    if (whitelisted) {
      return super.shouldOverrideUrlLoading(view, request);
    } else {
      view.loadUrl(ServiceTransfer.$().getBaseApi().buildH5Url(""));
    }
    return true;
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    WebLogger.log("-------onPageFinished-------" + url);
    super.onPageFinished(view, url);
  }

  @Override
  public void onScaleChanged(WebView view, float oldScale, float newScale) {
    super.onScaleChanged(view, oldScale, newScale);
    WebLogger.log("-------onScaleChanged-------" + newScale);
  }

  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    super.onReceivedError(view, errorCode, description, failingUrl);
    WebLogger.log("-------onReceivedError-------" + failingUrl);
  }

  @Override
  public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
    super.onReceivedHttpError(view, request, errorResponse);
    WebLogger.log("-------onReceivedHttpError-------" + errorResponse.getStatusCode()+"-------"+errorResponse.getReasonPhrase());
  }

  @Override
  public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
    super.onReceivedLoginRequest(view, realm, account, args);
    WebLogger.log("-------onReceivedLoginRequest-------" + args);
  }
  @Override
  public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    super.onReceivedSslError(view, handler, error);
    WebLogger.log("-------onReceivedSslError-------" + error.getUrl());
  }

  @Override
  public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
    // Both branches delegate to the superclass; only on SDK versions above Lollipop is the URL
    // logged first.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
      WebLogger.log("aaaaa---shouldInterceptRequest小于版本23-------->---" + url);
      return super.shouldInterceptRequest(view, url);
    }else {
      return super.shouldInterceptRequest(view, url);
    }
  }

  @Override
  public WebResourceResponse shouldInterceptRequest(WebView view,WebResourceRequest request) {
    return super.shouldInterceptRequest(view, request);
  }
}
