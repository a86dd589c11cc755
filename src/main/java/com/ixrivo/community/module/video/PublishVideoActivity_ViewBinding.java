/*
 * Looks up PublishVideoActivity's views in a root view and stores eleven of them in the activity's
 * fields. It gives eight clickable views a debounced listener that passes the clicked view to the
 * activity's single onViewClicked, which has to tell them apart by id. All binding happens in the
 * constructor. unbind reverses it once, clearing the fields and detaching every listener.
 */
package com.ixrivo.community.module.video;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivo.community.R;

/**
 * Binds PublishVideoActivity's fields and sends every click named in its @OnClick to
 * onViewClicked, including the view R.id.tv_dy_type (its id value kept by
 * res/values/public.xml).
 */
public class PublishVideoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null marks the binding as spent, so a second unbind throws.
   */
  private PublishVideoActivity target;

  /**
   * Each clickable view is kept so unbind can remove its listener. Three of them (img_back,
   * tv_user_service, tv_dy_type) have no activity field, so these fields are the only references
   * to them held here.
   */
  private View videoDurationClickable;
  private View userServiceCheckClickable;
  private View publishClickable;
  private View addressClickable;
  private View choiceTypeClickable;
  private View backClickable;
  private View userServiceClickable;
  private View dyTypeClickable;

  public PublishVideoActivity_ViewBinding(PublishVideoActivity target) {
    // Binds against the window's decor view, so the content view must already be set; otherwise
    // the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public PublishVideoActivity_ViewBinding(final PublishVideoActivity target, View source) {
    this.target = target;

    View view;
    // The required-view helpers throw when an id is missing or the view has another type, and the
    // quoted description names the field or method in that error.
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_title, "field 'tvHeadTitle'", TextView.class);
    target.imgVideo = Utils.findRequiredViewAsType(source, R.id.img_video, "field 'imgVideo'", ImageView.class);
    // A view that is both a field and a click target is looked up once and then cast, so the same
    // instance is stored and listened to.
    view = Utils.findRequiredView(source, R.id.video_duration, "field 'tvDuration' and method 'onViewClicked'");
    target.tvDuration = Utils.castView(view, R.id.video_duration, "field 'tvDuration'", TextView.class);
    videoDurationClickable = view;
    // DebouncingOnClickListener drops further clicks on any debounced view until the main thread
    // has run its re-enable post, so rapid repeat taps reach onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.tvContentLength = Utils.findRequiredViewAsType(source, R.id.tv_content_length, "field 'tvContentLength'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_user_service, "field 'imgUserService' and method 'onViewClicked'");
    target.imgUserService = Utils.castView(view, R.id.img_user_service, "field 'imgUserService'", ImageView.class);
    userServiceCheckClickable = view;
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
    target.thumbFrame = Utils.findRequiredViewAsType(source, R.id.thumb_frame, "field 'thumbFrame'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_address, "field 'tvAddress' and method 'onViewClicked'");
    target.tvAddress = Utils.castView(view, R.id.tv_address, "field 'tvAddress'", TextView.class);
    addressClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTopic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'tvTopic'", TextView.class);
    // The field tv_dyType is bound to the view with id tv_choice_type. The view with id tv_dy_type
    // is a separate view, registered further down for clicks only.
    view = Utils.findRequiredView(source, R.id.tv_choice_type, "field 'tv_dyType' and method 'onViewClicked'");
    target.tv_dyType = Utils.castView(view, R.id.tv_choice_type, "field 'tv_dyType'", TextView.class);
    choiceTypeClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This is a click-only binding: no activity field is set, and the view is kept just so unbind
    // can detach it.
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
    view = Utils.findRequiredView(source, R.id.tv_dy_type, "method 'onViewClicked'");
    dyTypeClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PublishVideoActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the resets below, so the binding already counts as spent if a later step
    // throws.
    this.target = null;

    // Nulling the fields drops the activity's references to the views of the old layout.
    target.tvHeadTitle = null;
    target.imgVideo = null;
    target.tvDuration = null;
    target.etContent = null;
    target.tvContentLength = null;
    target.imgUserService = null;
    target.tvPublish = null;
    target.thumbFrame = null;
    target.tvAddress = null;
    target.tvTopic = null;
    target.tv_dyType = null;

    // Each listener holds the activity through target, so removing it stops a view that outlives
    // the activity from calling back into it.
    videoDurationClickable.setOnClickListener(null);
    videoDurationClickable = null;
    userServiceCheckClickable.setOnClickListener(null);
    userServiceCheckClickable = null;
    publishClickable.setOnClickListener(null);
    publishClickable = null;
    addressClickable.setOnClickListener(null);
    addressClickable = null;
    choiceTypeClickable.setOnClickListener(null);
    choiceTypeClickable = null;
    backClickable.setOnClickListener(null);
    backClickable = null;
    userServiceClickable.setOnClickListener(null);
    userServiceClickable = null;
    dyTypeClickable.setOnClickListener(null);
    dyTypeClickable = null;
  }
}
