/*
 * Stand-in for the casting SDK's screens (the device list dialog and the casting controls), which
 * come with the casting engine and are not shown on this host. Stopping casting closes the
 * engine's session. Only the members the app calls.
 */
package service.tsui.view;

import service.throwscreen.ThrowScreenManager;

public class ThrowScreenViewManager {
    private static final ThrowScreenViewManager INSTANCE = new ThrowScreenViewManager();

    public static ThrowScreenViewManager getInstance() {
        return INSTANCE;
    }

    /** No device list dialog is shown on this host, so there is none to close. */
    public void dismissLandscapeListDialog() {
    }

    public void stopThrowScreen() {
        ThrowScreenManager.getInstance().close();
    }
}
