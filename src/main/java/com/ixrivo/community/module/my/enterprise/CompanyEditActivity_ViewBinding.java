/*
 * Attaches the company edit screen's icon, name and title views to the activity's fields. Clicks
 * on the icon and on the name row both go to the activity's single onViewClicked handler, which
 * tells them apart by view id. unbind clears the fields and detaches both listeners. To make that
 * possible, the binding holds onto both clicked views.
 */
package com.ixrivo.community.module.my.enterprise;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivo.baselib.widget.rclayout.RCImageView;
import com.ixrivo.community.R;

public class CompanyEditActivity_ViewBinding implements Unbinder {
  private CompanyEditActivity target;

  private View imgIconView;
  private View nameLinearView;

  public CompanyEditActivity_ViewBinding(CompanyEditActivity target) {
    // Searches the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CompanyEditActivity_ViewBinding(final CompanyEditActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_icon, "field 'imgIcon' and method 'onViewClicked'");
    target.imgIcon = Utils.castView(view, R.id.img_icon, "field 'imgIcon'", RCImageView.class);
    imgIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so the shared handler can switch on its id.
        target.onViewClicked(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_title, "field 'tvTitle'", TextView.class);
    // The name row is bound only for clicks; the activity reads the name through tvName instead.
    view = Utils.findRequiredView(source, R.id.name_linear, "method 'onViewClicked'");
    nameLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CompanyEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a repeated unbind fail the check above and throw.
    this.target = null;

    target.imgIcon = null;
    target.tvName = null;
    target.tvTitle = null;

    imgIconView.setOnClickListener(null);
    imgIconView = null;
    nameLinearView.setOnClickListener(null);
    nameLinearView = null;
  }
}
