/*
 * Binds VerifyInputActivity's views from a root view. etCode, btnLogin and tvPhone are looked up
 * and cast into the activity's fields, and taps on login_btn and tv_retry both go to
 * target.onViewClicked through debouncing listeners. The two clickable views are also kept here so
 * unbind can remove their listeners. unbind nulls the activity's fields as well and may run only
 * once.
 */
package com.ixrivo.community.module.my.login;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivo.community.R;
import com.ixrivo.community.widget.PhoneCode;

public class VerifyInputActivity_ViewBinding implements Unbinder {
  private VerifyInputActivity target;

  private View loginBtnBound;

  private View tvRetryBound;

  public VerifyInputActivity_ViewBinding(VerifyInputActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public VerifyInputActivity_ViewBinding(final VerifyInputActivity target, View source) {
    this.target = target;

    target.etCode = Utils.findRequiredViewAsType(source, R.id.phone_code, "field 'etCode'", PhoneCode.class);
    View view;
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.login_btn, "field 'btnLogin'", TextView.class);
    loginBtnBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_retry, "method 'onViewClicked'");
    tvRetryBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VerifyInputActivity target = this.target;
    // Because the first call nulls target, a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCode = null;
    target.btnLogin = null;
    target.tvPhone = null;

    loginBtnBound.setOnClickListener(null);
    loginBtnBound = null;
    tvRetryBound.setOnClickListener(null);
    tvRetryBound = null;
  }
}
