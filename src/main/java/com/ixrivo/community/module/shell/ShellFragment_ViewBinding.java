/*
 * Finds the bottom bar and fragment container in the inflated root by id and stores them into
 * ShellFragment's fields; unbind nulls those fields and drops the target.
 */
package com.ixrivo.community.module.shell;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivo.community.R;
import com.ixrivo.hmmylib.widget.bottombar.BottomBarLayout;

public class ShellFragment_ViewBinding implements Unbinder {
  private ShellFragment target;

  public ShellFragment_ViewBinding(ShellFragment target, View source) {
    this.target = target;

    // Throws if the view is missing or is of another type.
    target.mBottomBarLayout = Utils.findRequiredViewAsType(source, R.id.tabs_rg, "field 'mBottomBarLayout'", BottomBarLayout.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ShellFragment target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBottomBarLayout = null;
    target.fragmentContainer = null;
  }
}
