/*
 * Fills MineStudentsActivity.studentEntity from the "student_info" extra, a serialized string that
 * ARouter's SerializationService parses into a StudentMsgHolderEntity.
 */
package business.mine.presentation.view.activity;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alvobex.passportservicecontainer.data.model.StudentMsgHolderEntity;

public class MineStudentsActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MineStudentsActivity substitute = (MineStudentsActivity)target;
    // Without a registered SerializationService the field stays null and only an error is logged,
    // and the activity then loads the students itself. The anonymous TypeWrapper keeps the generic
    // type for parsing.
    if (null != serializationService) {
      substitute.studentEntity = serializationService.parseObject(substitute.getIntent().getStringExtra("student_info"), new TypeWrapper<StudentMsgHolderEntity>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'studentEntity' in class 'MineStudentsActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
