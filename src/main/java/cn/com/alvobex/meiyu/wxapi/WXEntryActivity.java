package cn.com.alvobex.meiyu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alvobex.passport.wechat.WeChatHelper;

/** The screen WeChat opens with its answer to a login request; it hands the answer on and closes. */
public class WXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatHelper.handleIntent(getIntent());
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        WeChatHelper.handleIntent(intent);
        finish();
    }
}
