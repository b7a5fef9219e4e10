package component.interfaces;

import android.content.Context;

/**
 * Gives components the application context.
 */
public interface IAppContext {

    Context AppContext();
}
