/*
 * A login screen with two modes: phone number plus SMS code (loginType 0), and account or email
 * plus password (loginType 1). It also offers a WeChat authorisation path. setup builds a
 * LoginPresenter, registers for event 1118488, and calls presenter.start and updateLoginMode. The
 * presenter reports back through the PassportView methods onCountryList, onUserDetail, onError and
 * callPhone. Text watchers recompute whether the login and code buttons are usable after every
 * edit. The WeChat code arrives as event 1118488 in onEvent and is sent to the presenter as a
 * third login type. onDestroy undoes the event registration and stops the presenter and the
 * countdown.
 */
package com.alvobex.passport.presentation.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.alvobex.passport.PassportInit;
import com.alvobex.passport.PassportManager;
import com.alvobex.passport.R;
import com.alvobex.passport.data.model.CountryBean;
import com.alvobex.passport.data.model.UserDetailBean;
import com.alvobex.passport.login.LoginResultHandler;
import com.alvobex.passport.presentation.presenter.LoginPresenter;
import com.alvobex.passport.presentation.view.PassportConfig;
import com.alvobex.passport.presentation.view.callback.PassportView;
import com.alvobex.passport.wechat.WeChatHelper;
import com.alvobex.passport.widget.GetIdentifyTextView;
import com.alvobex.passport.widget.dialog.CallPhoneDialog;
import com.alvobex.passport.widget.popwindow.CountryPopWindow;

import component.event.Event;
import component.event.EventDispatcher;
import component.event.EventListener;
import component.toolkit.utils.SPUtils;
import component.toolkit.utils.ToastUtils;

import java.util.List;

import pass.uniform.custom.activity.BaseAppCompatActivity;
import pass.uniform.custom.click.ClickChecker;
import pass.uniform.custom.utils.InputValidator;
import pass.uniform.custom.utils.KeyboardUtils;
import pass.uniform.custom.user.UserPrefs;
import pass.uniform.custom.utils.permission.ActivityPermissionPresenter;
import pass.uniform.custom.utils.permission.PermissionCallback;
import pass.uniform.custom.utils.permission.PermissionPresenter;
import pass.uniform.custom.widget.CustomHeaderView;
import pass.uniform.custom.widget.button.CommonButton;

public class LoginActivity extends BaseAppCompatActivity implements View.OnClickListener, PassportView, EventListener, PermissionCallback {

  private LoginPresenter presenter;
  private AppCompatTextView loginTypeText;
  /**
   * loginType is 0 for phone-and-code mode and 1 for account-and-password mode; onClick flips it
   * between these two values.
   */
  int loginType;
  private AppCompatTextView forgetPwdText;
  private AppCompatTextView loginTitle;
  private AppCompatEditText codeInput;
  private AppCompatImageView deleteIcon;
  private AppCompatImageView eyeIcon;
  private AppCompatEditText phoneInput;
  private CommonButton loginButton;
  private AppCompatTextView agreeText;
  private CustomHeaderView header;
  private AppCompatTextView numTypeText;
  private AppCompatTextView tipText;
  private AppCompatImageView arrowIcon;
  /**
   * The country list stays null until onCountryList receives a non-empty list, and the country
   * picker only opens after that.
   */
  private List<CountryBean.ListBean> countryList;
  private CountryPopWindow countryPopWindow;
  /**
   * This holds the number picked in the call dialog; callPhone dials whatever value was stored
   * last.
   */
  private String phoneCallNumber;
  /**
   * The country code, name and phone length start with these defaults and are replaced in
   * selectCountry when a country is picked or flagged as the default.
   */
  private String countryCode = "86";
  private String countryName = "中国";
  private CallPhoneDialog callDialog;
  private GetIdentifyTextView identifyButton;
  private int phoneLength = 11;
  private AppCompatCheckBox passCheckBox;
  private AppCompatTextView agreementText;
  private int themeColor;
  private LinearLayout socialLoginLayout;
  private ImageView wxIcon;
  private IWXAPI wxApi;

  @Override
  protected Object getLayoutId() {
    return R.layout.activity_login;
  }

