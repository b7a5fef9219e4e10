/*
 * A test and settings screen for the passport module. It reads the product line, app id and an
 * xpage_times count from shared preferences and shows them in editable fields. It initialises
 * PassportInit and PassportManager with the stored values and wires buttons to the manager's
 * login, phone-change, password-reset and logout flows. The init button saves the edited values
 * and kills the process, so they only take effect when setup runs again on the next launch. The
 * name label shows the token at first and the stored parent_name after a login or logout callback.
 */
package com.alvobex.passport.presentation.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alvobex.passport.IPassportListener;
import com.alvobex.passport.PassportInit;
import com.alvobex.passport.PassportManager;
import com.alvobex.passport.R;

import component.thread.TaskExecutor;
import component.toolkit.utils.App;
import component.toolkit.utils.SPUtils;
import component.toolkit.utils.ToastUtils;

import pass.uniform.custom.activity.BaseAppCompatActivity;
import pass.uniform.custom.widget.CustomHeaderView;

public class EnterActivity extends BaseAppCompatActivity {

  private TextView tvName;
  private Button loginButton;
  private Button btnInit;
  private EditText etInputProductLine;
  private EditText etInputAppId;
  private EditText etverify;
  private CustomHeaderView rlHeader;

  @Override
  protected Object getLayoutId() {
    return R.layout.activity_enter;
  }

  @Override
  protected void setup(Intent intent) {
    rlHeader = findViewById(R.id.rl_header);
    loginButton = findViewById(R.id.tv_login);
    btnInit = findViewById(R.id.btn_init);
    etInputProductLine = findViewById(R.id.et_input_product_line);
    etInputAppId = findViewById(R.id.et_input_app_id);
    etverify = findViewById(R.id.et_verify);
    tvName = findViewById(R.id.tv_name);
    // Defaults apply when nothing has been saved yet: "10001" for the product line, a placeholder
    // app id, and 0 for the count. The count comes from a different preference file ("gsp") than
    // the other two values.
    String productLine = SPUtils.getInstance("zgxt_sp_common_config").getString("product_line", "10001");
    String appId = SPUtils.getInstance("zgxt_sp_common_config").getString("app_id", "YOUR_APP_ID");
    int verify = SPUtils.getInstance("gsp").getInt("xpage_times", 0);

    etInputAppId.setText(appId);
    etInputProductLine.setText(productLine);
    // Concatenating with the empty string turns the int into field text, so a stored 3 shows as
    // "3".
    etverify.setText(""+verify);
    // Init runs on every setup with the product line and app id read from storage, so an edited
    // value only takes effect after the process restarts.
    PassportInit.init(App.getInstance().app,false,productLine,appId,"","","");

    // The manager gets the stored count, not whatever is in the field, which matters only after
    // the next restart.
    PassportManager.getInstance().setXPageTimes(verify);

    PassportManager.getInstance().saveThemeColors(ContextCompat.getColor(this,R.color.color_6059a0),ContextCompat.getColor(this,R.color.color_6d51ac));
    PassportInit.setCustomConfig("https://passport.company.example/","http://passport.qa.company.example/");
    btnInit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        SPUtils.getInstance("zgxt_sp_common_config").putStringRes("product_line",etInputProductLine.getText().toString());
        SPUtils.getInstance("zgxt_sp_common_config").putStringRes("app_id",etInputAppId.getText().toString());
        String times = etverify.getText().toString();
        // An empty field is stored as 0. Any other text goes through Integer.parseInt, which
        // throws on non-numeric input before the kill is scheduled.
        SPUtils.getInstance("gsp").putInt("xpage_times",TextUtils.isEmpty(times) ? 0 : Integer.parseInt(times));
        // The kill runs on the task executor 50 ms after the preference writes above rather than
        // inline. The next launch reads those values back in setup.
        TaskExecutor.getInstance().execute(new Runnable() {
          @Override public void run() {
            android.os.Process.killProcess(android.os.Process.myPid());
          }
        }).asTask().schedule(50L);

      }
    });
    // This shows the token until a login or logout callback replaces it with the stored
    // parent_name.
    tvName.setText(PassportManager.getInstance().getToken());
    loginButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The login flow starts only when the manager reports no session; otherwise the click just
        // shows a toast.
        if(PassportManager.getInstance().isLoggedIn()){
          ToastUtils.t("已是登录状态");
        }else{
          PassportManager.getInstance().startLogin(new IPassportListener.LoginListener() {
            @Override
            public void onLogin() {
              // The name is read from the user_info preferences inside the callback, falling back
              // to an empty string when the key is absent.
              String name = SPUtils.getInstance("user_info").getString("parent_name","");
              tvName.setText(name);

              ToastUtils.t("登录回调成功");
            }
          });
        }
      }
    });
    findViewById(R.id.tv_revise_num).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        PassportManager.getInstance().startRevisePhone(new IPassportListener.RevisePhoneNumListener() {
          @Override public void onRevised() {
            ToastUtils.t("修改手机号回调成功");
          }
        });
      }
    });
    findViewById(R.id.tv_revise_pwd).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The password-reset flow takes two callbacks: one for the logout it reports and one for
        // the login that may follow.
        PassportManager.getInstance().startSetNewPwd(new IPassportListener.LogOutListener() {
          @Override public void onLogOut() {

            ToastUtils.t("退出登录成功");
          }
        }, new IPassportListener.LoginListener() {
          @Override public void onLogin() {
            ToastUtils.t("登录成功");
          }
        });
      }
    });
    findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        PassportManager.getInstance().startLogOut(new IPassportListener.LogOutListener() {
          @Override public void onLogOut() {
            ToastUtils.t("退出登录回调成功");
            // After logout the same key is read again, so the label shows whatever value remains,
            // or an empty string.
            tvName.setText(SPUtils.getInstance("user_info").getString("parent_name",""));

          }
        });
      }
    });
    rlHeader.backView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    findViewById(R.id.btn_log).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // This opens the environment-switching page through ARouter, using this activity as the
        // navigation context.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/pass/develop/change_environment").navigation(EnterActivity.this);
      }
    });
  }

}
