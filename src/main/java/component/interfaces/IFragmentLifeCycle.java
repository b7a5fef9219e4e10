package component.interfaces;

import android.content.Context;

/**
 * The app-wide hook the base fragment calls when it is attached and detached.
 */
public interface IFragmentLifeCycle {

    void onAttach(Context context, String tag);

    void onDetach(Context context, String tag);
}