  @Override
  protected void setup(Intent intent) {
    com.alibaba.android.arouter.launcher.ARouter.getInstance().inject(this);
    presenter = new LoginPresenter(this, PassportConfig.getProductLine(), PassportConfig.getAppId(),
        PassportConfig.getVerify());
    // The same event code is unregistered in onDestroy; while registered, onEvent receives the
    // WeChat code under it.
    EventDispatcher.getInstance().register(1118488, this);

    eyeIcon = findViewById(R.id.iv_eye);
    tipText = findViewById(R.id.tv_tip);
    arrowIcon = findViewById(R.id.iv_arrow);
    agreeText = findViewById(R.id.tv_agree);
    header = findViewById(R.id.rl_header);
    numTypeText = findViewById(R.id.tv_num_type);
    codeInput = findViewById(R.id.et_identify);
    phoneInput = findViewById(R.id.et_num_input);
    deleteIcon = findViewById(R.id.iv_delete_num);
    agreementText = findViewById(R.id.tv_agreement);
    loginTypeText = findViewById(R.id.tv_login_type);
    forgetPwdText = findViewById(R.id.tv_pwd_forget);
    loginTitle = findViewById(R.id.tv_login_title);
    identifyButton = findViewById(R.id.tv_identify_get);
    loginButton = findViewById(R.id.tv_login_common);
    socialLoginLayout = findViewById(R.id.ll_other_login_type);
    wxIcon = findViewById(R.id.iv_wx_icon);

    passCheckBox = findViewById(R.id.passCheckBox);

    themeColor = UserPrefs.getInstance().getThemeColor();

    // The back arrow is visible only when the manager reports the xpage as displayed. The
    // right-hand skip text is shown only when the manager is enabled, and is empty otherwise.
    header.backView.setVisibility(
        PassportManager.getInstance().isXPageDisplayed() ? android.view.View.VISIBLE
            : android.view.View.INVISIBLE);
    header.rightText.setText(PassportManager.getInstance().isEnabled() ? "暂不登录" : "");
    identifyButton.setInputNumEditText(phoneInput);
    identifyButton.setCountryCode(countryCode);
    identifyButton.setThemeColor(themeColor);
    // The presenter callback is set before presenter.start, so results from start can reach this
    // view.
    getPresenter().setCallback(this);
    callDialog = new CallPhoneDialog(this);
    countryPopWindow = new CountryPopWindow(this);
    presenter.start();
    updateLoginMode();

    initWeChat();
  }

  private void initWeChat() {
    String appId = PassportInit.businessId;
    // The WeChat API is created with the app id from PassportInit.businessId and signature
    // checking on, then registered under the same id before the helper is registered with it.
    wxApi = WXAPIFactory.createWXAPI(this, appId, true);
    wxApi.registerApp(appId);
    WeChatHelper.create(wxApi).register();
  }

