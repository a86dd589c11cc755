/*
 * Attaches the invite screen's QR image, hint text and retry button to the activity's fields.
 * Clicks on retry, save and share all go to one onViewClicked handler, which switches on the view
 * id. Save and share get listeners but no fields. The binding keeps all three clicked views so
 * that unbind can remove their listeners.
 */
package com.ixrivo.community.module.my.enterprise;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivo.community.R;

public class EnterpriseInviteActivity_ViewBinding implements Unbinder {
  private EnterpriseInviteActivity target;

  private View tvRetryView;
  private View tvSaveView;
  private View tvShareView;

  public EnterpriseInviteActivity_ViewBinding(EnterpriseInviteActivity target) {
    // Searches the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public EnterpriseInviteActivity_ViewBinding(final EnterpriseInviteActivity target, View source) {
    this.target = target;

    View view;
    target.imgQr = Utils.findRequiredViewAsType(source, R.id.img_qr, "field 'imgQr'", ImageView.class);
    target.tvQrHint = Utils.findRequiredViewAsType(source, R.id.tv_qr_hint, "field 'tvQrHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_retry, "field 'tvRetry' and method 'onViewClicked'");
    target.tvRetry = Utils.castView(view, R.id.tv_retry, "field 'tvRetry'", TextView.class);
    tvRetryView = view;
    // The debouncing listener drops rapid repeat taps and passes the clicked view on, so one
    // handler can serve all three buttons.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The save button is bound only for clicks, so the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'onViewClicked'");
    tvShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EnterpriseInviteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes a repeated unbind fail the check above and throw.
    this.target = null;

    target.imgQr = null;
    target.tvQrHint = null;
    target.tvRetry = null;

    tvRetryView.setOnClickListener(null);
    tvRetryView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
    tvShareView.setOnClickListener(null);
    tvShareView = null;
  }
}
