/*
 * A tap reads the trimmed number from the linked input and asks the repository for an SMS code
 * with the current country code. Only a successful answer starts the 60-second timer. The timer
 * disables and greys the button, relabels it once a second, and on finish restores the label, the
 * clickability and the theme color. The timer field also serves as the counting flag.
 * setInputNumEditText must be called before the first tap, because requestCode reads the input
 * without a null check.
 */
package com.alvobex.passport.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.alvobex.passport.R;
import com.alvobex.passport.data.source.PassportRepository;

import component.toolkit.utils.ToastUtils;

/**
 * The "get code" button of the login screen: a tap asks the server to send an SMS code to the
 * linked number with the chosen country code, then counts down a minute before it may ask again.
 */
public class GetIdentifyTextView extends AppCompatTextView {

    private AppCompatEditText numberInput;
    /**
     * Used until setCountryCode replaces it, and sent unchanged along with the number.
     */
    private String countryCode = "86";
    /**
     * Applied as the text color when the countdown ends. Until setThemeColor is called it is 0,
     * which is a fully transparent color int.
     */
    private int themeColor;
    private CountDownTimer timer;

    public GetIdentifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.pass_identify_get);
        setOnClickListener(v -> {
            // The login screen turns the button off (not clickable) for an invalid number.
            if (isClickable() && !isCounting()) {
                requestCode();
            }
        });
    }

    public void setInputNumEditText(AppCompatEditText numberInput) {
        this.numberInput = numberInput;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
    }

    /**
     * Non-null only from startCountdown until onFinish or cancel clears it.
     */
    public boolean isCounting() {
        return timer != null;
    }

    /**
     * CountDownTimer.cancel does not call onFinish, so the greyed label and the disabled state
     * stay as the countdown left them.
     */
    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void requestCode() {
        String phone = numberInput.getText().toString().trim();
        PassportRepository.getInstance().sendSmsCode(phone, countryCode, new PassportRepository.Callback<Object>() {
            @Override
            public void onSuccess(Object data) {
                // The countdown starts only after the server accepts the request, so a failed
                // request leaves the button free for another try.
                startCountdown();
            }

            @Override
            public void onError(String message) {
                ToastUtils.t(message);
            }
        });
    }

    private void startCountdown() {
        setClickable(false);
        setTextColor(0xFFCCCCCC);
        // 60,000 ms in total, with a tick every 1,000 ms.
        timer = new CountDownTimer(60_000L, 1_000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining milliseconds up to whole seconds. For example, 59,001 ms
                // becomes (59001+999)/1000 = 60, and 58,400 ms becomes 59. Because onTick only
                // gets positive values, the label never shows 0.
                setText(getContext().getString(R.string.pass_identify_count, (millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                // Cleared first so that isCounting turns false and the next tap may request again.
                timer = null;
                setText(R.string.pass_identify_get);
                setClickable(true);
                setTextColor(themeColor);
            }
        }.start();
    }
}
