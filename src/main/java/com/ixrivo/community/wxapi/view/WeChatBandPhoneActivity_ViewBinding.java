/*
 * Connects WeChatBandPhoneActivity's annotated fields and click handler to views in its layout,
 * and undoes that on unbind. The constructor looks up each view by id and fails on a missing or
 * wrongly typed one. It assigns the four fields and routes clicks on the code, back and bind views
 * to onViewClicked through debouncing listeners. unbind may run once: it nulls the fields and
 * stored views and removes their listeners.
 */
package com.ixrivo.community.wxapi.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivo.community.R;

public class WeChatBandPhoneActivity_ViewBinding implements Unbinder {
  private WeChatBandPhoneActivity target;

  private View viewVerifyCode;

  private View viewBack;

  private View viewBind;

  public WeChatBandPhoneActivity_ViewBinding(WeChatBandPhoneActivity target) {
    // With no source given, lookups search the activity window's decor view, which holds the whole
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  public WeChatBandPhoneActivity_ViewBinding(final WeChatBandPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_title, "field 'tvHeadTitle'", TextView.class);
    target.etNumber = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'etNumber'", EditText.class);
    target.etVerify = Utils.findRequiredViewAsType(source, R.id.et_verify, "field 'etVerify'", EditText.class);
    // The code view is both a field and a click source, so it is looked up once and then cast. The
    // back and bind views are kept only so their listeners can be removed.
    view = Utils.findRequiredView(source, R.id.tv_verify_code, "field 'btnGetCode' and method 'onViewClicked'");
    target.btnGetCode = Utils.castView(view, R.id.tv_verify_code, "field 'btnGetCode'", TextView.class);
    viewVerifyCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bind, "method 'onViewClicked'");
    viewBind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    WeChatBandPhoneActivity target = this.target;
    // A second call finds target already null and throws rather than touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadTitle = null;
    target.etNumber = null;
    target.etVerify = null;
    target.btnGetCode = null;

    viewVerifyCode.setOnClickListener(null);
    viewVerifyCode = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewBind.setOnClickListener(null);
    viewBind = null;
  }
}
