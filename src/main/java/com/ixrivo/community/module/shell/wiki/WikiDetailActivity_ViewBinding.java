/*
 * Binds WikiDetailActivity's six @BindView fields to views found by id in a source view, and nulls
 * them all on unbind.
 */
package com.ixrivo.community.module.shell.wiki;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivo.community.R;

public class WikiDetailActivity_ViewBinding implements Unbinder {
  private WikiDetailActivity target;

  public WikiDetailActivity_ViewBinding(WikiDetailActivity target) {
    // The window's decor view is used as the source, so ids are searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public WikiDetailActivity_ViewBinding(WikiDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails during binding if the id is absent or the view has another
    // type, and the quoted field name appears in that error.
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.tvTree = Utils.findRequiredViewAsType(source, R.id.tree, "field 'tvTree'", TextView.class);
    target.tvPy = Utils.findRequiredViewAsType(source, R.id.py, "field 'tvPy'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.name, "field 'tvName'", TextView.class);
    target.tvLt = Utils.findRequiredViewAsType(source, R.id.lt, "field 'tvLt'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    WikiDetailActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field leaves the activity holding no reference to these views after unbind.
    target.img = null;
    target.tvTree = null;
    target.tvPy = null;
    target.tvName = null;
    target.tvLt = null;
    target.rv = null;
  }
}
