/*
 * Tells whether a pay app is installed by asking the package manager for its package info, and
 * writes amounts as fixed two-decimal text.
 */
package uniform.custom.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Payment helpers: which pay apps are installed, and money text with two decimals.
 */
public class PayUtils {

    public static boolean isWeChatInstalled(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isAlipayInstalled(Context context) {
        return isInstalled(context, "com.eg.android.AlipayGphone");
    }

    /**
     * A package counts as installed when getPackageInfo returns; an unknown name throws
     * NameNotFoundException, which becomes false. SchemeUtils reuses this check.
     */
    static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * "12.5" gives "12.50"; empty or unparsable text gives "0.00".
     */
    public static String formatMoney(String money) {
        try {
            // Rounds half up: "12.345" gives "12.35", "7" gives "7.00"; toPlainString keeps large
            // amounts out of exponent form.
            return new BigDecimal(money.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (RuntimeException e) {
            // Catching RuntimeException also covers a null money, whose trim throws, so null gives
            // "0.00" as well.
            return "0.00";
        }
    }
}
