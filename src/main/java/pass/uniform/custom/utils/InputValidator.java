package pass.uniform.custom.utils;

import android.text.TextUtils;

/** Checks of the login form's inputs. */
public class InputValidator {

    /** A phone number: digits only, exactly as many as the country's numbers have. */
    public static boolean isPhoneValid(String phone, int length) {
        return !TextUtils.isEmpty(phone) && phone.length() == length && TextUtils.isDigitsOnly(phone);
    }

    /** An SMS code: 4 to 6 digits. */
    public static boolean isCodeValid(String code) {
        return code != null && code.matches("\\d{4,6}");
    }

    /** A password: 6 to 20 characters. */
    public static boolean isPasswordValid(String password) {
        return password != null && password.length() >= 6 && password.length() <= 20;
    }
}
