package cn.com.alvobex.meiyu.guide;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves a fixed list of prebuilt views, and each position returns its own view as the key.
 */
public class GuidePagerAdapter extends PagerAdapter {

    private List<View> views = new ArrayList<>();

    public GuidePagerAdapter(List<View> pageViews) {
        views = pageViews;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return views != null ? views.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same View instance is reused, so destroyItem must remove it before it can be added to a parent
        // again.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the view itself.
        return view == object;
    }
}
