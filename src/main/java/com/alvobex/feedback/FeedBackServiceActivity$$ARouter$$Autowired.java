/*
 * Fills FeedBackServiceActivity's routed fields from its launch intent, reading each extra under
 * the key declared in the feedback route table.
 */
package com.alvobex.feedback;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Copies the extras FeedManager.jumpWeb sends ("url", "authority") and the page flags into
 * FeedBackServiceActivity's fields; its ARouter.inject(this) runs this.
 */
public class FeedBackServiceActivity$$ARouter$$Autowired implements ISyringe {

  @Override
  public void inject(Object target) {
    FeedBackServiceActivity substitute = (FeedBackServiceActivity)target;
    substitute.url = substitute.getIntent().getStringExtra("url");
    substitute.authority = substitute.getIntent().getStringExtra("authority");
    substitute.title = substitute.getIntent().getStringExtra("title");
    // Each boolean extra falls back to the field's current value, so a flag the caller leaves out
    // keeps the activity's own initial value. A missing string extra becomes null.
    substitute.hideHeader = substitute.getIntent().getBooleanExtra("hideheader", substitute.hideHeader);
    substitute.needShare = substitute.getIntent().getBooleanExtra("share", substitute.needShare);
    substitute.needLogin = substitute.getIntent().getBooleanExtra("login", substitute.needLogin);
    substitute.needRefresh = substitute.getIntent().getBooleanExtra("refresh", substitute.needRefresh);
  }
}
