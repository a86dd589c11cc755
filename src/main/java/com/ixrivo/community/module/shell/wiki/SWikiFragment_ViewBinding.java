/*
 * Connects SWikiFragment's three @BindView fields to the views with ids left, right and tvc in the
 * given root view, and nulls them again on unbind.
 */
package com.ixrivo.community.module.shell.wiki;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivo.community.R;

public class SWikiFragment_ViewBinding implements Unbinder {
  private SWikiFragment target;

  public SWikiFragment_ViewBinding(SWikiFragment target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type fails here, at bind time, naming the quoted field.
    target.leftRv = Utils.findRequiredViewAsType(source, R.id.left, "field 'leftRv'", RecyclerView.class);
    target.rightRv = Utils.findRequiredViewAsType(source, R.id.right, "field 'rightRv'", RecyclerView.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tvc, "field 'tvCategory'", TextView.class);
  }

  @Override
  public void unbind() {
    SWikiFragment target = this.target;
    // Because target is cleared on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftRv = null;
    target.rightRv = null;
    target.tvCategory = null;
  }
}
