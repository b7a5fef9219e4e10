/*
 * Shows a swipeable series of full-screen guide images in a ViewPager and, once the last image is
 * selected, reveals a button that routes to "/root/page" and closes this screen. initViews binds
 * the pager and the button before setupPages runs, because setupPages uses both. The back key is
 * consumed, so the button is the way to leave.
 */
package cn.com.alvobex.meiyu.guide;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.com.alvobex.meiyu.R;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

import uniform.custom.activity.BaseAppCompatActivity;

/**
 * 首页启动页
 */
public class GuidePageActivity extends BaseAppCompatActivity {

    private ViewPager guideViewPager;
    private TextView enterButton;

    private GuidePagerAdapter pagerAdapter;
    private List<View> pageViews = new ArrayList<>();
    /**
     * The length of this array sets both the number of pages and which page counts as the last
     * one.
     */
    private int[] guideImages;

    {
        // An instance initializer runs before the constructor body, so the array is filled before
        // initViews reads it.
        guideImages = new int[]{R.drawable.guide_page, R.drawable.guide_page_two};
    }

    @Override
    protected boolean isSlide() {
        return false;
    }

    @Override
    protected void initViews(Intent savedInstanceState) {
        super.initViews(savedInstanceState);
        // Must come before setupPages, which would otherwise use null view fields.
        bindViews();
        setupPages();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;//返回true表示不执行 返回键，相反则执行
        }
        return super.onKeyDown(keyCode, event);
    }

    private void bindViews() {
        guideViewPager = findViewById(R.id.viewPager);
        enterButton = findViewById(R.id.immedate_in);
    }

    @Override
    protected Object getLayout() {
        return R.layout.activity_guide_page;
    }

    protected void setupPages() {
        // One LayoutParams instance is shared by every page image, each filling the pager.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < guideImages.length; i++) {
            ImageView image = new ImageView(this);
            image.setLayoutParams(layoutParams);
            image.setImageResource(guideImages[i]);
            pageViews.add(image);
        }
        pagerAdapter = new GuidePagerAdapter(pageViews);
        guideViewPager.setAdapter(pagerAdapter);
        guideViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With the two images here, position 1 is the last page, so 1 + 1 == 2 shows the
                // button and position 0 hides it again.
                if (position + 1 == guideImages.length) {
                    enterButton.setVisibility(View.VISIBLE);
                } else {
                    enterButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/root/page").navigation(GuidePageActivity.this);
                // Finishing after navigating removes the guide from the back stack, so returning
                // from the next screen does not reopen it.
                finish();
            }
        });
    }
}
