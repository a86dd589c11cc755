/*
 * Connects RecognizeActivity's layout to its fields. The constructor looks up each required view
 * by resource id and stores it in the activity. For eight clickable views it also keeps the view
 * here and attaches a debounced listener that hands the tapped view to the activity. Seven of
 * those listeners share onViewClicked, so the activity must tell them apart by the clicked view's
 * id; the back image instead calls onBackClick and fills no activity field. unbind undoes all of
 * this exactly once: it clears the view fields and detaches every listener, and a second call
 * throws.
 */
package com.ixrivo.community.module.video;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivo.community.R;
import com.ixrivo.player.view.RecordView;
import com.ixrivo.player.widget.CircleCameraView;

public class RecognizeActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields this binder fills. unbind sets it to null, and that null is what
   * marks the bindings as already cleared.
   */
  private RecognizeActivity target;

  /**
   * These views are kept here only so unbind can remove the listeners the constructor attached;
   * the activity never reads them from this class.
   */
  private View saveClickable;
  private View switchCameraClickable;
  private View flashClickable;
  private View deleteClickable;
  private View uploadClickable;
  private View recordButtonClickable;
  private View preImgClickable;
  private View backClickable;

  public RecognizeActivity_ViewBinding(RecognizeActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set. Otherwise the first required lookup finds nothing and throws.
    this(target, target.getWindow().getDecorView());
  }

  public RecognizeActivity_ViewBinding(final RecognizeActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws IllegalStateException, naming the quoted field, when the id is
    // absent under source. The AsType and castView variants also throw when the view has a
    // different class. A layout missing any of these ids therefore fails at bind time instead of
    // leaving a null field for later.
    target.recordCameraView = Utils.findRequiredViewAsType(source, R.id.camera_surface_view, "field 'recordCameraView'", RecordView.class);
    target.imgFocus = Utils.findRequiredViewAsType(source, R.id.iv_focus, "field 'imgFocus'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.record_save, "field 'btnSave' and method 'onViewClicked'");
    target.btnSave = Utils.castView(view, R.id.record_save, "field 'btnSave'", ImageView.class);
    saveClickable = view;
    // DebouncingOnClickListener ignores further clicks until its posted re-enable runs, so a quick
    // double tap reaches onViewClicked once. Each anonymous listener captures target, which is why
    // unbind has to remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.backRelative = Utils.findRequiredViewAsType(source, R.id.back_relative, "field 'backRelative'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.switch_camera_linear, "field 'switchCameraLinear' and method 'onViewClicked'");
    target.switchCameraLinear = Utils.castView(view, R.id.switch_camera_linear, "field 'switchCameraLinear'", LinearLayout.class);
    switchCameraClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.flash_linear, "field 'flashLinear' and method 'onViewClicked'");
    target.flashLinear = Utils.castView(view, R.id.flash_linear, "field 'flashLinear'", LinearLayout.class);
    flashClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onViewClicked'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", ImageView.class);
    deleteClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_linear, "field 'uploadLinear' and method 'onViewClicked'");
    target.uploadLinear = Utils.castView(view, R.id.upload_linear, "field 'uploadLinear'", FrameLayout.class);
    uploadClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tooLinear = Utils.findRequiredViewAsType(source, R.id.tool_linear, "field 'tooLinear'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_record, "field 'btnRecord' and method 'onViewClicked'");
    target.btnRecord = Utils.castView(view, R.id.btn_record, "field 'btnRecord'", CircleCameraView.class);
    recordButtonClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.pre_img, "field 'preImg' and method 'onViewClicked'");
    target.preImg = Utils.castView(view, R.id.pre_img, "field 'preImg'", ImageView.class);
    preImgClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.img_flash = Utils.findRequiredViewAsType(source, R.id.img_flash, "field 'img_flash'", ImageView.class);
    target.img_Photo = Utils.findRequiredViewAsType(source, R.id.img_photo, "field 'img_Photo'", ImageView.class);
    // Binds a listener but no field, so this view is reachable only through backClickable. It
    // routes to onBackClick rather than the shared onViewClicked.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onBackClick'");
    backClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBackClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    RecognizeActivity target = this.target;
    // this.target is cleared right after this check, so any repeated unbind stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references leaves the activity holding no views from this layout after
    // unbind.
    target.recordCameraView = null;
    target.imgFocus = null;
    target.tvTitle = null;
    target.rootView = null;
    target.btnSave = null;
    target.backRelative = null;
    target.switchCameraLinear = null;
    target.flashLinear = null;
    target.btnDelete = null;
    target.uploadLinear = null;
    target.tooLinear = null;
    target.btnRecord = null;
    target.preImg = null;
    target.img_flash = null;
    target.img_Photo = null;

    // Detaching each listener breaks the path from the view back to the activity through the
    // captured target. The kept view is nulled afterwards so this binder holds nothing either.
    saveClickable.setOnClickListener(null);
    saveClickable = null;
    switchCameraClickable.setOnClickListener(null);
    switchCameraClickable = null;
    flashClickable.setOnClickListener(null);
    flashClickable = null;
    deleteClickable.setOnClickListener(null);
    deleteClickable = null;
    uploadClickable.setOnClickListener(null);
    uploadClickable = null;
    recordButtonClickable.setOnClickListener(null);
    recordButtonClickable = null;
    preImgClickable.setOnClickListener(null);
    preImgClickable = null;
    backClickable.setOnClickListener(null);
    backClickable = null;
  }
}