  /**
   * This resets the screen for the current loginType. The inputs are cleared and the keyboard
   * hidden. Hints, visible controls, input types and the account length limit are switched to
   * match the mode. Clearing the inputs triggers both text watchers, which recompute the button
   * states for the new mode.
   */
  private void updateLoginMode() {
    codeInput.setText("");
    phoneInput.setText("");
    codeInput.clearFocus();
    phoneInput.clearFocus();

    KeyboardUtils.hide(this);

    deleteIcon.setVisibility(android.view.View.INVISIBLE);
    SpannableString phoneHint = new SpannableString(
        this.getString(this.loginType == 0 ? R.string.input_num : R.string.input_num_or_email));
    phoneInput.setHint(phoneHint);
    SpannableString otherHint = new SpannableString(
        this.getString(this.loginType == 0 ? R.string.input_verify : R.string.input_pwd));
    codeInput.setHint(otherHint);
    loginTypeText.setVisibility(android.view.View.VISIBLE);
    numTypeText.setVisibility(loginType == 0 ? android.view.View.VISIBLE : android.view.View.GONE);
    arrowIcon.setVisibility(loginType == 0 ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
    forgetPwdText.setVisibility(
        loginType == 0 ? android.view.View.INVISIBLE : android.view.View.VISIBLE);
    identifyButton.setVisibility(
        loginType == 0 ? android.view.View.VISIBLE : android.view.View.GONE);
    loginButton.setText(this.getString(R.string.login));
    agreeText.setText(this.getString(R.string.login_agree));
    tipText.setVisibility(loginType == 0 ? android.view.View.VISIBLE : android.view.View.GONE);
    tipText.setText(this.getString(R.string.login_tips));
    eyeIcon.setImageResource(
        loginType == 0 ? R.drawable.icon_delete : R.drawable.selector_eye);
    // The toggle label names the other mode while the title names the current one, so they always
    // show opposite strings.
    loginTypeText.setText(
        this.getString(loginType == 0 ? R.string.login_for_account : R.string.login_for_verify));
    loginTitle.setText(
        this.getString(loginType == 0 ? R.string.login_for_verify : R.string.login_for_account));
    phoneInput.setInputType(loginType == 0 ? 8195 : 145);
    codeInput.setInputType(
        loginType == 0 ? 8195 : 129);
    // In code mode the number field is capped at the selected country's phone length (11 by
    // default). In password mode the cap is 100 characters, to fit emails and account names.
    phoneInput.setFilters(
        new InputFilter[]{new InputFilter.LengthFilter(loginType == 0 ? phoneLength : 100)});
    setupAgreementText();
  }

  /**
   * This builds one clickable line from the comma-separated agreement titles and URLs, joining the
   * names with "和". The two lists must have the same number of entries or this throws. Each name
   * gets its own click span, which opens that agreement's URL, and its own theme-colour span.
   */
  private void setupAgreementText() {
    String agreementTitles = PassportManager.getInstance().getAgreementTitle();
    String agreementUrls = PassportManager.getInstance().getAgreementUrl();

    final String[] agreementNames = agreementTitles.split(",");
    final String[] urls = agreementUrls.split(",");

    if (agreementNames.length != urls.length) {
      throw new RuntimeException("协议名称和协议地址数量不匹配！");
    }

    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < agreementNames.length; i++) {
      if (i != 0) {
        sb.append("和");
      }
      sb.append(agreementNames[i]);
    }

    SpannableString protocolString = new SpannableString(sb.toString());

    int start = 0;
    int end = 0;
    // Worked example: for titles "AB,CDE" the text is "AB和CDE". The first span covers 0..2. The
    // second starts at 3 and ends at 2+3+1=6, the end of the string.
    end += agreementNames[0].length();
    for (int i = 0; i < agreementNames.length; i++) {
      if (i != 0) {
        // skip the one-character separator after the previous name
        start = end + 1;
        end = end + agreementNames[i].length() + 1;
      }
      final int index = i;

      ClickableSpan serviceProtocolClick = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
          openWebPage(agreementNames[index], urls[index]);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
          ds.setUnderlineText(false);
          super.updateDrawState(ds);
        }
      };
      protocolString.setSpan(serviceProtocolClick, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

      ForegroundColorSpan loginServiceColor = new ForegroundColorSpan(
          UserPrefs.getInstance().getThemeColor());
      protocolString.setSpan(loginServiceColor, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    }

    agreementText.setText(protocolString);
    // 如果有点击操作，设置以下两行代码进行局部的背景色
    agreementText.setHighlightColor(Color.TRANSPARENT);

    // Without LinkMovementMethod the ClickableSpans would not receive taps.
    agreementText.setMovementMethod(LinkMovementMethod.getInstance());
  }

