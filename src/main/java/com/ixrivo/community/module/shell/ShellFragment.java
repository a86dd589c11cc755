/*
 * Hosts the shell screen: a bottom bar switches three child tab fragments inside one container by
 * hiding all of them and showing the chosen one in a single transaction. Each tab is created the
 * first time it is picked. Tabs are tagged with their class names, so initView can take back the
 * ones restored after recreation. Whenever this fragment becomes visible it resets the status bar.
 * EventBus handlers react to login and update-check events on the main thread.
 */
package com.ixrivo.community.module.shell;

import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.ixrivo.community.R;
import com.ixrivo.community.base.BaseMvpFragment;
import com.ixrivo.community.common.event.OnLoginEvent;
import com.ixrivo.community.module.shell.home.SHomeFragment;
import com.ixrivo.community.module.shell.my.SMyFragment;
import com.ixrivo.community.module.shell.wiki.SWikiFragment;
import com.ixrivo.hmmylib.widget.bottombar.BottomBarLayout;
import com.ixrivo.updatelib.event.OnBeforeCheckUpdateEvent;
import com.jaeger.library.StatusBarUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShellFragment extends BaseMvpFragment {

    @BindView(R.id.tabs_rg)
    BottomBarLayout mBottomBarLayout;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;

    private SHomeFragment homeFragment;
    private SMyFragment myFragment;
    private SWikiFragment wikiFragment;
    /**
     * Position last passed to showFragment: 0 is home, 1 wiki, 2 my.
     */
    private int currentIndex = 0;

    public static ShellFragment newInstance() {
        return new ShellFragment();
    }

    /**
     * Fires when a parent transaction hides or shows this fragment, so the status bar is reapplied
     * each time it comes back into view.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);

        setStatus(hidden);

    }

    /**
     * 设置状态栏
     */
    public void setStatus(boolean hidden) {

        // Work is done only when becoming visible; hiding changes nothing here.
        if (!hidden) {

            // Passing null gives the library no view to offset, so content draws under the
            // translucent status bar.
            StatusBarUtil.setTranslucentForImageViewInFragment(mContext, null);
            StatusBarUtil.hideFakeStatusBarView(mContext);


            initUi();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThreadMain(OnLoginEvent event) {

        initUi();
    }

    /**
     * Null until the my tab has been shown once or restored by its tag.
     */
    public SMyFragment getMyFragment() {
        return myFragment;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThreadMain(OnBeforeCheckUpdateEvent event) {

        showLoading();
    }

    @Override
    protected void initView(View view) {

        // onHiddenChanged is not called for the first display, so the status bar is set here
        // directly.
        setStatus(false);

        // Tabs the manager restored after a recreation are taken back by their tags, so none is
        // added twice and showFragment hides them.
        homeFragment = (SHomeFragment) getChildFragmentManager().findFragmentByTag(SHomeFragment.class.getName());
        wikiFragment = (SWikiFragment) getChildFragmentManager().findFragmentByTag(SWikiFragment.class.getName());
        myFragment = (SMyFragment) getChildFragmentManager().findFragmentByTag(SMyFragment.class.getName());

        // Home is shown first; later switches come only from the bar's listener, which passes the
        // newly selected position.
        showFragment(0);
        mBottomBarLayout.setOnItemSelectedListener((bottomBarItem, previousPosition, currentPosition) -> {
            showFragment(currentPosition);
        });
    }

    private void hideAllFragment(FragmentTransaction transaction) {

        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (myFragment != null) {
            transaction.hide(myFragment);
        }
        if (wikiFragment != null) {
            transaction.hide(wikiFragment);
        }

    }

    private void showFragment(int index) {

        // One transaction hides every existing tab and shows the target, so only the target is
        // visible after commit. An index outside 0 to 2 matches no case, the transaction is never
        // committed, and the current tab stays on screen.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        hideAllFragment(transaction);

        currentIndex = index;

        switch (index) {

            case 0:
                if (homeFragment == null) {
                    homeFragment = SHomeFragment.newInstance();
                    transaction.add(R.id.fragment_container, homeFragment, SHomeFragment.class.getName());
                }
                transaction.show(homeFragment);

                transaction.commit();

                break;
            case 1:
                if (wikiFragment == null) {
                    wikiFragment = SWikiFragment.newInstance();
                    transaction.add(R.id.fragment_container, wikiFragment, SWikiFragment.class.getName());
                }
                transaction.show(wikiFragment);

                transaction.commit();
                break;
            case 2:
                if (myFragment == null) {
                    myFragment = SMyFragment.newInstance();
                    transaction.add(R.id.fragment_container, myFragment, SMyFragment.class.getName());
                }
                transaction.show(myFragment);

                transaction.commit();
                break;
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shell;
    }

    private void initUi() {

    }

    @Override
    protected boolean useEventBus() {
        return true;
    }
}
