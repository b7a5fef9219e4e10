/*
 * Passes fragment attach and detach callbacks, with the context and the fragment's tag, straight
 * to the statistics helper so each tagged fragment can be tracked between the two calls.
 */
package cn.com.alvobex.meiyu.base.componentimpl;

import android.content.Context;

import component.interfaces.IFragmentLifeCycle;
import component.mtj.StatisticsHelper;

public class FragmentLifeCycleImpl implements IFragmentLifeCycle {
    @Override
    public void onAttach(Context context, String tag) {
        StatisticsHelper.onFragmentAttach(context, tag);
    }

    @Override
    public void onDetach(Context context, String tag) {
        StatisticsHelper.onFragmentDetach(context, tag);
    }
}
