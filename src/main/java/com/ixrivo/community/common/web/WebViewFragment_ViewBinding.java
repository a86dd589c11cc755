/*
 * Fills six package-visible view fields of a WebViewFragment from a given root view and nulls them
 * again on unbind.
 */
package com.ixrivo.community.common.web;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivo.community.R;

public class WebViewFragment_ViewBinding implements Unbinder {
  private WebViewFragment target;

  /**
   * findRequiredViewAsType fails when an id is missing from source or has another view type, so
   * the fragment's layout must hold all six ids with these types.
   */
  public WebViewFragment_ViewBinding(WebViewFragment target, View source) {
    this.target = target;

    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.root_frame, "field 'frameLayout'", FrameLayout.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.errorLayout, "field 'errorLayout'", FrameLayout.class);
    target.reloadBtn = Utils.findRequiredViewAsType(source, R.id.web_reload, "field 'reloadBtn'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.loadingLinear = Utils.findRequiredViewAsType(source, R.id.loading_linear, "field 'loadingLinear'", LinearLayout.class);
    target.skeLayout = Utils.findRequiredViewAsType(source, R.id.ske_layout, "field 'skeLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    WebViewFragment target = this.target;
    // Once target is cleared, any further unbind call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the fragment holds none of these views, so code that touches them afterward
    // sees null.
    target.frameLayout = null;
    target.errorLayout = null;
    target.reloadBtn = null;
    target.tvHint = null;
    target.loadingLinear = null;
    target.skeLayout = null;
  }
}
