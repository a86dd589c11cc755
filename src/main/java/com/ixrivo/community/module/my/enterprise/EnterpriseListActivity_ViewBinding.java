/*
 * Connects EnterpriseListActivity's outerView to R.id.outer_view on top of the base list bindings,
 * and clears it again on unbind. findRequiredViewAsType throws if the view is missing or has a
 * different type, and a second unbind throws IllegalStateException.
 */
package com.ixrivo.community.module.my.enterprise;

import android.view.View;

import butterknife.internal.Utils;

import com.ixrivo.community.R;
import com.ixrivo.community.base.BaseListActivity_ViewBinding;
import com.ixrivo.hmmylib.widget.view.ProCardView;

public class EnterpriseListActivity_ViewBinding extends BaseListActivity_ViewBinding {
    private EnterpriseListActivity target;

    public EnterpriseListActivity_ViewBinding(EnterpriseListActivity target) {
        // Uses the window's decor view as the root to search for views.
        this(target, target.getWindow().getDecorView());
    }

    public EnterpriseListActivity_ViewBinding(EnterpriseListActivity target, View source) {
        super(target, source);

        this.target = target;

        target.outerView = Utils.findRequiredViewAsType(source, R.id.outer_view, "field 'outerView'", ProCardView.class);
    }

    @Override
    public void unbind() {
        EnterpriseListActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.outerView = null;

        super.unbind();
    }
}
