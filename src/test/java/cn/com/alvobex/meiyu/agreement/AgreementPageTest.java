/*
 * Opens the agreement page through its route and checks both of its modes. With the bottom hidden,
 * it is a read-only page whose links load in place or, through the script bridge, in a normal web
 * page. Without it, it is a consent page that refuses the back key, shows a failure state after a
 * timeout and, once the user agrees, stores the choice and moves on to the main screen. Web view
 * callbacks are called directly on the client the shadow exposes.
 */
package cn.com.alvobex.meiyu.agreement;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.time.Duration;

import cn.com.alvobex.meiyu.R;
import cn.com.alvobex.meiyu.base.webview.NormalWebActivity;
import cn.com.alvobex.meiyu.main.presentation.view.activity.MainActivity;
import component.toolkit.utils.SPUtils;
import start.AppTest;
import start.TestServer;
import uniform.custom.widget.CommonPaddingView;
import uniform.custom.widget.CustomHeaderView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The agreement page (/root/oldagreement) as the consent dialog's links and the start open it. */
@RunWith(RobolectricTestRunner.class)
public class AgreementPageTest extends AppTest {

    /**
     * The URL both tests hand to the route and then expect as the web view's last loaded page.
     */
    private static final String PAGE = "https://agreement.example/app/privacy-agreement";

    /**
     * The page is reached through the route rather than built directly, so the route table's
     * mapping and the extra keys are exercised too. The activity is then built from the very
     * intent the navigation started.
     */
    private static PrivacyActivity open(Application app, boolean hideBottom) throws Exception {
        ARouter.getInstance().build("/root/oldagreement").withString("title", "隐私政策").withString("url", PAGE)
                .withBoolean("hide_bottom", hideBottom).navigation();
        Intent intent = next(app);
        assertEquals(PrivacyActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
    }

    @Test
    public void aLinkReadsThePageAndItsLinksOpenNormalPages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrivacyActivity page = open(app, true);
        WebView web = page.findViewById(R.id.web_view);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        CustomHeaderView header = page.findViewById(R.id.common_title);
        assertEquals("隐私政策", header.tvCenterTitle.getText().toString());
        assertEquals(View.VISIBLE, header.ivLeft.getVisibility());
        // The test web view loads nothing, so the page-finished callback is called by hand. With
        // hide_bottom true the agree bar stays gone afterwards.
        shadowOf(web).getWebViewClient().onPageFinished(web, PAGE);
        assertEquals(View.GONE, page.findViewById(R.id.ll_know_btn).getVisibility());
        // The request is a dynamic proxy whose every method, getUrl included, answers the same
        // Uri, so the client sees that link whatever it asks.
        WebResourceRequest link = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse("https://agreement.example/app/children-privacy"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        // The link loads in the same web view instead of starting another screen.
        assertEquals("https://agreement.example/app/children-privacy", shadowOf(web).getLastLoadedUrl());

        // JsInterface is an inner class, hence page.new. pushWebview takes a JSON object whose url
        // field becomes the url extra of the NormalWebActivity it starts.
        page.new JsInterface(page).pushWebview("{\"url\":\"https://agreement.example/app/userAgreement\"}");
        Intent normal = next(app);
        assertEquals(NormalWebActivity.class.getName(), normal.getComponent().getClassName());
        assertEquals("https://agreement.example/app/userAgreement", normal.getStringExtra("url"));

        header.ivLeft.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void theConsentPageHoldsBackUntilAgreedAndShowsAFailureAfterTheTimeout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrivacyActivity page = open(app, false);
        WebView web = page.findViewById(R.id.web_view);
        // With hide_bottom false, onKeyDown returns true and the page stays open, so the back key
        // cannot skip consent.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(page.isFinishing());

        CommonPaddingView state = page.findViewById(R.id.common_padding_view);
        shadowOf(web).getWebViewClient().onPageStarted(web, PAGE, null);
        // Idling the main looper 16 seconds after onPageStarted runs any delayed task posted then.
        // The view state is then expected to read 1, the state this test treats as the timeout
        // failure.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals(1, state.getViewState());

        // A later page-finished moves the state to 3 and, since the bottom is not hidden, shows
        // the agree bar.
        shadowOf(web).getWebViewClient().onPageFinished(web, PAGE);
        assertEquals(3, state.getViewState());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_know_btn).getVisibility());
        // Agreeing writes is_agree_privacy_agreement into the dsjy_sp_common_config preferences,
        // starts MainActivity and finishes the page.
        page.findViewById(R.id.tv_agree_btn).performClick();
        assertTrue(SPUtils.getInstance("dsjy_sp_common_config").getBoolean("is_agree_privacy_agreement", false));
        assertEquals(MainActivity.class.getName(), next(app).getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
