/*
 * Binds the search image into AuthingFragment by id, and unbind clears that field, throwing if it
 * is called a second time.
 */
package com.ixrivo.community.module.my.enterprise.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivo.community.R;

public class AuthingFragment_ViewBinding implements Unbinder {
  private AuthingFragment target;

  public AuthingFragment_ViewBinding(AuthingFragment target, View source) {
    this.target = target;

    // The lookup throws if the layout has no auth_search view or that view is not an ImageView.
    target.imgSearch = Utils.findRequiredViewAsType(source, R.id.auth_search, "field 'imgSearch'", ImageView.class);
  }

  @Override
  public void unbind() {
    AuthingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgSearch = null;
  }
}
