/*
 * Connects EnterpriseMessageActivity's company icon, name and invite count views, and sends clicks
 * on R.id.edit_linear to onViewClicked, on top of the base list bindings. Clicks pass through
 * DebouncingOnClickListener, which drops taps that follow too quickly after an earlier one. unbind
 * throws IllegalStateException on a second call; otherwise it nulls the fields and detaches the
 * click listener before the base bindings are released.
 */
package com.ixrivo.community.module.my.enterprise;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivo.baselib.widget.rclayout.RCImageView;
import com.ixrivo.community.R;
import com.ixrivo.community.base.BaseListActivity_ViewBinding;

public class EnterpriseMessageActivity_ViewBinding extends BaseListActivity_ViewBinding {
    private EnterpriseMessageActivity target;

    /**
     * Kept so unbind can remove its click listener and release the view.
     */
    private View editLinearView;

    public EnterpriseMessageActivity_ViewBinding(EnterpriseMessageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final so the anonymous click listener can call onViewClicked on it.
     */
    public EnterpriseMessageActivity_ViewBinding(final EnterpriseMessageActivity target, View source) {
        super(target, source);

        this.target = target;

        target.imgCompanyIcon = Utils.findRequiredViewAsType(source, R.id.img_company_icon, "field 'imgCompanyIcon'", RCImageView.class);
        target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'tvCompanyName'", TextView.class);
        target.tvInviteNumber = Utils.findRequiredViewAsType(source, R.id.tv_invite_number, "field 'tvInviteNumber'", TextView.class);

        // Throws if edit_linear is missing; the method name in the description string appears in
        // that error message.
        editLinearView = Utils.findRequiredView(source, R.id.edit_linear, "method 'onViewClicked'");
        editLinearView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        EnterpriseMessageActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.imgCompanyIcon = null;
        target.tvCompanyName = null;
        target.tvInviteNumber = null;

        editLinearView.setOnClickListener(null);
        editLinearView = null;

        super.unbind();
    }
}
