/*
 * Connects PublishSeedCircleActivity's view fields to the views in its layout, looked up by id,
 * and routes clicks on four views to its onViewClicked. The constructor does the lookups and
 * attaches the listeners, and unbind detaches them and clears the fields.
 */
package com.ixrivo.community.module.video;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivo.community.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class PublishSeedCircleActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private PublishSeedCircleActivity target;

  /**
   * The four clickable views are kept so that unbind can remove their listeners.
   */
  private View backClickable;

  private View userServiceCheckClickable;

  private View publishClickable;

  private View userServiceClickable;

  public PublishSeedCircleActivity_ViewBinding(PublishSeedCircleActivity target) {
    // Looks views up across the activity's whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PublishSeedCircleActivity_ViewBinding(final PublishSeedCircleActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at once if the id is missing or the view has another type, and
    // the string names the field in that error.
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_title, "field 'tvHeadTitle'", TextView.class);
    target.photoRv = Utils.findRequiredViewAsType(source, R.id.photoRv, "field 'photoRv'", SwipeRecyclerView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.tvContentLength = Utils.findRequiredViewAsType(source, R.id.tv_content_length, "field 'tvContentLength'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_user_service, "field 'imgUserService' and method 'onViewClicked'");
    target.imgUserService = Utils.castView(view, R.id.img_user_service, "field 'imgUserService'", ImageView.class);
    userServiceCheckClickable = view;
    // The debouncing listener drops a second click that arrives before the first is handled, so a
    // double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_publish, "field 'tvPublish' and method 'onViewClicked'");
    target.tvPublish = Utils.castView(view, R.id.tv_publish, "field 'tvPublish'", TextView.class);
    publishClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // img_back and tv_user_service have no field on the activity and are bound only for clicks.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    backClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_service, "method 'onViewClicked'");
    userServiceClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PublishSeedCircleActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadTitle = null;
    target.photoRv = null;
    target.etContent = null;
    target.tvContentLength = null;
    target.imgUserService = null;
    target.tvPublish = null;

    // Removing the listeners stops these views from holding the activity after unbinding.
    userServiceCheckClickable.setOnClickListener(null);
    userServiceCheckClickable = null;
    publishClickable.setOnClickListener(null);
    publishClickable = null;
    backClickable.setOnClickListener(null);
    backClickable = null;
    userServiceClickable.setOnClickListener(null);
    userServiceClickable = null;
  }
}
