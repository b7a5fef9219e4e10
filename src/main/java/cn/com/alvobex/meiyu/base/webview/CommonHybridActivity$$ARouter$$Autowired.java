/*
 * Copies the extras of the Intent that started a CommonHybridActivity into its fields when ARouter
 * injects it. Title, url and head_color are read as strings and stay null when absent.
 */
package cn.com.alvobex.meiyu.base.webview;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CommonHybridActivity$$ARouter$$Autowired implements ISyringe{
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CommonHybridActivity substitute = (CommonHybridActivity)target;
    substitute.title = substitute.getIntent().getStringExtra("title");
    substitute.url = substitute.getIntent().getStringExtra("url");
    // Each flag uses its field's current value as the default, so a missing "refresh" extra keeps
    // false, or whatever the field held before injection.
    substitute.needRefresh = substitute.getIntent().getBooleanExtra("refresh", substitute.needRefresh);
    substitute.needLogin = substitute.getIntent().getBooleanExtra("login", substitute.needLogin);
    substitute.needShare = substitute.getIntent().getBooleanExtra("share", substitute.needShare);
    substitute.hideHeader = substitute.getIntent().getBooleanExtra("hideheader", substitute.hideHeader);
    substitute.head_color = substitute.getIntent().getStringExtra("head_color");
  }
}
