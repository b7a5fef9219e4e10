/*
 * Supplies one permission; the inherited request() agrees at once when it is held, otherwise
 * prompts and reports through the callback.
 */
package uniform.custom.utils.permission;

import android.Manifest;
import android.app.Activity;

/**
 * Asks for the microphone.
 */
public class RecordAudioHandlerPermissions extends HandlerPermissions {

    public RecordAudioHandlerPermissions(Activity activity) {
        super(activity);
    }

    @Override
    protected String[] getPermissions() {
        return new String[]{Manifest.permission.RECORD_AUDIO};
    }
}