  /**
   * This uses countryPopWindow and callDialog, so it relies on setup having created them. Both
   * buttons start disabled until the watchers see valid input.
   */
  @Override
  protected void initListener() {
    this.eyeIcon.setOnClickListener(this);
    this.numTypeText.setOnClickListener(this);
    this.deleteIcon.setOnClickListener(this);
    this.loginTypeText.setOnClickListener(this);
    this.forgetPwdText.setOnClickListener(this);
    this.loginButton.setOnClickListener(this);
    this.header.backView.setOnClickListener(this);
    this.header.rightText.setOnClickListener(this);
    this.wxIcon.setOnClickListener(this);
    this.tipText.setOnClickListener(this);

    setLoginEnabled(false);
    setIdentifyEnabled(false);

    countryPopWindow.setOnItemClickListener(new CountryPopWindow.OnItemClickListener() {
      @Override
      public void onItemClick(CountryBean.ListBean info) {
        // The inputs are cleared only when a different country (compared by Chinese name) is
        // picked, since its code and length limit may differ. Picking the same country keeps what
        // was typed.
        if (!countryName.equals(info.getName_zh())) {
          codeInput.setText("");
          phoneInput.setText("");
        }
        selectCountry(info);
      }
    });

    phoneInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        String phone = s.toString();
        // The delete icon appears once the number field has any text.
        deleteIcon.setVisibility(phone.length() == 0 ? android.view.View.INVISIBLE : android.view.View.VISIBLE);
        String identifyCode = codeInput.getText().toString().trim();
        if (loginType == 0) {
          // The code button is usable only for a valid number and while no countdown is running.
          // Login needs a valid number and code, countdown or not.
          if (InputValidator.isPhoneValid(phone, phoneLength) && !identifyButton.isCounting()) {
            setIdentifyEnabled(true);
            setLoginEnabled(InputValidator.isCodeValid(identifyCode));
          } else {
            setIdentifyEnabled(false);
            setLoginEnabled(InputValidator.isPhoneValid(phone, phoneLength) && InputValidator.isCodeValid(identifyCode));
          }
        } else if (phone.length() == 0) {
          setLoginEnabled(false);
        } else {
          // In password mode this branch only enables the button, when the account is non-empty
          // and the password passes InputValidator.
          if (phone.length() > 0 && InputValidator.isPasswordValid(identifyCode)) {
            setLoginEnabled(true);
          }
        }
      }
    });
    codeInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        String identifyCode = s.toString();
        // In code mode eyeIcon shows the delete drawable, so it works as a clear button for the
        // code. In password mode it toggles password visibility.
        eyeIcon.setVisibility(identifyCode.length() == 0 ? android.view.View.INVISIBLE : android.view.View.VISIBLE);
        String phone = phoneInput.getText().toString();
        if (loginType == 0) {
          if (InputValidator.isCodeValid(identifyCode) && InputValidator.isPhoneValid(phone, phoneLength)) {
            setLoginEnabled(true);
          } else {
            setLoginEnabled(false);
          }
        } else {
          setLoginEnabled(InputValidator.isPasswordValid(identifyCode) && phone.length() > 0);
        }
      }
    });
    callDialog.setOnItemClickListener(new CallPhoneDialog.OnItemClickListener() {
      @Override
      public void onItemClick(String number) {
        LoginActivity.this.phoneCallNumber = number;
        // The number is stored before request is called, so callPhone can dial it.
        LoginActivity.this.getPresenter().request();
      }
    });
  }

  @Override
  protected boolean isSwipeBackEnabled() {
    return false;
  }

  @Override
  public PermissionPresenter createPresenter() {
    return new ActivityPermissionPresenter(this);
  }


  private void selectCountry(CountryBean.ListBean infoBean) {
    // Worked example: a country with code "852" and length 8 makes the label "+852" and limits the
    // number field to 8 characters in code mode.
    countryCode = infoBean.getPhone_code();
    phoneLength = infoBean.getPhone_len();
    countryName = infoBean.getName_zh();
    numTypeText.setText("+" + countryCode);
    identifyButton.setCountryCode(countryCode);

    // The length filter is rebuilt here because the country may change while in code mode; in
    // password mode the 100-character cap is kept.
    phoneInput.setFilters(
        new InputFilter[]{new InputFilter.LengthFilter(loginType == 0 ? phoneLength : 100)});
  }

  private void setLoginEnabled(boolean enabled) {
    loginButton.setClickable(enabled);
    LoginResultHandler.updateButtonColor(loginButton, enabled);
  }

  private void setIdentifyEnabled(boolean enabled) {
    identifyButton.setClickable(enabled);
    // Disabled shows the grey colour resource; enabled uses the theme colour read in setup.
    identifyButton.setTextColor(
        enabled ? themeColor : getResources().getColor(R.color.color_CCCCCC));
  }

  /**
   * This ignores fast repeat taps and refuses to log in until the agreement checkbox is ticked. It
   * then stores the chosen login_type (0 or 1) and calls the presenter with the matching type
   * string: "2" with the code, or "1" with the password. The country code is passed in both cases.
   * Loading stays visible until onUserDetail or onError hides it.
   */
  private void doLogin() {
    if (ClickChecker.isFastClick()) {
      return;
    }

    if (!passCheckBox.isChecked()) {
      ToastUtils.t(R.string.pass_checkbox_tips, Gravity.CENTER);
      return;
    }

    String identify = this.codeInput.getText().toString().trim();
    String account = this.phoneInput.getText().toString().trim();

    if (loginType == 0) {
      showLoading();
      SPUtils.getInstance("passport_sp_common_config").putIntRes("login_type", 0);
      presenter.login(account, "2", identify, countryCode, "");
    } else {
      EventDispatcher.getInstance().publish(new Event(1118496, ""));

      showLoading();
      SPUtils.getInstance("passport_sp_common_config").putIntRes("login_type", 1);
      presenter.login(account, "1", identify, countryCode, "");
    }
  }

  /**
   * The WeChat path stores login_type 2 and sends type "4" with only the authorisation code;
   * account, credential and country are empty.
   */
  private void loginByWeChatCode(String code) {
    showLoading();
    SPUtils.getInstance("passport_sp_common_config").putIntRes("login_type", 2);
    presenter.login("", "4", "", "", code);
  }

  @Override
  public void onCountryList(CountryBean countryInfo) {
    if (countryInfo != null && countryInfo.getList() != null && countryInfo.getList().size() > 0) {
      this.countryList = countryInfo.getList();
      countryPopWindow.setCountries(countryList);

      // Every entry flagged as default is selected in list order, so if several are flagged, the
      // last one wins.
      for (CountryBean.ListBean bean : countryList) {
        if (bean.getIs_default() == 1) {
          selectCountry(bean);
        }
      }
    }
  }

  @Override
  public void onUserDetail(UserDetailBean bean) {
    handleUserDetail(bean);
  }

  /**
   * Loading is hidden even when the bean is null. The trimmed account text is passed to the
   * handler together with the user details.
   */
  private void handleUserDetail(UserDetailBean bean) {
    hideLoading();

    if (bean != null) {
      LoginResultHandler.handleLoginStatus(this, bean,
          phoneInput.getText().toString().trim());
    }
  }

  @Override
  public void onError(String error) {
    hideLoading();
    ToastUtils.t(error);
  }

  /**
   * This unregisters the event code from setup, dismisses any open popup or dialog, stops the
   * presenter and cancels the code countdown.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventDispatcher.getInstance().unregister(1118488, this);
    if (countryPopWindow != null && countryPopWindow.isShowing()) {
      countryPopWindow.dismiss();
    }

    if (callDialog != null && callDialog.isShowing()) {
      callDialog.dismiss();
    }
    presenter.stop();
    identifyButton.cancel();
  }

  @Override
  public void onClick(View v) {
    // The back arrow and the skip text both publish event 1118486 before closing, so listeners see
    // either one as the same exit.
    if (v == header.backView || v == header.rightText) {
      EventDispatcher.getInstance().publish(new Event(1118486, ""));
      finish();
    } else if (v == tipText) {
      callDialog.setPhones(LoginResultHandler.getPhoneNumList());
      callDialog.show();
    } else if (v == deleteIcon) {
      phoneInput.setText("");
    } else if (v == eyeIcon) {
      togglePasswordVisibility();
    } else if (v == loginTypeText) {
      // Switching modes goes through updateLoginMode, which clears both inputs.
      loginType = loginType == 0 ? 1 : 0;
      updateLoginMode();
    } else if (v == forgetPwdText) {
      if (ClickChecker.isFastClick()) {
        return;
      }
      com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/login/pwd/forget").navigation(this);
    } else if (v == this.loginButton) {
      doLogin();
    } else if (v == numTypeText) {
      // Taps are ignored until a non-empty country list has arrived.
      if (countryList != null && countryList.size() > 0) {
        countryPopWindow.show(numTypeText);
      }
    } else if(v == wxIcon){
      if (ClickChecker.isFastClick()) {
        return;
      }
      EventDispatcher.getInstance().publish(new Event(1118489, ""));
      sendWeChatAuth();
    }

  }

  /**
   * This asks WeChat for authorisation with the userinfo scope and a fixed state string. The
   * resulting code is expected back through event 1118488 in onEvent.
   */
  private void sendWeChatAuth() {
    final SendAuth.Req req = new SendAuth.Req();
    req.scope = "snsapi_userinfo";
    req.state = "zwwl_wx_login_state";
    wxApi.sendReq(req);
  }

  /**
   * This opens the common web page route with the agreement's title and URL, ignoring fast repeat
   * taps.
   */
  private void openWebPage(String name, String url) {
    if (ClickChecker.isFastClick()) {
      return;
    }
    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/web/common")
        .withString("web_title", name)
        .withString("web_url", url)
        .navigation(this);
  }

  /**
   * In code mode the icon clears the code field and hides itself. In password mode the handler
   * toggles whether the password is shown.
   */
  public void togglePasswordVisibility() {
    if (loginType == 0) {
      codeInput.setText("");
      eyeIcon.setVisibility(android.view.View.INVISIBLE);
    } else {
      LoginResultHandler.togglePasswordVisibility(eyeIcon, codeInput);
    }
  }

  @Override
  public void callPhone() {
    Intent intent = new Intent();
    // 匹配拨号请求
    intent.setAction(Intent.ACTION_CALL);
    // The number is used as stored by the call dialog listener; it stays null if no number was
    // picked first.
    Uri uri = Uri.parse("tel:" + phoneCallNumber);
    intent.setData(uri);
    startActivity(intent);
  }

  @Override
  public void onIdentifyTick() {

  }

  @Override
  public void onEvent(Event event) {
    if (event.getCode() == 1118488) {
      // The event data is cast to String, so the publisher of this code must send the WeChat
      // authorisation code as a String.
      String code = (String) event.getData();
      Log.e("LoginActivity", "收到微信code");
      loginByWeChatCode(code);
    }
  }
}
