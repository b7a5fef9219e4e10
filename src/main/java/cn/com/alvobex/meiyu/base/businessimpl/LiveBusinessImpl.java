package cn.com.alvobex.meiyu.base.businessimpl;

import android.app.Activity;

import business.interfaces.ILiveBusiness;

/**
 * 直播业务。The live room is not part of this app, so no activity of the app is the live room:
 * the class given names none of them.
 */
public class LiveBusinessImpl implements ILiveBusiness {

    @Override
    public Class<?> getLiveActivityClass() {
        return Activity.class;
    }
}
