/*
 * Connects RecordVideoActivity's layout to its fields. The constructor finds each required view by
 * resource id and stores it in the activity. It also registers fourteen clickable views, attaching
 * to each a debounced listener that passes the tapped view to the activity's single onViewClicked.
 * Because every click, including back, goes through that one method, the activity must branch on
 * the clicked view's id. Some views, such as the progress bar, speed tabs, countdown text and
 * filter list, are bound as fields only and get no listener. unbind reverses the constructor once:
 * it nulls the activity's view fields, then detaches and drops every kept listener view, and a
 * second call throws.
 */
package com.ixrivo.community.module.video;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivo.community.R;
import com.ixrivo.hmmylib.widget.tablayout.SegmentTabLayout;
import com.ixrivo.player.view.RecordView;
import com.ixrivo.player.widget.BreakProgressView;
import com.ixrivo.player.widget.CircleRecordView;
import com.ixrivo.player.widget.CountDownTextView;

public class RecordVideoActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind. Its null value is the sign that the
   * bindings have already been released.
   */
  private RecordVideoActivity target;

  /**
   * Each of these references exists only so unbind can later call setOnClickListener(null) on the
   * same view the constructor registered.
   */
  private View saveClickable;
  private View switchCameraClickable;
  private View switchSpeedClickable;
  private View countDownLinearClickable;
  private View flashClickable;
  private View deleteClickable;
  private View filterClickable;
  private View uploadClickable;
  private View captureClickable;
  private View tv15Clickable;
  private View tv60Clickable;
  private View recordButtonClickable;
  private View preImgClickable;
  private View backClickable;

  public RecordVideoActivity_ViewBinding(RecordVideoActivity target) {
    // Searches from the decor view, so setContentView must have run first. Otherwise every
    // required lookup fails and this constructor throws.
    this(target, target.getWindow().getDecorView());
  }

  public RecordVideoActivity_ViewBinding(final RecordVideoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException with the quoted field name if the id is
    // missing under source or the view is not of the given class. A layout change that drops any
    // of these ids therefore fails immediately here.
    target.recordCameraView = Utils.findRequiredViewAsType(source, R.id.camera_surface_view, "field 'recordCameraView'", RecordView.class);
    target.recordPb = Utils.findRequiredViewAsType(source, R.id.record_pb, "field 'recordPb'", BreakProgressView.class);
    target.imgFocus = Utils.findRequiredViewAsType(source, R.id.iv_focus, "field 'imgFocus'", ImageView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.record_save, "field 'btnSave' and method 'onViewClicked'");
    target.btnSave = Utils.castView(view, R.id.record_save, "field 'btnSave'", ImageView.class);
    saveClickable = view;
    // The debounced listener ignores clicks until its posted re-enable runs, so a rapid double tap
    // on save reaches onViewClicked only once. The anonymous class captures target, tying this
    // view to the activity until unbind removes it.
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
    // The speed and countdown containers both route to the same onViewClicked as every other
    // control. Adding another clickable id needs a matching branch in the activity.
    view = Utils.findRequiredView(source, R.id.switch_speed_linear, "field 'switchSpeedLinear' and method 'onViewClicked'");
    target.switchSpeedLinear = Utils.castView(view, R.id.switch_speed_linear, "field 'switchSpeedLinear'", LinearLayout.class);
    switchSpeedClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.count_down_linear, "field 'countDownLinear' and method 'onViewClicked'");
    target.countDownLinear = Utils.castView(view, R.id.count_down_linear, "field 'countDownLinear'", LinearLayout.class);
    countDownLinearClickable = view;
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
    // Found as a field only, with no click listener registered here, so any interaction with these
    // tabs has to be wired by the activity itself.
    target.btnSpeed = Utils.findRequiredViewAsType(source, R.id.btn_speed, "field 'btnSpeed'", SegmentTabLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onViewClicked'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", ImageView.class);
    deleteClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // A lookup failure here aborts the constructor. In that case any listeners already attached
    // above stay in place, and no binder is returned to unbind them.
    target.countDownTxt = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'countDownTxt'", CountDownTextView.class);
    view = Utils.findRequiredView(source, R.id.filter_linear, "field 'filterLinear' and method 'onViewClicked'");
    target.filterLinear = Utils.castView(view, R.id.filter_linear, "field 'filterLinear'", LinearLayout.class);
    filterClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The filter list is found only as a field, while its toggle filterLinear above gets a
    // listener.
    target.filterRv = Utils.findRequiredViewAsType(source, R.id.filter_rv, "field 'filterRv'", RecyclerView.class);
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
    target.timeLinear = Utils.findRequiredViewAsType(source, R.id.time_linear, "field 'timeLinear'", LinearLayout.class);
    // castView checks the found view against TextView. If the layout puts a different class at
    // tv_capture, it throws rather than assigning.
    view = Utils.findRequiredView(source, R.id.tv_capture, "field 'tvCapture' and method 'onViewClicked'");
    target.tvCapture = Utils.castView(view, R.id.tv_capture, "field 'tvCapture'", TextView.class);
    captureClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The 15-second and 60-second options share onViewClicked with everything else, so the
    // activity separates them only by the clicked view's id.
    view = Utils.findRequiredView(source, R.id.tv_15_second, "field 'tv15S' and method 'onViewClicked'");
    target.tv15S = Utils.castView(view, R.id.tv_15_second, "field 'tv15S'", TextView.class);
    tv15Clickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_60_second, "field 'tv60S' and method 'onViewClicked'");
    target.tv60S = Utils.castView(view, R.id.tv_60_second, "field 'tv60S'", TextView.class);
    tv60Clickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_record, "field 'btnRecord' and method 'onViewClicked'");
    // The record button is cast to CircleRecordView, which is a different class from the
    // CircleCameraView that RecognizeActivity's binding expects at the same btn_record id.
    target.btnRecord = Utils.castView(view, R.id.btn_record, "field 'btnRecord'", CircleRecordView.class);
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
    // Binds a listener without a field, so backClickable is the only reference to this view.
    // Unlike RecognizeActivity's binding, back goes through onViewClicked and not a separate
    // handler.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    backClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    RecordVideoActivity target = this.target;
    // Reading and nulling this.target before any other clearing makes a second unbind throw here,
    // instead of failing on an already-cleared field further down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each bound field means the activity holds no views from this layout after unbind.
    // Any activity code that still reads these fields afterwards will see null.
    target.recordCameraView = null;
    target.recordPb = null;
    target.imgFocus = null;
    target.rootView = null;
    target.btnSave = null;
    target.backRelative = null;
    target.switchCameraLinear = null;
    target.switchSpeedLinear = null;
    target.countDownLinear = null;
    target.flashLinear = null;
    target.btnSpeed = null;
    target.btnDelete = null;
    target.countDownTxt = null;
    target.filterLinear = null;
    target.filterRv = null;
    target.uploadLinear = null;
    target.tooLinear = null;
    target.timeLinear = null;
    target.tvCapture = null;
    target.tv15S = null;
    target.tv60S = null;
    target.btnRecord = null;
    target.preImg = null;
    target.img_flash = null;

    // Each listener is removed before its kept view is nulled, because the view would otherwise go
    // on holding the listener and the captured activity. All fourteen registrations from the
    // constructor are undone here.
    saveClickable.setOnClickListener(null);
    saveClickable = null;
    switchCameraClickable.setOnClickListener(null);
    switchCameraClickable = null;
    switchSpeedClickable.setOnClickListener(null);
    switchSpeedClickable = null;
    countDownLinearClickable.setOnClickListener(null);
    countDownLinearClickable = null;
    flashClickable.setOnClickListener(null);
    flashClickable = null;
    deleteClickable.setOnClickListener(null);
    deleteClickable = null;
    filterClickable.setOnClickListener(null);
    filterClickable = null;
    uploadClickable.setOnClickListener(null);
    uploadClickable = null;
    captureClickable.setOnClickListener(null);
    captureClickable = null;
    tv15Clickable.setOnClickListener(null);
    tv15Clickable = null;
    tv60Clickable.setOnClickListener(null);
    tv60Clickable = null;
    recordButtonClickable.setOnClickListener(null);
    recordButtonClickable = null;
    preImgClickable.setOnClickListener(null);
    preImgClickable = null;
    backClickable.setOnClickListener(null);
    backClickable = null;
  }
}
