/*
 * Connects InviteCompanyInfoActivity's annotated TextView fields to the views in a layout and
 * routes taps on the confirm view to onViewClicked, then undoes all of it in unbind. The
 * constructor looks up each view by id in the source view and stores it in the activity's field.
 * It keeps its own reference to the confirm view so that unbind can remove the listener later. A
 * binding can be cleared only once.
 */
package com.ixrivo.community.module.my.enterprise;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivo.community.R;

public class InviteCompanyInfoActivity_ViewBinding implements Unbinder {
  private InviteCompanyInfoActivity target;

  /**
   * Held only so unbind can detach the click listener it set.
   */
  private View tvConfirmView;

  public InviteCompanyInfoActivity_ViewBinding(InviteCompanyInfoActivity target) {
    // Defaults the search root to the window's decor view, which covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public InviteCompanyInfoActivity_ViewBinding(final InviteCompanyInfoActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or the view has the wrong type; the quoted
    // text names the field in that error.
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_title, "field 'tvHeadTitle'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvAuthTime = Utils.findRequiredViewAsType(source, R.id.tv_auth_time, "field 'tvAuthTime'", TextView.class);
    target.tvMajor = Utils.findRequiredViewAsType(source, R.id.tv_major, "field 'tvMajor'", TextView.class);
    target.tvManage = Utils.findRequiredViewAsType(source, R.id.tv_manage, "field 'tvManage'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvTel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'tvTel'", TextView.class);
    target.tvIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'tvIntroduce'", TextView.class);
    // The confirm view serves both a field and a click method, so it is fetched once, cast for the
    // field, and then given the listener.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view;
    // The debouncing listener filters rapid repeat taps, so one burst of taps opens the next
    // screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    InviteCompanyInfoActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadTitle = null;
    target.tvName = null;
    target.tvAuthTime = null;
    target.tvMajor = null;
    target.tvManage = null;
    target.tvAddress = null;
    target.tvTel = null;
    target.tvIntroduce = null;
    target.tvConfirm = null;

    // Removing the listener drops the view's reference back to the activity.
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
