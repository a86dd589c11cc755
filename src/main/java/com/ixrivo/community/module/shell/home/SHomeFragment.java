/*
 * Builds the home screen from a two-tab CommonTabLayout over a ViewPager: the recommended list on
 * page 0 and the maintenance list on page 1. initView makes the tab entries from parallel title
 * and icon arrays, then keeps tabs and pages in step both ways. Choosing a tab moves the pager,
 * and a page change selects the tab. The status bar is set to light mode on white when the view is
 * built and whenever the hidden state changes. getCurrentTab reports the selected index to
 * callers.
 */
package com.ixrivo.community.module.shell.home;

import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.ixrivo.community.R;
import com.ixrivo.community.base.BaseMvpFragment;
import com.ixrivo.community.module.video.adapter.DyPagerAdapter;
import com.ixrivo.hmmylib.bean.TabEntity;
import com.ixrivo.hmmylib.widget.tablayout.CommonTabLayout;
import com.ixrivo.hmmylib.widget.tablayout.listener.CustomTabEntity;
import com.ixrivo.hmmylib.widget.tablayout.listener.OnTabSelectListener;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;

public class SHomeFragment extends BaseMvpFragment {

    @BindView(R.id.dy_tab)
    CommonTabLayout tabLayout;
    @BindView(R.id.dy_vp)
    ViewPager viewPager;
    @BindView(R.id.frame_head)
    FrameLayout frameHead;
    @BindView(R.id.top_line)
    View splitLine;

    public static SHomeFragment newInstance() {
        return new SHomeFragment();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_s_home;
    }

    /**
     * setStatus is called for both hiding and showing, and it applies the same light white status
     * bar either way.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        setStatus(hidden);
    }

    private void setStatus(boolean hidden) {
        StatusBarUtil.setLightMode(mContext);
        StatusBarUtil.setColor(mContext, getResources().getColor(R.color.white), 0);
    }

    @Override
    protected void initView(View inflate) {
        setStatus(true);
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        String[] titles = new String[]
                {
                        "推荐", "养护",
                };
        int[] ids = new int[]
                {
                        R.drawable.default_icon, R.drawable.default_icon,
                };
        int[] idSelect = new int[]
                {
                        R.drawable.default_icon, R.drawable.default_icon,
                };
        // The bound 2 must match the length of titles, ids and idSelect. Each TabEntity gets a
        // title, then the idSelect icon, then the ids icon, all the default drawable here. Adding
        // a tab means extending all three arrays and the fragments list together.
        for (int i =
             0; i < 2; i++) {
            tabEntities.add(new TabEntity(titles[i], idSelect[i], ids[i]));
        }
        tabLayout.setTabData(tabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // The list order must follow the titles order, because the tab position is passed straight
        // to setCurrentItem. Index 0 is the recommended list and index 1 is maintain.
        ArrayList<Fragment> fragments = new ArrayList<>();
        RecommendListFragment recommendListFragment = new RecommendListFragment();
        MaintainListFragment maintainListFragment = MaintainListFragment.newInstance();

        fragments.add(recommendListFragment);
        fragments.add(maintainListFragment);
        viewPager.setAdapter(new DyPagerAdapter(getChildFragmentManager(), fragments));
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // This listener mirrors swipes back to the tab strip, so a page changed by swiping still
        // highlights the matching tab.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(0);
        // A limit of 2 covers both pages, so neither list fragment is destroyed when the user
        // switches tabs, and each keeps its loaded data.
        viewPager.setOffscreenPageLimit(2);
    }

    /**
     * Before the views are bound, tabLayout is null and 1 is returned. After binding, the tab
     * layout's own index is returned: 0 for recommended, 1 for maintain.
     */
    public int getCurrentTab() {
        if (tabLayout != null) {
            return tabLayout.getCurrentTab();
        } else {
            return 1;
        }
    }

}
