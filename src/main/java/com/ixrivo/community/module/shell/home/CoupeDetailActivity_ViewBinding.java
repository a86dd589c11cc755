/*
 * Links the four TextView fields of CoupeDetailActivity to views in its layout by id, and sets
 * them back to null on unbind. The one-argument constructor searches the window's decor view, so
 * it has to run after the activity's content view is set. findRequiredViewAsType fails when an id
 * is missing or has the wrong type, and its message names the field.
 */
package com.ixrivo.community.module.shell.home;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivo.community.R;

public class CoupeDetailActivity_ViewBinding implements Unbinder {
    private CoupeDetailActivity target;

    public CoupeDetailActivity_ViewBinding(CoupeDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CoupeDetailActivity_ViewBinding(CoupeDetailActivity target, View source) {
        this.target = target;

        target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", TextView.class);
        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_title, "field 'tvHeadTitle'", TextView.class);
        target.tvSub = Utils.findRequiredViewAsType(source, R.id.tv_sub, "field 'tvSub'", TextView.class);
        target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    }

    @Override
    public void unbind() {
        CoupeDetailActivity target = this.target;
        // Because target is set to null on the first call, a second unbind throws instead of
        // silently clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDetail = null;
        target.tvHeadTitle = null;
        target.tvSub = null;
        target.tvAuthor = null;
    }
}
