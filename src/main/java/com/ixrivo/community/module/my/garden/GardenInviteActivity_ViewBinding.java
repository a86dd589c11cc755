/*
 * Wires GardenInviteActivity to its layout: the image, hint and retry views are looked up by id
 * and assigned to its fields, and the retry, save and share views all send clicks to onViewClicked
 * with the clicked view, whose id selects the action. The findRequired lookups fail at bind time
 * if the layout lacks an id. unbind reverses this and may run only once.
 */
package com.ixrivo.community.module.my.garden;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivo.community.R;

public class GardenInviteActivity_ViewBinding implements Unbinder {
  private GardenInviteActivity target;

  /**
   * Kept only so unbind can detach the listener; save and share have no matching activity fields.
   */
  private View tvRetryView;

  private View tvSaveView;

  private View tvShareView;

  public GardenInviteActivity_ViewBinding(GardenInviteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GardenInviteActivity_ViewBinding(final GardenInviteActivity target, View source) {
    this.target = target;

    View view;
    target.imgQr = Utils.findRequiredViewAsType(source, R.id.img_qr, "field 'imgQr'", ImageView.class);
    target.tvQrHint = Utils.findRequiredViewAsType(source, R.id.tv_qr_hint, "field 'tvQrHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_retry, "field 'tvRetry' and method 'onViewClicked'");
    target.tvRetry = Utils.castView(view, R.id.tv_retry, "field 'tvRetry'", TextView.class);
    tvRetryView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not start two saves
    // or shares.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
    GardenInviteActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
