/*
 * Connects StaffNotesSettingActivity's title, note input and header-right fields to views in a
 * layout, and sends taps on the header-right and confirm views to the one onViewClicked method.
 * Each listener passes the tapped view, so onViewClicked tells the two buttons apart by id. The
 * clicked views are kept in their own fields so unbind can detach their listeners. A binding can
 * be cleared only once.
 */
package com.ixrivo.community.module.my.enterprise;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivo.community.R;

public class StaffNotesSettingActivity_ViewBinding implements Unbinder {
  private StaffNotesSettingActivity target;

  /**
   * Kept only so unbind can remove this listener.
   */
  private View tvHeadRightView;

  /**
   * Confirm has no activity field, so this reference is the only handle unbind has to it.
   */
  private View tvConfirmView;

  public StaffNotesSettingActivity_ViewBinding(StaffNotesSettingActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public StaffNotesSettingActivity_ViewBinding(final StaffNotesSettingActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_title, "field 'tvHeadTitle'", TextView.class);
    target.etApplyInfo = Utils.findRequiredViewAsType(source, R.id.et_apply_info, "field 'etApplyInfo'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_head_right, "field 'tvHeadRight' and method 'onViewClicked'");
    target.tvHeadRight = Utils.castView(view, R.id.tv_head_right, "field 'tvHeadRight'", TextView.class);
    tvHeadRightView = view;
    // Debounced so a quick double tap does not open two removal dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only the click is bound here, since the activity declares no confirm field.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    StaffNotesSettingActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadTitle = null;
    target.etApplyInfo = null;
    target.tvHeadRight = null;

    // Detaching both listeners stops the views from calling back into a cleared activity.
    tvHeadRightView.setOnClickListener(null);
    tvHeadRightView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
