/*
 * Connects LoginActivity's layout to its fields and click handling. The constructor looks up each
 * view by id, casts it to the field's type and stores it on the target. For twelve of these views
 * it also installs a debouncing listener that forwards the clicked view to onViewClicked. Those
 * twelve views are kept in fields of this class so unbind() can remove their listeners later. A
 * binding must be unbound at most once, and after unbind() every bound field on the target is
 * null.
 */
package com.ixrivo.community.module.my.login;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivo.community.R;

/**
 * Binds LoginActivity's views and its onViewClicked handler, and undoes both in unbind().
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind(), which is how a second call is detected.
   */
  private LoginActivity target;
  /**
   * Each ...ClickView field keeps the view that received a listener, because unbind() clears the
   * target's fields first and still needs the views afterwards.
   */
  private View etNumberClickView;
  private View imgUserServiceClickView;
  private View imgBackClickView;
  private View imgPasswordClickView;
  private View etPasswordClickView;
  private View tvVerifyCodeClickView;
  private View verifyLineClickView;
  private View passwordLoginClickView;
  private View verifyLoginClickView;
  private View loginWeixinClickView;
  private View loginBtnClickView;
  private View tvUserServiceClickView;

  /**
   * Looks up views in the activity's decor view, so every required id must already be in the
   * window's content when this runs.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, naming the field and method, when the id is
    // not found in source. A layout missing any of these ids therefore fails here, at binding
    // time.
    view = Utils.findRequiredView(source, R.id.et_number, "field 'etNumber' and method 'onViewClicked'");
    // castView throws if the view is not an EditText, again naming the field in the message.
    target.etNumber = Utils.castView(view, R.id.et_number, "field 'etNumber'", EditText.class);
    etNumberClickView = view;
    // DebouncingOnClickListener ignores further clicks, on this or any other bound view, until a
    // runnable it posts to the main thread has run. Two taps in the same frame therefore reach
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener calls the same onViewClicked with the clicked view, so the activity tells
        // the views apart by id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_user_service, "field 'imgUserService' and method 'onViewClicked'");
    target.imgUserService = Utils.castView(view, R.id.img_user_service, "field 'imgUserService'", ImageView.class);
    imgUserServiceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", FrameLayout.class);
    imgBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_password, "field 'imgPassword' and method 'onViewClicked'");
    target.imgPassword = Utils.castView(view, R.id.img_password, "field 'imgPassword'", ImageView.class);
    imgPasswordClickView = view;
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
    view = Utils.findRequiredView(source, R.id.tv_verify_code, "field 'tvVerifyCode' and method 'onViewClicked'");
    target.tvVerifyCode = Utils.castView(view, R.id.tv_verify_code, "field 'tvVerifyCode'", TextView.class);
    tvVerifyCodeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.verify_line, "field 'verifyLine' and method 'onViewClicked'");
    // verifyLine is stored as a plain View, so it needs no cast.
    target.verifyLine = view;
    verifyLineClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // linearPhone, and later loginQq and loginWeibo, get fields but no listener, so taps on them
    // do not reach onViewClicked.
    target.linearPhone = Utils.findRequiredViewAsType(source, R.id.linear_phone, "field 'linearPhone'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.password_login, "field 'passwordLogin' and method 'onViewClicked'");
    target.passwordLogin = Utils.castView(view, R.id.password_login, "field 'passwordLogin'", LinearLayout.class);
    passwordLoginClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.verify_login, "field 'verifyLogin' and method 'onViewClicked'");
    target.verifyLogin = Utils.castView(view, R.id.verify_login, "field 'verifyLogin'", LinearLayout.class);
    verifyLoginClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_weixin, "field 'loginWeixin' and method 'onViewClicked'");
    target.loginWeixin = Utils.castView(view, R.id.login_weixin, "field 'loginWeixin'", ImageView.class);
    loginWeixinClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onViewClicked'");
    target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", TextView.class);
    loginBtnClickView = view;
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
    // These two have no click handler, so unbind() only has to null their fields.
    target.loginQq = Utils.findRequiredViewAsType(source, R.id.login_qq, "field 'loginQq'", ImageView.class);
    target.loginWeibo = Utils.findRequiredViewAsType(source, R.id.login_weibo, "field 'loginWeibo'", ImageView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind() throws rather than doing nothing, since the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its view references. The activity must not use
    // these fields after unbind().
    target.etNumber = null;
    target.imgUserService = null;
    target.imgBack = null;
    target.imgPassword = null;
    target.etPassword = null;
    target.tvVerifyCode = null;
    target.verifyLine = null;
    target.linearPhone = null;
    target.passwordLogin = null;
    target.verifyLogin = null;
    target.loginWeixin = null;
    target.loginBtn = null;
    target.tvUserService = null;
    target.loginQq = null;
    target.loginWeibo = null;

    // Removing each listener breaks the link from the view back to the target held inside the
    // listener, and then the view reference is dropped as well.
    etNumberClickView.setOnClickListener(null);
    etNumberClickView = null;
    imgUserServiceClickView.setOnClickListener(null);
    imgUserServiceClickView = null;
    imgBackClickView.setOnClickListener(null);
    imgBackClickView = null;
    imgPasswordClickView.setOnClickListener(null);
    imgPasswordClickView = null;
    etPasswordClickView.setOnClickListener(null);
    etPasswordClickView = null;
    tvVerifyCodeClickView.setOnClickListener(null);
    tvVerifyCodeClickView = null;
    verifyLineClickView.setOnClickListener(null);
    verifyLineClickView = null;
    passwordLoginClickView.setOnClickListener(null);
    passwordLoginClickView = null;
    verifyLoginClickView.setOnClickListener(null);
    verifyLoginClickView = null;
    loginWeixinClickView.setOnClickListener(null);
    loginWeixinClickView = null;
    loginBtnClickView.setOnClickListener(null);
    loginBtnClickView = null;
    tvUserServiceClickView.setOnClickListener(null);
    tvUserServiceClickView = null;
  }
}
