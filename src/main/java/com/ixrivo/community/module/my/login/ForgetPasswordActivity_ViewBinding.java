/*
 * Wires ForgetPasswordActivity's views and click handler. The constructor looks up et_phone and
 * login_btn in the given root, assigns them to the activity's fields and routes button clicks to
 * onViewClicked; unbind reverses all of it.
 */
package com.ixrivo.community.module.my.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivo.community.R;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  private ForgetPasswordActivity target;

  private View loginBtnView;

  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
    // When no root is given, the activity window's decor view is searched, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.etNumber = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.login_btn, "field 'btnLogin'", TextView.class);
    loginBtnView = view;
    // The debouncing listener drops clicks that arrive too close together, so repeated taps do not
    // send several verification requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    // A second unbind call fails here because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etNumber = null;
    target.btnLogin = null;

    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
  }
}
