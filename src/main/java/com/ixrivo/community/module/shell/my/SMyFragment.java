/*
 * Builds a WebViewFragment whose argument bundle carries the GardenConstant.MY address under
 * KEY_URL and the label "我的" ("My") under KEY_DESC; it adds no behavior of its own.
 */
package com.ixrivo.community.module.shell.my;

import android.os.Bundle;

import com.ixrivo.community.common.web.WebViewFragment;
import com.ixrivo.community.module.garden.GardenConstant;

public class SMyFragment  extends WebViewFragment {

    public static SMyFragment newInstance() {
        SMyFragment fragment = new SMyFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, GardenConstant.MY);
        bundle.putString(KEY_DESC, "我的");
        fragment.setArguments(bundle);
        return fragment;
    }
}
