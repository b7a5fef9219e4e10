/*
 * Wraps a ViewPager.OnPageChangeListener so that selecting a new page records a page change
 * through PageChangeUtil, using the stored view code and FragmentManager. Every callback is then
 * forwarded to the wrapped listener when one was given.
 */
package com.baidu.activityutil.listener;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.baidu.activityutil.util.PageChangeUtil;

public class LocalOnPageChangeListener implements ViewPager.OnPageChangeListener{
    ViewPager.OnPageChangeListener listener;

    /**
     * lastIndex starts at -1, so the first selection, even of page 0, counts as a change.
     */
    int lastIndex = -1;
    int currentIndex = 0;

    private String viewCode;

    private boolean isFragment = true;

    private FragmentManager fm;

    public LocalOnPageChangeListener(ViewPager.OnPageChangeListener listener, String viewCode, FragmentManager fm){
        this.listener = listener;
        this.viewCode = viewCode;
        this.fm = fm;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if(listener != null){
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {

        // Selecting the page already recorded as last adds nothing; isFragment starts true and
        // gates the record.
        if(lastIndex != position && isFragment){
            PageChangeUtil.getInstance().addFragment(false, viewCode, false, fm);//处理关于viewpager内部Fragment切换的信息
        }
        lastIndex = position;
        if(listener != null){
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if(listener != null){
            listener.onPageScrollStateChanged(state);
        }
    }
}
