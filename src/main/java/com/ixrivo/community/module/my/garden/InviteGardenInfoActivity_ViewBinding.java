/*
 * Binds InviteGardenInfoActivity's header, name, time, remark and confirm views by id, failing at
 * bind time if any id is missing from the layout, and sends confirm clicks to onViewClicked.
 * unbind clears the fields and the listener and may be called only once.
 */
package com.ixrivo.community.module.my.garden;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivo.community.R;

public class InviteGardenInfoActivity_ViewBinding implements Unbinder {
  private InviteGardenInfoActivity target;

  /**
   * Kept so unbind can detach the click listener after the target is released.
   */
  private View tvConfirmView;

  public InviteGardenInfoActivity_ViewBinding(InviteGardenInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InviteGardenInfoActivity_ViewBinding(final InviteGardenInfoActivity target, View source) {
    this.target = target;

    View view;
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_title, "field 'tvHeadTitle'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvAuthTime = Utils.findRequiredViewAsType(source, R.id.tv_auth_time, "field 'tvAuthTime'", TextView.class);
    target.tvMajor = Utils.findRequiredViewAsType(source, R.id.tv_major, "field 'tvMajor'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is dropped because onViewClicked takes no parameter.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    InviteGardenInfoActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadTitle = null;
    target.tvName = null;
    target.tvAuthTime = null;
    target.tvMajor = null;
    target.tvConfirm = null;

    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
