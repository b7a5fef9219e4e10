package com.alvobex.passport.presentation.view.activity;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Copies the extras the login screen sends ("web_title", "web_url") into WebViewCommonActivity's
 * fields; its ARouter.inject(this) runs this.
 */
public class WebViewCommonActivity$$ARouter$$Autowired implements ISyringe {

  @Override
  public void inject(Object target) {
    WebViewCommonActivity substitute = (WebViewCommonActivity)target;
    substitute.titleText = substitute.getIntent().getStringExtra("web_title");
    substitute.url = substitute.getIntent().getStringExtra("web_url");
  }
}
