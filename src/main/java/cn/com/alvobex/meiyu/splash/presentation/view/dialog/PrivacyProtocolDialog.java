/*
 * Shows the agreement text and reports whether the user agreed. onCreate builds the text with two
 * clickable titles that open the agreement page through ARouter. The agree and disagree buttons
 * both dismiss the dialog before calling the listener.
 */
package cn.com.alvobex.meiyu.splash.presentation.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.com.alvobex.meiyu.R;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 首次启动的用户协议与隐私政策弹窗：同意 → onConfirm，不同意 → onClose；协议标题打开协议页。
 */
public class PrivacyProtocolDialog extends Dialog implements View.OnClickListener {

    private OnItemClickListener listener;

    public PrivacyProtocolDialog(Activity activity) {
        super(activity, R.style.ShellDialog);
        // Neither the back key nor an outside tap closes it, so the user has to pick one of the
        // buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy_protocol);
        TextView content = findViewById(R.id.tv_content);
        SpannableStringBuilder text = new SpannableStringBuilder("欢迎使用！请您阅读并同意");
        appendLink(text, "《用户协议》", "https://agreement.example/app/userAgreement");
        text.append("和");
        appendLink(text, "《隐私政策》", "https://agreement.example/app/privacy-agreement");
        text.append("，我们将严格按照协议保护您的个人信息。点击“同意”即表示您已阅读并同意以上协议。");
        content.setText(text);
        // Without LinkMovementMethod the ClickableSpans would be shown but would never receive
        // taps.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.tv_agree).setOnClickListener(this);
        findViewById(R.id.tv_disagree).setOnClickListener(this);
    }

    private void appendLink(SpannableStringBuilder text, final String title, final String url) {
        // The span covers just the appended title. EXCLUSIVE_EXCLUSIVE keeps text added later,
        // such as "和", outside the link.
        int start = text.length();
        text.append(title);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Strips the first and last characters, so "《用户协议》" is sent as "用户协议" for the page
                // title.
                ARouter.getInstance().build("/root/oldagreement")
                        .withString("title", title.substring(1, title.length() - 1))
                        .withString("url", url)
                        .withBoolean("hide_bottom", true)
                        .navigation(getContext());
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void onClick(View v) {
        // Dismisses before the null check, so a dialog without a listener still closes on either
        // button.
        dismiss();
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.tv_agree) {
            listener.onConfirm();
        } else {
            // Any view other than agree counts as disagree here, and forceUpdate is always false
            // from this dialog.
            listener.onClose(false);
        }
    }

    public interface OnItemClickListener {
        void onConfirm();

        void onClose(boolean forceUpdate);
    }
}
