/*
 * Supplies the application-wide Context by reading the app field of the shared App singleton.
 */
package cn.com.alvobex.meiyu.base.componentimpl;

import android.content.Context;

import component.interfaces.IAppContext;
import component.toolkit.utils.App;

public class AppContextImpl implements IAppContext {
    @Override
    public Context AppContext() {
        return App.getInstance().app;
    }
}
