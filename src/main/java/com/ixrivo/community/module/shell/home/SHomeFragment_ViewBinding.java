/*
 * Links SHomeFragment's tab layout, pager, header frame and split line to the views in its layout
 * by id, and nulls them on unbind. The only constructor takes an explicit source view, so the
 * caller passes the inflated fragment root. splitLine uses findRequiredView rather than the typed
 * lookup because the field is a plain View. unbind clears target first, so a repeated call throws
 * before touching the fields.
 */
package com.ixrivo.community.module.shell.home;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivo.community.R;
import com.ixrivo.hmmylib.widget.tablayout.CommonTabLayout;

public class SHomeFragment_ViewBinding implements Unbinder {
    private SHomeFragment target;

    public SHomeFragment_ViewBinding(SHomeFragment target, View source) {
        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.dy_tab, "field 'tabLayout'", CommonTabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.dy_vp, "field 'viewPager'", ViewPager.class);
        target.frameHead = Utils.findRequiredViewAsType(source, R.id.frame_head, "field 'frameHead'", FrameLayout.class);
        target.splitLine = Utils.findRequiredView(source, R.id.top_line, "field 'splitLine'");
    }

    @Override
    public void unbind() {
        SHomeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;
        target.frameHead = null;
        target.splitLine = null;
    }
}
