/*
 * Connects PasswordLoginActivity's annotated fields to views in its layout and routes clicks from
 * twelve views to its onViewClicked method. The constructor must run before the activity touches
 * any bound field. unbind reverses the work exactly once, clearing the activity's view fields and
 * detaching each click listener that was set here. Each clickable view is also kept in its own
 * field, so unbind can still reach it after the activity's references are cleared.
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

public class PasswordLoginActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which is also how a second unbind is detected.
   */
  private PasswordLoginActivity target;

  /**
   * This field and the ones below hold clickable views only so unbind can remove the listeners set
   * on them.
   */
  private View etNumberClickView;

  private View etPasswordClickView;

  private View btnLoginClickView;

  private View userCircleClickView;

  private View tvUserServiceClickView;

  private View psVisibleFrameClickView;

  private View forgetPasswordClickView;

  private View userCheckFrameClickView;

  private View verifyLoginClickView;

  private View imgUserServiceClickView;

  private View loginWeixinClickView;

  private View userCircleOutClickView;

  public PasswordLoginActivity_ViewBinding(PasswordLoginActivity target) {
    // Uses the window's decor view as the search root, so ids are found anywhere in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  public PasswordLoginActivity_ViewBinding(final PasswordLoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and castView fails if the view
    // is not of the expected class. A layout change that drops or retypes one of these views
    // therefore fails here, during binding, instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.et_phone, "field 'etNumber' and method 'onViewClicked'");
    target.etNumber = Utils.castView(view, R.id.et_phone, "field 'etNumber'", EditText.class);
    etNumberClickView = view;
    // DebouncingOnClickListener filters rapid repeat taps before forwarding the view to
    // onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_password, "field 'etPassword' and method 'onViewClicked'");
    target.etPassword = Utils.castView(view, R.id.et_password, "field 'etPassword'", EditText.class);
    etPasswordClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.login_btn, "field 'btnLogin'", TextView.class);
    btnLoginClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views are only bound to fields; no click listener is attached.
    target.imgOpenEye = Utils.findRequiredViewAsType(source, R.id.img_open_eye, "field 'imgOpenEye'", ImageView.class);
    target.imgCloseEye = Utils.findRequiredViewAsType(source, R.id.img_close_eye, "field 'imgCloseEye'", ImageView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", ImageView.class);
    // blurView is kept as a plain View, since the activity only changes its visibility.
    target.blurView = Utils.findRequiredView(source, R.id.blur_view, "field 'blurView'");
    view = Utils.findRequiredView(source, R.id.user_circle, "field 'userCircle' and method 'onViewClicked'");
    // userCircle is stored as the found View itself with no cast, because its field is a plain
    // View.
    target.userCircle = view;
    userCircleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_service, "field 'tvUserService' and method 'onViewClicked'");
    target.tvUserService = Utils.castView(view, R.id.tv_user_service, "field 'tvUserService'", TextView.class);
    tvUserServiceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining ids have no activity field; they are looked up only to receive the shared
    // click handler.
    view = Utils.findRequiredView(source, R.id.ps_visible_frame, "method 'onViewClicked'");
    psVisibleFrameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_forget_password, "method 'onViewClicked'");
    forgetPasswordClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_check_frame, "method 'onViewClicked'");
    userCheckFrameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_verify_login, "method 'onViewClicked'");
    verifyLoginClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_user_service, "method 'onViewClicked'");
    imgUserServiceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_weixin, "method 'onViewClicked'");
    loginWeixinClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_circle_out, "method 'onViewClicked'");
    userCircleOutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PasswordLoginActivity target = this.target;
    // A second unbind throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to views it no longer owns after
    // unbinding.
    target.etNumber = null;
    target.etPassword = null;
    target.btnLogin = null;
    target.imgOpenEye = null;
    target.imgCloseEye = null;
    target.rootView = null;
    target.blurView = null;
    target.userCircle = null;
    target.tvUserService = null;

    // Removing each listener stops the views from holding the activity through the click handlers.
    etNumberClickView.setOnClickListener(null);
    etNumberClickView = null;
    etPasswordClickView.setOnClickListener(null);
    etPasswordClickView = null;
    btnLoginClickView.setOnClickListener(null);
    btnLoginClickView = null;
    userCircleClickView.setOnClickListener(null);
    userCircleClickView = null;
    tvUserServiceClickView.setOnClickListener(null);
    tvUserServiceClickView = null;
    psVisibleFrameClickView.setOnClickListener(null);
    psVisibleFrameClickView = null;
    forgetPasswordClickView.setOnClickListener(null);
    forgetPasswordClickView = null;
    userCheckFrameClickView.setOnClickListener(null);
    userCheckFrameClickView = null;
    verifyLoginClickView.setOnClickListener(null);
    verifyLoginClickView = null;
    imgUserServiceClickView.setOnClickListener(null);
    imgUserServiceClickView = null;
    loginWeixinClickView.setOnClickListener(null);
    loginWeixinClickView = null;
    userCircleOutClickView.setOnClickListener(null);
    userCircleOutClickView = null;
  }
}
