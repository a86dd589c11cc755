/*
 * Binds VerifyLoginActivity's views from a root view. It fills etNumber, btnLogin, rootView,
 * blurView, userCircle and tvUserService, and routes taps on nine ids through debouncing listeners
 * to target.onViewClicked. Every clicked view is kept in its own field, including the five that
 * have no activity field, so unbind can remove each listener. unbind nulls the six activity fields
 * and those views, and may run only once.
 */
package com.ixrivo.community.module.my.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivo.community.R;

public class VerifyLoginActivity_ViewBinding implements Unbinder {
  private VerifyLoginActivity target;

  private View etPhoneBound;

  private View loginBtnBound;

  private View userCircleBound;

  private View tvUserServiceBound;

  private View userCircleOutBound;

  private View tvVerifyLoginBound;

  private View userCheckFrameBound;

  private View imgUserServiceBound;

  private View loginWeixinBound;

  public VerifyLoginActivity_ViewBinding(VerifyLoginActivity target) {
    // Uses the decor view as the search root, so setContentView must have run before this
    // constructor.
    this(target, target.getWindow().getDecorView());
  }

  public VerifyLoginActivity_ViewBinding(final VerifyLoginActivity target, View source) {
    this.target = target;

    View view;
    // A missing required id throws here, naming the field and method in the message. That message
    // text is descriptive only.
    view = Utils.findRequiredView(source, R.id.et_phone, "field 'etNumber' and method 'onViewClicked'");
    target.etNumber = Utils.castView(view, R.id.et_phone, "field 'etNumber'", EditText.class);
    etPhoneBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.login_btn, "field 'btnLogin'", TextView.class);
    loginBtnBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", ImageView.class);
    // blurView is typed as a plain View in the activity, so no cast is needed.
    target.blurView = Utils.findRequiredView(source, R.id.blur_view, "field 'blurView'");
    view = Utils.findRequiredView(source, R.id.user_circle, "field 'userCircle' and method 'onViewClicked'");
    target.userCircle = view;
    userCircleBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_service, "field 'tvUserService' and method 'onViewClicked'");
    target.tvUserService = Utils.castView(view, R.id.tv_user_service, "field 'tvUserService'", TextView.class);
    tvUserServiceBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This id feeds only the click handler, so the view is held here solely for unbind.
    view = Utils.findRequiredView(source, R.id.user_circle_out, "method 'onViewClicked'");
    userCircleOutBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_verify_login, "method 'onViewClicked'");
    tvVerifyLoginBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_check_frame, "method 'onViewClicked'");
    userCheckFrameBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_user_service, "method 'onViewClicked'");
    imgUserServiceBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_weixin, "method 'onViewClicked'");
    loginWeixinBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VerifyLoginActivity target = this.target;
    // A second unbind throws because the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etNumber = null;
    target.btnLogin = null;
    target.rootView = null;
    target.blurView = null;
    target.userCircle = null;
    target.tvUserService = null;

    // Clearing each listener releases the anonymous listeners, which hold the activity as target.
    etPhoneBound.setOnClickListener(null);
    etPhoneBound = null;
    loginBtnBound.setOnClickListener(null);
    loginBtnBound = null;
    userCircleBound.setOnClickListener(null);
    userCircleBound = null;
    tvUserServiceBound.setOnClickListener(null);
    tvUserServiceBound = null;
    userCircleOutBound.setOnClickListener(null);
    userCircleOutBound = null;
    tvVerifyLoginBound.setOnClickListener(null);
    tvVerifyLoginBound = null;
    userCheckFrameBound.setOnClickListener(null);
    userCheckFrameBound = null;
    imgUserServiceBound.setOnClickListener(null);
    imgUserServiceBound = null;
    loginWeixinBound.setOnClickListener(null);
    loginWeixinBound = null;
  }
}
