/*
 * Copies intent extras into the router fields of EditStudentInfoActivity when ARouter injects it;
 * that activity injects before its base setup runs.
 */
package business.mine.presentation.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class EditStudentInfoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    EditStudentInfoActivity substitute = (EditStudentInfoActivity)target;
    // Missing string extras leave title and url null. Each boolean read falls back to the field's
    // current value, so a missing "hideheader" extra keeps hideHeader at false.
    substitute.title = substitute.getIntent().getStringExtra("title");
    substitute.url = substitute.getIntent().getStringExtra("url");
    substitute.needRefresh = substitute.getIntent().getBooleanExtra("refresh", substitute.needRefresh);
    substitute.needLogin = substitute.getIntent().getBooleanExtra("login", substitute.needLogin);
    substitute.isShare = substitute.getIntent().getBooleanExtra("share", substitute.isShare);
    substitute.hideHeader = substitute.getIntent().getBooleanExtra("hideheader", substitute.hideHeader);
  }
}
