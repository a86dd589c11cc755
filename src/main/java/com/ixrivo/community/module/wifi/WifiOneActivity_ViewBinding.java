/*
 * Connects WifiOneActivity's annotated fields to the views of its layout and forwards clicks on
 * the confirm button to onViewClicked. The constructor fills the fields and registers the
 * listener. unbind undoes both and may run only once per binding.
 */
package com.ixrivo.community.module.wifi;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivo.community.R;

public class WifiOneActivity_ViewBinding implements Unbinder {
    private WifiOneActivity target;

    private View btnConfirmView;

    public WifiOneActivity_ViewBinding(WifiOneActivity target) {
        // Searches the activity's whole window, its decor view, for the bound ids.
        this(target, target.getWindow().getDecorView());
    }

    public WifiOneActivity_ViewBinding(final WifiOneActivity target, View source) {
        this.target = target;

        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_title, "field 'tvHeadTitle'", TextView.class);
        target.tvWifiName = Utils.findRequiredViewAsType(source, R.id.tv_wifiName, "field 'tvWifiName'", TextView.class);
        target.tvWifiPwd = Utils.findRequiredViewAsType(source, R.id.tv_wifiPwd, "field 'tvWifiPwd'", TextView.class);
        target.tvOperateHint = Utils.findRequiredViewAsType(source, R.id.tv_operateHint, "field 'tvOperateHint'", TextView.class);
        // The button is both a field and a click target, so the found view is kept in
        // btnConfirmView for removing the listener later.
        View view = Utils.findRequiredView(source, R.id.mbtn, "field 'btnConfirm' and method 'onViewClicked'");
        target.btnConfirm = Utils.castView(view, R.id.mbtn, "field 'btnConfirm'", TextView.class);
        btnConfirmView = view;
        // The debouncing listener ignores a repeated click arriving before the first is handled,
        // so a double tap does not run checkWifi twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        WifiOneActivity target = this.target;
        // A second call throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvHeadTitle = null;
        target.tvWifiName = null;
        target.tvWifiPwd = null;
        target.tvOperateHint = null;
        target.btnConfirm = null;

        // Removing the listener lets the view stop referring to the activity after unbinding.
        btnConfirmView.setOnClickListener(null);
        btnConfirmView = null;
    }
}
