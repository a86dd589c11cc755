/*
 * Connects WifiTwoActivity's annotated fields to its layout views and routes clicks on the name
 * field and the confirm button to onViewClicked. The constructor binds fields and listeners, and
 * unbind clears them, throwing if called twice.
 */
package com.ixrivo.community.module.wifi;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivo.community.R;

public class WifiTwoActivity_ViewBinding implements Unbinder {
    private WifiTwoActivity target;

    private View tvNameView;
    private View mbtnView;

    public WifiTwoActivity_ViewBinding(WifiTwoActivity target) {
        // Searches the activity's whole window, its decor view, for the bound ids.
        this(target, target.getWindow().getDecorView());
    }

    public WifiTwoActivity_ViewBinding(final WifiTwoActivity target, View source) {
        this.target = target;

        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_title, "field 'tvHeadTitle'", TextView.class);
        // The name view is both a field and a click target; tapping it opens the Wi-Fi list
        // through onViewClicked.
        View view = Utils.findRequiredView(source, R.id.tv_wifiName, "field 'tvName' and method 'onViewClicked'");
        target.tvName = Utils.castView(view, R.id.tv_wifiName, "field 'tvName'", TextView.class);
        tvNameView = view;
        // The debouncing listener ignores a repeated click arriving before the first is handled,
        // so a double tap does not open the list twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'tvPwd'", EditText.class);
        // The confirm button has no field, only a click handler, so its view is kept only in
        // mbtnView for unbinding.
        view = Utils.findRequiredView(source, R.id.mbtn, "method 'onViewClicked'");
        mbtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        WifiTwoActivity target = this.target;
        // A second call throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvHeadTitle = null;
        target.tvName = null;
        target.tvPwd = null;

        // Removing both listeners lets the views stop referring to the activity after unbinding.
        tvNameView.setOnClickListener(null);
        tvNameView = null;
        mbtnView.setOnClickListener(null);
        mbtnView = null;
    }
}
