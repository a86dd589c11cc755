/*
 * Connects BaseListActivity's fields and click handlers to its layout. The constructor looks up
 * each view under the given root and stores it in the activity's fields. It also attaches click
 * listeners that call onParentClicked for the right text, the right image and the back view. The
 * three view fields keep those clicked views so that unbind can detach their listeners. unbind
 * clears every field it assigned along with the listeners, and it may run only once.
 */
package com.ixrivo.community.base;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivo.community.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class BaseListActivity_ViewBinding implements Unbinder {
  private BaseListActivity target;

  private View view2131362746;

  private View view2131362269;

  private View view2131362257;

  @UiThread
  public BaseListActivity_ViewBinding(BaseListActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseListActivity_ViewBinding(final BaseListActivity target, View source) {
    this.target = target;

    View view;
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_title, "field 'tvHeadTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_head_right, "field 'tvHeadRight' and method 'onParentClicked'");
    target.tvHeadRight = Utils.castView(view, R.id.tv_head_right, "field 'tvHeadRight'", TextView.class);
    view2131362746 = view;
    // The debouncing listener ignores a click that arrives before the previous click's re-enable
    // has run, so a rapid double tap reaches onParentClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onParentClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_head_right, "field 'imgHeadRight' and method 'onParentClicked'");
    target.imgHeadRight = Utils.castView(view, R.id.img_head_right, "field 'imgHeadRight'", ImageView.class);
    view2131362269 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onParentClicked(p0);
      }
    });
    // view_stub is the only optional lookup: if it is absent the field stays null, which
    // inflateViewStub tolerates. The required lookups throw when their view is missing.
    target.viewStub = Utils.findOptionalViewAsType(source, R.id.view_stub, "field 'viewStub'", ViewStub.class);
    target.listRv = Utils.findRequiredViewAsType(source, R.id.list_rv, "field 'listRv'", SwipeRecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.list_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // The back view has no field; it is looked up only so its click listener can be attached.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onParentClicked'");
    view2131362257 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onParentClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseListActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadTitle = null;
    target.tvHeadRight = null;
    target.imgHeadRight = null;
    target.viewStub = null;
    target.listRv = null;
    target.mSwipeRefreshLayout = null;

    // Removing the listeners stops these views from holding references back to the activity.
    view2131362746.setOnClickListener(null);
    view2131362746 = null;
    view2131362269.setOnClickListener(null);
    view2131362269 = null;
    view2131362257.setOnClickListener(null);
    view2131362257 = null;
  }
}
