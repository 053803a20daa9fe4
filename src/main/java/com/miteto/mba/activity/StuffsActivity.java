/*
 * Builds a three-page swipeable screen. Each page's view comes from calling onCreateView directly
 * on a fragment object, and these views feed an XsPagerAdapter on the ViewPager. A
 * SlidingTabLayout bound to that pager draws one tab per page, titled from menus. lauchSelf starts
 * the screen, and onCreate sets the layout and back button before initView wires up the pager and
 * tabs.
 */
package com.miteto.mba.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.miteto.mba.BaseActivity;
import com.miteto.mba.R;
import com.miteto.mba.fragment.StuffTabAppFragment;
import com.miteto.mba.fragment.StuffTabRecommenFragment;
import com.miteto.mba.fragment.StuffTabResumeFragment;
import com.miteto.mba.view.indicate.SlidingTabLayout;
import com.miteto.mba.view.indicate.XsPagerAdapter;

import java.util.ArrayList;

/**
 * 我的证件的ui类
 * 
 */
public class StuffsActivity extends BaseActivity
{

    private SlidingTabLayout mSlidingTabLayout;
    private ViewPager mViewPager;
    private String[] menus =
    { "简历", "申请书", "推荐信" };
    /**
     * Holds the inflated page views, not fragments. Their order must match menus, because
     * getTabView looks up a tab title by the same position.
     */
    private ArrayList<View> fragmengts = new ArrayList<View>();

    public static void lauchSelf(Context context)
    {
        Intent intent = new Intent();
        intent.setClass(context, StuffsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stuff);
        setBackBtn(R.id.iv_stuff_back);
        initView();
    }

    private void initView()
    {
        mViewPager = (ViewPager) findViewById(R.id.stuff_pager);

        StuffTabResumeFragment fr1 = new StuffTabResumeFragment(this);
        // The fragment is never attached through a FragmentManager. It is called with a null
        // container and null state, and only the view it returns is kept.
        fragmengts.add(fr1.onCreateView(getLayoutInflater(), null, null));
        
        StuffTabAppFragment fr2 = new StuffTabAppFragment(this);
        fragmengts.add(fr2.onCreateView(getLayoutInflater(), null, null));

        StuffTabRecommenFragment fr3 = new StuffTabRecommenFragment(this);
        fragmengts.add(fr3.onCreateView(getLayoutInflater(), null, null));

        XsPagerAdapter adapter = new XsPagerAdapter(this, fragmengts);

        mViewPager.setAdapter(adapter);

        // 设置顶部的三个tab标签
        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs_stuff);
        // Converts 10dp to pixels, so a density of 2.0 gives 20px. This padding is shared by the
        // tab layout and each tab's left and right padding.
        final int padding = (int) (10 * getResources().getDisplayMetrics().density);
        final int lineWidth = (int) (1 * getResources().getDisplayMetrics().density);
        mSlidingTabLayout.setXPadding(padding);
        mSlidingTabLayout.setTabCreater(new SlidingTabLayout.TabCreater()
        {

            @Override
            public void setTabView(View view, int position, boolean isSelect)
            {
                // The cast holds because every tab view is the TextView built in getTabView below.
                TextView tagTv = (TextView) view;
                if (isSelect)
                {
                    tagTv.setTextColor(Color.parseColor("#ff5c40"));
                    // The selected tab is drawn larger (17 against 15) in the accent colour, while
                    // the others stay white.
                    tagTv.setTextSize(17);
                }
                else
                {
                    tagTv.setTextColor(Color.WHITE);
                    tagTv.setTextSize(15);
                }
            }

            @Override
            public View getTabView(int position)
            {
                TextView tagTv = new TextView(StuffsActivity.this);
                tagTv.setGravity(Gravity.CENTER);
                tagTv.setPadding(padding, 0, padding, 0);
                // position must stay within menus, here 0 to 2, one for each page added above.
                tagTv.setText(menus[position]);
                return tagTv;
            }
        });

        mSlidingTabLayout.setTextSize(18);
        mSlidingTabLayout.setType(1);
        mSlidingTabLayout.setDividerColors(this.getResources().getColor(android.R.color.transparent));
        mSlidingTabLayout.setSelectBitmap(R.drawable.tab_bg);
        // Called only after the pager has its adapter and the tab layout has its creator and
        // styling.
        mSlidingTabLayout.setViewPager(mViewPager);
        // Every callback is empty, so page changes trigger no extra work here.
        mSlidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {

            @Override
            public void onPageSelected(int arg0)
            {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2)
            {
            }

            @Override
            public void onPageScrollStateChanged(int arg0)
            {
            }
        });
    }

}
