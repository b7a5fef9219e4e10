/*
 * Builds an intent that dials a number straight away rather than opening the dialler.
 */
package component.toolkit.utils;

import android.content.Intent;
import android.net.Uri;

/**
 * Intents the screens start.
 */
public class IntentUtils {

    public static Intent getCallIntent(String phoneNumber) {
        // ACTION_CALL needs the CALL_PHONE permission when the intent is started.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
