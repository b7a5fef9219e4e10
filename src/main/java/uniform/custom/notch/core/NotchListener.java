package uniform.custom.notch.core;

/**
 * Told the window's cut-outs once they are known.
 */
public interface NotchListener {
    void onNotchPropertyCallback(NotchInfo info);
}
