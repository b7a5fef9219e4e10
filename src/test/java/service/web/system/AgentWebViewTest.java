/*
 * Sends JSON messages to AgentWebView.dispatch the way a page would, with a dynamic-proxy
 * DeviceView as its container. The proxy keeps an argument map for putArg, removeArg and getArg,
 * and sends the ZwwlBridge name to that bridge's handler. It answers getStatusBarHeight with "48"
 * and records every other call with its arguments in calls. Sync messages get their answer back
 * from dispatch; the others come back through onJsCallback with the message's callbackId and
 * callback name. The WebView and its clients are real, so the title handling and
 * evaluateJavascript are checked through Robolectric's WebView shadow.
 */
package service.web.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import service.extension.web.bridge.ZwwlBridge;
import service.extension.web.client.LoggingChromeClient;
import service.extension.web.contract.DeviceView;

/** The page's calls into a container: own actions, the page-argument store, bridges, errors. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AgentWebViewTest {

    /**
     * Each call the proxy does not answer is stored as its method name plus Arrays.toString of its
     * arguments, e.g. "setTitle[课程]". A method with no arguments appears by name only.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Backs putArg, removeArg and getArg, so a stored argument persists across dispatches within
     * one test.
     */
    private final Map<String, Object> args = new HashMap<>();
    private DeviceView view;
    private AgentWebView agent;
    private WebView webView;

    @Before
    public void setUp() {
        view = (DeviceView) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{DeviceView.class},
                (proxy, method, a) -> {
                    String name = method.getName();
                    if (name.equals("putArg")) args.put((String) a[0], a[1]);
                    if (name.equals("removeArg")) args.remove(a[0]);
                    // When the key is absent, returns the second argument, the default the caller
                    // passed.
                    if (name.equals("getArg")) return args.containsKey(a[0]) ? args.get(a[0]) : a[1];
                    // Only the name ZwwlBridge.HANDLE_NAME is handled: its static HANDLE_METHOD is
                    // invoked with the five forwarded arguments plus this proxy. Any other name
                    // gets null.
                    if (name.equals("onExtraBridge")) return ZwwlBridge.HANDLE_NAME.equals(a[0])
                            ? (String) ZwwlBridge.HANDLE_METHOD.invoke(null, a[1], a[2], a[3], a[4], a[5], proxy) : null;
                    // Answered rather than recorded, so anything asking the container for the
                    // status bar height gets "48".
                    if (name.equals("getStatusBarHeight")) return "48";
                    calls.add(name + (a == null ? "" : java.util.Arrays.toString(a)));
                    return null;
                });
        webView = new WebView(RuntimeEnvironment.getApplication());
        agent = new AgentWebView(webView, new AgentWebViewClient(), new LoggingChromeClient());
        agent.setBridge2View(view);
    }

    /**
     * Builds the page's message. A null module addresses the container's own actions, sync selects
     * answer-by-return, and callbackId "7" with callback "onNative" address any answer sent back
     * later. Returns what dispatch returns, which the sync checks assert on.
     */
    private String call(String module, String action, boolean sync, JSONObject params) {
        JSONObject message = new JSONObject();
        message.put("module", module);
        message.put("action", action);
        message.put("sync", sync);
        message.put("callbackId", "7");
        message.put("callback", "onNative");
        message.put("params", params);
        return agent.dispatch(message.toJSONString());
    }

    @Test
    public void ownActionsReachTheContainer() {
        JSONObject title = new JSONObject();
        title.put("title", "课程");
        call(null, "setTitle", false, title);
        JSONObject route = new JSONObject();
        route.put("url", "dsmy://com.alvobex.meiyu/view/mine");
        call(null, "exeRoute", false, route);
        call(null, "tryLogin", false, null);
        call(null, "enableRefresh", false, null);
        // exeRoute receives the url followed by two null arguments; the calls without params are
        // recorded by name alone.
        assertEquals("[setTitle[课程], exeRoute[dsmy://com.alvobex.meiyu/view/mine, null, null], tryLogin, enableRefresh]",
                calls.toString());
    }

    @Test
    public void thePageStoresAndReadsItsArguments() {
        JSONObject put = new JSONObject();
        put.put("key", "eventDispatchFunction");
        put.put("value", "onAppEvent");
        call(null, "putArg", false, put);
        JSONObject get = new JSONObject();
        get.put("key", "eventDispatchFunction");
        assertEquals("onAppEvent", call(null, "getArg", true, get));
        call(null, "removeArg", false, get);
        // After removeArg, the sync read gets "" rather than null.
        assertEquals("", call(null, "getArg", true, get));
        // An answer of a call that is not sync goes back to the page's function.
        call(null, "getArg", false, get);
        assertTrue(calls.contains("onJsCallback[7, onNative, ]"));
    }

    @Test
    public void bridgesAnswerSyncCallsAndUnknownActionsGetAnError() {
        // A sync call to the Device module returns the proxy's height; the same call made async
        // posts that value through onJsCallback instead.
        assertEquals("48", call("Device", "getStatusBarHeight", true, null));
        call("Device", "getStatusBarHeight", false, null);
        assertTrue(calls.contains("onJsCallback[7, onNative, 48]"));
        // An unknown bridge action answers null to a sync call. An unknown container action sends
        // an error object with code -1 and the action's name through onJsCallback.
        assertNull(call("Device", "noSuchAction", true, null));

        call(null, "noSuchAction", false, null);
        assertEquals("onJsCallback[7, onNative, {\"code\":-1,\"msg\":\"unknown action noSuchAction\"}]",
                calls.get(calls.size() - 1));
    }

    @Test
    public void aPageTitleOfTheErrorPageShowsTheFailure() {
        ((LoggingChromeClient) agent.getWebChromeClient()).onReceivedTitle(webView, "网页无法打开");
        // That page title makes the chrome client call showLoadFail(true) on the container and
        // nothing else.
        assertEquals("[showLoadFail[true]]", calls.toString());
    }

    @Test
    public void answersGoToThePageFunction() {
        // The answer goes in as a JSON string literal after the callback id. Its double quotes are
        // escaped and the apostrophe is kept as is, so onNative receives the text unchanged.
        agent.evaluateJavascript("7", "onNative", "{\"a\":\"it's\"}", null);
        assertEquals("javascript:onNative(\"7\",\"{\\\"a\\\":\\\"it's\\\"}\");",
                shadowOf(webView).getLastEvaluatedJavascript());
    }
}
