/*
 * Passes a back press to fragments. Each manager's fragments are asked from the most recently
 * added down. The first one that is visible, has its user-visible hint set, implements
 * HandleBackInterface and returns true from onBackPressed ends the search. Activities start from
 * their support manager, and fragments start from their child manager.
 */
package com.ixrivo.community.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * 把返回键交给可见的、实现了 HandleBackInterface 的 Fragment（先子 Fragment）。
 */
public class HandleBackUtil {

    /**
     * 依次询问 fragmentManager 中可见的 Fragment，有一个处理了即返回 true
     */
    public static boolean handleBackPress(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        // Walking backwards asks the topmost fragment first, and a true return stops the loop, so
        // lower fragments are never asked.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment child = fragments.get(i);
            if (isFragmentBackHandled(child)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fragment 的子 Fragment 先处理
     */
    public static boolean handleBackPress(Fragment fragment) {
        return handleBackPress(fragment.getChildFragmentManager());
    }

    public static boolean handleBackPress(FragmentActivity activity) {
        return handleBackPress(activity.getSupportFragmentManager());
    }

    private static boolean isFragmentBackHandled(Fragment fragment) {
        return fragment != null && fragment.isVisible() && fragment.getUserVisibleHint()
                && fragment instanceof HandleBackInterface
                && ((HandleBackInterface) fragment).onBackPressed();
    }
}
