/*
 * Full-screen camera screen that records a video in speed-adjusted segments or takes one photo,
 * then opens PublishVideoActivity with the result. Recording, music playback, audio recording,
 * segment storage and merging are delegated to RecordVideoPresenter, and its callbacks (segment
 * start, progress, reset, delete, combine) drive the segmented BreakProgressView and which
 * controls are shown. Lifecycle calls start and stop the presenter's audio in onStart/onStop and
 * release everything in onDestroy. Items picked from the gallery arrive as an EventBus
 * OnSelectBothEvent and also end in the publish screen. The speed tab index is mapped to a
 * VideoTimeType that is handed to the presenter for both recording and music.
 */
package com.ixrivo.community.module.video;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixrivo.baselib.util.EventManager;
import com.ixrivo.baselib.util.HLog;
import com.ixrivo.baselib.util.ToastUtils;
import com.ixrivo.community.R;
import com.ixrivo.community.base.BaseMvpActivity;
import com.ixrivo.community.common.http.NormalObserver;
import com.ixrivo.community.module.video.adapter.FilterAdapter;
import com.ixrivo.community.module.video.contract.RecordVideoContract;
import com.ixrivo.community.module.video.presenter.RecordVideoPresenter;
import com.ixrivo.community.util.PhotoUtil;
import com.ixrivo.community.util.PicLoader;
import com.ixrivo.community.widget.CustomAlertDialog;
import com.ixrivo.community.widget.DialogUtil;
import com.ixrivo.hmmylib.widget.tablayout.SegmentTabLayout;
import com.ixrivo.hmmylib.widget.tablayout.listener.OnTabSelectListener;
import com.ixrivo.player.VideoPathConstant;
import com.ixrivo.player.helper.MagicFilterFactory;
import com.ixrivo.player.helper.RecordTimeType;
import com.ixrivo.player.model.MusicBean;
import com.ixrivo.player.model.RecordVideoInfo;
import com.ixrivo.player.model.VideoTimeType;
import com.ixrivo.player.record.CameraUtils;
import com.ixrivo.player.view.RecordView;
import com.ixrivo.player.view.ScaleGesture;
import com.ixrivo.player.widget.BreakProgressView;
import com.ixrivo.player.widget.CircleRecordView;
import com.ixrivo.player.widget.CountDownTextView;
import com.ixrivo.player.widget.ScaleRoundRectView;
import com.zhihu.matisse.event.OnSelectBothEvent;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordVideoActivity extends BaseMvpActivity<RecordVideoPresenter> implements RecordVideoContract.View, ScaleGesture.ScaleGestureListener {

    /**
     * Starts the screen with no extras; the presenter and views are set up later in initPresenter
     * and initView.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, RecordVideoActivity.class));
    }

    /**
     * Runs on the main thread for the picker result posted on EventBus (registered in initView).
     * For a video only the first selected path plus its duration is passed on; otherwise the whole
     * path list is passed. The recorder closes in both cases.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThreadMain(OnSelectBothEvent event) {
        if (event.isVideo())
            PublishVideoActivity.start(this, event.getSelectedPaths().get(0), event.getDuration());
        else
            PublishVideoActivity.start(this, event.getSelectedPaths());
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_record_video;
    }

    @BindView(R.id.upload_linear)
    FrameLayout uploadLinear;
    @BindView(R.id.btn_speed)
    SegmentTabLayout btnSpeed;
    /**
     * Starts at SPEED_N1 to match tab index 2 selected in initView; the record listener reads the
     * tab index directly instead of this field.
     */
    private VideoTimeType mVideoTimeType = VideoTimeType.SPEED_N1;

    @Override
    protected void onStart() {
        // Music preparation runs before audio recording starts; a failure in startCutAudioPlay is
        // caught and logged so startAudioRecord still runs.
        super.onStart();
        HLog.d("onStart(:)-->>");
        isWindowGone = false;
        mPresenter.checkBGMPathUpdata();
        try {
            mPresenter.startCutAudioPlay();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mPresenter.startAudioRecord();
    }

    @Override
    protected void onStop() {
        // Stops audio recording and, if the presenter is mid-take, cancels the record button; a
        // failure while pausing music is caught so the stop path completes.
        super.onStop();
        HLog.d("onStop(:)-->>");
        isWindowGone = true;
        mPresenter.stopAudioRecord();
        if (mPresenter.isRecording())
            btnRecord.cancelRecord();
        try {
            mPresenter.pauseMusic();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the path of the most recently added jpeg/png image in the media store, or "" if none.
     */
    private String getNearImage() {
        try {
            // Sorting by _ID descending puts the newest jpeg or png first, so only the first row
            // is read. A null cursor, an empty result or any exception all yield "".
            Cursor imageCursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA},
                    MediaStore.Images.Media.MIME_TYPE + "=? OR "
                            + MediaStore.Images.Media.MIME_TYPE + "=?",
                    new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media._ID + " DESC");
            if (imageCursor == null) {
                return "";
            }
            if (!imageCursor.moveToNext()) {
                imageCursor.close();
                return "";
            }
            String path = imageCursor.getString(
                    imageCursor.getColumnIndex(MediaStore.Images.Media.DATA));
            imageCursor.close();
            return path;
        } catch (Exception e) {
            HLog.d("getNearImage(Exception)-->>" + e.getMessage());
            return "";
        }
    }

    @BindView(R.id.pre_img)
    ImageView preImg;
    @BindView(R.id.btn_delete)
    ImageView btnDelete;
    @BindView(R.id.record_save)
    ImageView btnSave;
    @BindView(R.id.camera_surface_view)
    RecordView recordCameraView;
    @BindView(R.id.back_relative)
    RelativeLayout backRelative;
    @BindView(R.id.tool_linear)
    LinearLayout tooLinear;
    @BindView(R.id.filter_linear)
    LinearLayout filterLinear;
    @BindView(R.id.time_linear)
    LinearLayout timeLinear;
    @BindView(R.id.filter_rv)
    RecyclerView filterRv;
    @BindView(R.id.img_flash)
    ImageView img_flash;
    @BindView(R.id.root_view)
    RelativeLayout rootView;
    @BindView(R.id.flash_linear)
    LinearLayout flashLinear;
    @BindView(R.id.switch_camera_linear)
    LinearLayout switchCameraLinear;
    /**
     * Built in initView and fed by onTouchEvent only for multi-finger touches; the ScaleGesture
     * wrapper reports back through zoomLarge, zoomLittle and zoomEnd.
     */
    private ScaleGestureDetector scaleGestureDetector;
    @BindView(R.id.switch_speed_linear)
    LinearLayout switchSpeedLinear;
    @BindView(R.id.count_down_linear)
    LinearLayout countDownLinear;
    @BindView(R.id.tv_count_down)
    CountDownTextView countDownTxt;
    @BindView(R.id.record_pb)
    BreakProgressView recordPb;
    @BindView(R.id.tv_15_second)
    TextView tv15S;
    @BindView(R.id.tv_capture)
    TextView tvCapture;
    @BindView(R.id.tv_60_second)
    TextView tv60S;
    @BindView(R.id.iv_focus)
    ImageView imgFocus;
    @BindView(R.id.btn_record)
    CircleRecordView btnRecord;
    /**
     * Handle of the countdown stream; disposed in onDestroy so its completion step cannot click
     * the record button after the activity is gone.
     */
    private Disposable countDownSubscribe;


    /**
     * True from the countdown click until the countdown completes; onBackPressed ignores back
     * while it is set.
     */
    private boolean isCountDowing;
    /**
     * False between onStart and onStop, true after onStop.
     */
    private boolean isWindowGone;

    @Override
    protected void onDestroy() {
        // Teardown order: stop receiving EventBus events, cancel the countdown, leave camera
        // recording, then release presenter resources before the base class tears down.
        EventManager.unregister(this);
        if (countDownSubscribe != null) {
            countDownSubscribe.dispose();
        }
        if (recordCameraView != null) {
            recordCameraView.exitRecord();
        }
        mPresenter.releaseAll();
        super.onDestroy();
    }

    private MusicBean mMusicBean;

    @Override
    protected void initPresenter() {
        // The presenter is created with the mMusicBean field and attached to this view before
        // initView uses it.
        mPresenter = new RecordVideoPresenter(mMusicBean);
        mPresenter.attachView(this);
    }

    @Override
    protected void operateBeforeOnCreate() {
        // requestWindowFeature has to be called before content is set, so the no-title and
        // fullscreen flags are applied in this pre-create hook before the base class runs.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.operateBeforeOnCreate();
    }

    private FilterAdapter filterAdapter;
    /**
     * Five speed titles; tab index i maps to getSpeedLevel(i), from slowest at 0 to fastest at 4.
     */
    private String[] mTitles = {"极慢", "慢", "标准", "快", "极快"};

    private void showFilterRv() {
        filterRv.setVisibility(View.VISIBLE);
    }

    private void hideFilterRv() {
        filterRv.setVisibility(View.GONE);
    }

    @Override
    public void initView() {
        // Registers for the picker event, shows the newest gallery image as the upload thumbnail,
        // and sizes the progress bar from the presenter's current maximum record time.
        EventManager.register(this);
        PicLoader.get().with(this).loadImage(preImg, getNearImage());
        recordPb.setMax(mPresenter.getMaxRecordTime());
        recordPb.setProgress(0);
        recordPb.setOnBreakProgressListener(mOnBreakProgressListener);
        btnRecord.setOnRecordChangeListener(mOnRecordChangeListener);
        btnSpeed.setTabData(mTitles);
        btnSpeed.setCurrentTab(2);
        btnSpeed.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mVideoTimeType = getSpeedLevel(position);
                // Changing speed rebuilds the music player for the new speed at the current bar
                // position out of its maximum, so the next segment's music starts where the
                // recording left off.
                mPresenter.resetSpeedAudioMediaPlayer(mVideoTimeType, recordPb.getCurrentProgress(), recordPb.getMax());
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        filterAdapter = new FilterAdapter(MagicFilterFactory.getInstance().getTidalPatRecordFilterTypes());
        filterRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        filterRv.setAdapter(filterAdapter);
        filterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The chosen filter is stored in the MagicFilterFactory singleton; the list is
                // redrawn and the camera view gets the factory's new color matrix.
                MagicFilterFactory.getInstance().setFilterType(filterAdapter.getItem(position));
                filterAdapter.notifyDataSetChanged();
                recordCameraView.changeColorFilter(MagicFilterFactory.getInstance().getFilterColorMatrix());
            }
        });
        scaleGestureDetector = new ScaleGestureDetector(this, new ScaleGesture(this));
    }

    /**
     * Press and release of the record button: pressing clears pending-removal marks on the bar,
     * starts a take at the selected speed and hides the controls; releasing stops the take, pauses
     * music, seeks it to the bar position for the next segment and restores the controls.
     */
    private CircleRecordView.OnRecordChangeListener mOnRecordChangeListener = new CircleRecordView.OnRecordChangeListener() {
        @Override
        public void onEventDown() {
            recordPb.resetRemoveStatus();
            mPresenter.startRecord(getSpeedLevel(btnSpeed.getCurrentTab()));
            switchLayout(true);
        }

        @Override
        public void onEventUp() {
            mPresenter.stopRecord();
            mPresenter.pauseMusic();
            mPresenter.seekToAudioMediaPlayer(getSpeedLevel(btnSpeed.getCurrentTab()), recordPb.getCurrentProgress(), recordPb.getMax());
            switchLayout(false);
        }

        @Override
        public void onDontTouch() {
        }
    };

    /**
     * While the music cut range is dragged the cut music is paused; on release the cut restarts
     * from the given percent.
     */
    private ScaleRoundRectView.OnDragListener mOnDragListener = new ScaleRoundRectView.OnDragListener() {
        @Override
        public void onPositionChange(int position) {
            mPresenter.pauseCutAudioMusic();
        }

        @Override
        public void onChangeUp(float percent) {
            mPresenter.resetCutMusic(percent);
        }
    };

    /**
     * Maps a tab index to a speed: 0 SPEED_M4, 1 SPEED_M2, 2 SPEED_N1, 3 SPEED_P2, 4 SPEED_P4. Any
     * other index, such as -1 or 5, falls back to SPEED_N1.
     */
    public VideoTimeType getSpeedLevel(int level) {
        switch (level) {
            case 0:
                return VideoTimeType.SPEED_M4;
            case 1:
                return VideoTimeType.SPEED_M2;
            case 2:
                return VideoTimeType.SPEED_N1;
            case 3:
                return VideoTimeType.SPEED_P2;
            case 4:
                return VideoTimeType.SPEED_P4;
        }
        return VideoTimeType.SPEED_N1;
    }

    private void focusCameraTouch(MotionEvent event) {
        // Focus is handled only for camera id 0; other camera ids return before any focus or
        // indicator work.
        if (recordCameraView.getCameraId() != 0)
            return;
        // Focusing uses raw screen coordinates, while the indicator below is placed with
        // view-relative coordinates.
        CameraUtils.focusCameraTouch(recordCameraView.getCamera(), recordCameraView.getSurfaceWidth(), recordCameraView.getSurfaceHeight(), event.getRawX(), event.getRawY());
        imgFocus.setVisibility(View.VISIBLE);
        // Subtracting 125 from each coordinate places the indicator's top-left corner up and to
        // the left of the touch point, e.g. a touch at (400, 600) puts it at (275, 475).
        imgFocus.setX(event.getX() - 125);
        imgFocus.setY(event.getY() - 125);
        // Shrinks the indicator from full to half size over one second around the absolute touch
        // point, with an overshoot, then hides it when the animation ends.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.5f, 1, 0.5f, Animation.ABSOLUTE, event.getX(), Animation.ABSOLUTE, event.getY());
        scaleAnimation.setDuration(1000);
        scaleAnimation.setInterpolator(new OvershootInterpolator());
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imgFocus.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imgFocus.startAnimation(scaleAnimation);
    }

    /**
     * Only remove() acts: it asks the presenter to delete the recorded segment matching the bar's
     * current progress; completion and progress reports are ignored here.
     */
    private BreakProgressView.OnBreakProgressListener mOnBreakProgressListener = new BreakProgressView.OnBreakProgressListener() {
        @Override
        public void remove() {
            mPresenter.deleteRecordVideo(recordPb.getCurrentProgress());
        }

        @Override
        public void complete() {
        }

        @Override
        public void progress(int percent) {
        }
    };

    /**
     * Called with true when a take or countdown starts and false when a take ends. The upload
     * entry is always hidden and save always shown here.
     */
    private void switchLayout(boolean isRecording) {
        backRelative.setVisibility(isRecording ? View.GONE : View.VISIBLE);
        tooLinear.setVisibility(isRecording ? View.GONE : View.VISIBLE);
        filterLinear.setVisibility(isRecording ? View.GONE : View.VISIBLE);
        timeLinear.setVisibility(isRecording ? View.GONE : View.VISIBLE);
        uploadLinear.setVisibility(View.GONE);
        btnSave.setVisibility(View.VISIBLE);
        // With at least one recorded segment the delete button shows only when not recording, and
        // the time selector stays hidden even after recording stops so the length cannot change
        // mid-session.
        ArrayList<RecordVideoInfo> recordVideoInfos = mPresenter.getRecordVideoInfos();
        if (recordVideoInfos != null && recordVideoInfos.size() >= 1) {
            if (isRecording)
                btnDelete.setVisibility(View.GONE);
            else
                btnDelete.setVisibility(View.VISIBLE);
            timeLinear.setVisibility(View.GONE);
        } else
            btnDelete.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored during the countdown, speed-audio generation, recording and audio
        // cutting, and only shows a hint while segments are being combined.
        if (isCountDowing)
            return;
        if (mPresenter.isSpeedAudio()) {
            return;
        }
        if (mPresenter.isRecording())
            return;
        if (mPresenter.isAudioCuting())
            return;
        if (mPresenter.isCombining()) {
            ToastUtils.show(R.string.personal_show_combining_hint);
            return;
        }
        // With recorded segments a three-item bottom sheet appears: index 0 resets the whole
        // recording, 1 removes the last segment, 2 closes the screen; with none the screen closes
        // directly.
        if (!mPresenter.isRecordVideoInfoEmpty()) {
            DialogUtil.showBottomDialog(this, new String[]{"重新拍摄", "删除上一段视频", "退出页面"}, new DialogUtil.BottomCallback() {
                @Override
                public void onClickItem(int position) {
                    switch (position) {
                        case 0:
                            mPresenter.resetRecord();
                            break;
                        case 1:
                            removeLastProgress();
                            break;
                        case 2:
                            finish();
                            break;
                    }
                }
            });
        } else
            finish();
    }

    /**
     * Generates the speed-variant audio files before releasing the cut player; the presenter then
     * reports back through createSpeedAudioSuccess.
     */
    public void cutAudioFinish() {
        mPresenter.createSpeedAudioFiles();
        mPresenter.releaseCutAudioMusic();
    }


    @Override
    public void checkMusicEmpty() {

    }

    @Override
    public void checkMusicLength(int length) {

    }

    @Override
    public void showLoadingView(boolean show, int blackColor) {
        // Both arguments are ignored; the base loading indicator is shown.
        showLoading();
    }

    @Override
    public void createSpeedAudioSuccess() {
        // Once the speed audio exists, the music player is rebuilt for the selected speed at the
        // current bar position.
        mPresenter.resetSpeedAudioMediaPlayer(getSpeedLevel(btnSpeed.getCurrentTab()), recordPb.getCurrentProgress(), recordPb.getMax());
    }

    @Override
    public void combineVideoSuccess(String videoPath, long videoDuration) {
        // Merging succeeded, so the merged file and its duration go to the publish screen and the
        // recorder closes.
        PublishVideoActivity.start(this, videoPath, videoDuration);
        finish();
    }

    @Override
    public void combineVideoFail(String msg) {
        ToastUtils.show(getString(R.string.personal_show_record_video_combine_fail));
    }

    @Override
    public void startRecordSuccess(float duration) {
        // A break mark is added at the given duration only when the bar already has progress, so
        // the first segment, starting at 0, gets no mark.
        if (recordPb.getCurrentProgress() != 0)
            recordPb.addBreakProgress((int) duration);
    }


    @Override
    public void recordProgressForm120(float progress) {

    }

    @Override
    public void recordProgress(boolean isChanged, float progress) {
        // The float progress is truncated to an int, e.g. 1234.9 becomes 1234.
        recordPb.setProgress((int) progress);
    }

    @Override
    public void recordProgressMax() {
        // Reaching the maximum ends the take through the record button.
        btnRecord.cancelRecord();
    }

    @Override
    public void resetRecordFinish() {
        // With a music URL present the record time type is requested again from the presenter.
        if (mMusicBean != null && !TextUtils.isEmpty(mMusicBean.getUrl())) {
            mPresenter.getRecordTimeType();
        }
        btnRecord.cancelRecord();
        // The music player goes back to progress 0, where the new take starts.
        mPresenter.resetSpeedAudioMediaPlayer(getSpeedLevel(btnSpeed.getCurrentTab()), 0, recordPb.getMax());
        // The bar is cleared and the controls go back to the empty state: delete and save hidden,
        // upload entry shown.
        recordPb.resetAllStatus();
        btnDelete.setVisibility(View.GONE);
        btnSave.setVisibility(View.GONE);
        uploadLinear.setVisibility(View.VISIBLE);
    }

    @Override
    public void deleteRecordVideoFinish(boolean isAllDelete) {
        btnRecord.cancelRecord();
        // After a deletion the music player is rebuilt at the bar's new position so the next take
        // stays aligned.
        mPresenter.resetSpeedAudioMediaPlayer(getSpeedLevel(btnSpeed.getCurrentTab()), recordPb.getCurrentProgress(), recordPb.getMax());
        // If segments remain the delete button stays; if none remain the screen returns to the
        // same empty state as after a full reset.
        if (!mPresenter.isRecordVideoInfoEmpty())
            btnDelete.setVisibility(View.VISIBLE);
        else {
            if (mMusicBean != null && !TextUtils.isEmpty(mMusicBean.getUrl())) {
                mPresenter.getRecordTimeType();
            }
            btnDelete.setVisibility(View.GONE);
            btnSave.setVisibility(View.GONE);
            uploadLinear.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera view follows the activity's resume and pause.
        recordCameraView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        recordCameraView.onPause();
    }

    @Override
    public RecordView getRecordView() {
        return recordCameraView;
    }

    /**
     * Holds the last value given to switchRecordTime: 0, 60 * 1000 or 3 * 60 * 1000.
     */
    private int recordTime = 15;

    /**
     * Value 0 selects photo mode (RECORD_TIME_0), 60 * 1000 selects RECORD_TIME_15 and highlights
     * tv15S, 3 * 60 * 1000 selects RECORD_TIME_60 and highlights tv60S; the highlighted label gets
     * 14sp white text and the others 12sp color_c9. Any other value changes no type or label but
     * still runs the steps after the switch.
     */
    private void switchRecordTime(int type) {
        recordTime = type;
        switch (recordTime) {
            case 0:
                mPresenter.setRecordTimeType(RecordTimeType.RECORD_TIME_0);
                tvCapture.setTextSize(14);
                tv60S.setTextSize(12);
                tv15S.setTextSize(12);
                tvCapture.setTextColor(getResources().getColor(R.color.color_white));
                tv60S.setTextColor(getResources().getColor(R.color.color_c9));
                tv15S.setTextColor(getResources().getColor(R.color.color_c9));
                break;
            case 60 * 1000:
                mPresenter.setRecordTimeType(RecordTimeType.RECORD_TIME_15);
                tvCapture.setTextSize(12);
                tv60S.setTextSize(12);
                tv15S.setTextSize(14);
                tvCapture.setTextColor(getResources().getColor(R.color.color_c9));
                tv60S.setTextColor(getResources().getColor(R.color.color_c9));
                tv15S.setTextColor(getResources().getColor(R.color.color_white));
                break;
            case 3 * 60 * 1000:
                mPresenter.setRecordTimeType(RecordTimeType.RECORD_TIME_60);
                tvCapture.setTextSize(12);
                tv60S.setTextSize(14);
                tv15S.setTextSize(12);
                tvCapture.setTextColor(getResources().getColor(R.color.color_c9));
                tv60S.setTextColor(getResources().getColor(R.color.color_white));
                tv15S.setTextColor(getResources().getColor(R.color.color_c9));
                break;
        }
        // The bar's maximum is re-read from the presenter after the type changes and progress goes
        // back to 0; the filter entry is hidden in photo mode and the filter list is closed.
        recordPb.setMax(mPresenter.getMaxRecordTime());
        recordPb.setProgress(0);
        filterLinear.setVisibility(recordTime == 0 ? View.GONE : View.VISIBLE);
        hideFilterRv();
    }

    @OnClick({R.id.btn_record, R.id.record_save, R.id.btn_delete, R.id.img_back, R.id.upload_linear, R.id.pre_img, R.id.flash_linear, R.id.switch_camera_linear, R.id.switch_speed_linear, R.id.tv_15_second, R.id.tv_60_second, R.id.tv_capture, R.id.filter_linear, R.id.count_down_linear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_record:
                // A maximum record time of 0 means photo mode; the record button then takes a
                // picture instead of toggling a take.
                if (mPresenter.getMaxRecordTime() == 0) {
                    showLoading();
                    mPresenter.takePick(new RecordView.SavePictureListener() {
                        @Override
                        public void onSaveSuccess(Bitmap bitmap) {
                            Observable.create(new ObservableOnSubscribe<String>() {
                                @Override
                                public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                                    // Runs on the io scheduler: creates the temp directory if
                                    // needed, names the file with the current milliseconds, writes
                                    // the bitmap as JPEG at quality 100, recycles the bitmap and
                                    // emits the path to the main thread.
                                    String filePath = "";
                                    String dir = VideoPathConstant.RECORD_VIDEO_TEMP_PATH;
                                    String name = "record_" + System.currentTimeMillis() + ".jpg";
                                    File fileDir = new File(dir);
                                    if (!fileDir.exists()) {
                                        fileDir.mkdirs();
                                    }
                                    filePath = dir + File.separator + name;
                                    File file = new File(filePath);
                                    FileOutputStream fos = new FileOutputStream(filePath);
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                    fos.flush();
                                    fos.close();
                                    bitmap.recycle();
                                    emitter.onNext(file.getPath());
                                }
                            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NormalObserver<String>() {
                                @Override
                                public void onSuccess(String path) {
                                    hideLoading();
                                    ArrayList<String> paths = new ArrayList<>();
                                    paths.add(path);
                                    // The photo is passed as a one-element path list, the same
                                    // form a picked image list uses.
                                    PublishVideoActivity.start(RecordVideoActivity.this, paths);
                                    finish();
                                }

                                @Override
                                public void onFail(Throwable e) {
                                    hideLoading();
                                    ToastUtils.show("拍照失败");
                                }
                            });

                        }
                    });
                } else {
                    // In video mode the button toggles between starting and cancelling a take.
                    if (btnRecord.isRecording()) {
                        btnRecord.cancelRecord();
                    } else {
                        btnRecord.startRecord();
                    }
                }
                break;
            case R.id.filter_linear:
                // Toggles the filter list between shown and gone.
                if (filterRv.getVisibility() == View.GONE)
                    showFilterRv();
                else
                    hideFilterRv();
                break;
            case R.id.tv_15_second:
                switchRecordTime(60 * 1000);
                break;
            case R.id.tv_60_second:
                switchRecordTime(3 * 60 * 1000);
                break;
            case R.id.tv_capture:
                switchRecordTime(0);
                break;
            case R.id.count_down_linear:
                // The countdown hides the controls and the record, save and delete buttons until
                // it completes.
                switchLayout(true);
                btnRecord.setVisibility(View.GONE);
                btnSave.setVisibility(View.GONE);
                btnDelete.setVisibility(View.GONE);
                isCountDowing = true;
                // intervalRange(0, 4, 0, 1s) emits 0, 1, 2, 3, the first at once and the rest one
                // second apart, then completes.
                countDownSubscribe = Flowable.intervalRange(0, 4, 0, 1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(new Consumer<Long>() {
                            @Override
                            public void accept(Long elapsed) throws Exception {
                                countDownTxt.setVisibility(View.VISIBLE);
                                // Shows 3 minus the emitted value, so 0 shows "3" and 3 shows "0".
                                countDownTxt.setText(3 - elapsed + "");
                            }
                        }).doOnComplete(() -> {
                            isCountDowing = false;
                            countDownTxt.setVisibility(View.GONE);
                            btnRecord.setVisibility(View.VISIBLE);
                            // The programmatic click goes through the btn_record branch above, so
                            // photo mode takes a picture and video mode starts a take.
                            btnRecord.performClick();
                        }).subscribe();
                break;
            case R.id.switch_speed_linear:
                if (btnSpeed.getVisibility() == View.VISIBLE) {
                    btnSpeed.setVisibility(View.GONE);
                } else
                    btnSpeed.setVisibility(View.VISIBLE);
                break;
            case R.id.switch_camera_linear:
                mPresenter.switchCamera();
                break;
            case R.id.flash_linear:
                // Flash is toggled only for camera id 0; the icon is then set from the presenter's
                // flash state after the change.
                if (recordCameraView.getCameraId() != 0)
                    break;
                mPresenter.changeFlashMode();
                if (mPresenter.isFlashOn())
                    img_flash.setBackground(getResources().getDrawable(R.drawable.ic_flash_on));
                else
                    img_flash.setBackground(getResources().getDrawable(R.drawable.ic_flash_off));
                break;
            case R.id.btn_delete:
                // The last segment is removed only after the dialog's confirm callback.
                CustomAlertDialog customAlertDialog = new CustomAlertDialog(RecordVideoActivity.this);
                customAlertDialog.title("删除").hint("确认删除上一段视频吗？").show();
                customAlertDialog.setOnItemClickListener(new CustomAlertDialog.onItemClickListener() {
                    @Override
                    public void onConfirm() {
                        removeLastProgress();
                    }
                });
                break;
            case R.id.pre_img:
            case R.id.upload_linear:
                // Opens the shared picker; the denial callback shows the settings dialog only when
                // showError is true.
                PhotoUtil.pickBoth(this, 99, false, 9, new PhotoUtil.PermissionDenyListener() {
                    @Override
                    public void onDeny(boolean showError) {
                        if (showError)
                            DialogUtil.showNoPermissionDialog(RecordVideoActivity.this, "没有权限",
                                    "获取您本地文件,无法为你进行图片选择!是否去设置应用权限");
                    }
                });
                break;
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.record_save:
                // Save is ignored while combining; if the presenter allows saving, an ongoing take
                // is cancelled first and the segments are merged, with the result arriving in
                // combineVideoSuccess or combineVideoFail.
                if (mPresenter.isCombining())
                    return;
                if (mPresenter.isCanSaveVideo()) {
                    if (mPresenter.isRecording())
                        btnRecord.cancelRecord();
                    mPresenter.combineVideo();
                } else
                    ToastUtils.show("视频时长过短");
                break;
        }
    }

    @Override
    public void zoomLarge() {
        // The camera view computes the next zoom step; a result above 100 is not applied, e.g. 101
        // leaves the zoom unchanged.
        int zoomValue = recordCameraView.getZoomValue(1);
        if (zoomValue > 100) {
            return;
        }
        recordCameraView.setZoomValue(zoomValue);
    }

    @Override
    public void zoomLittle() {
        int zoomValue = recordCameraView.getZoomValue(2);
        // A result of 1 or less is not applied, so zooming out stops above 1.
        if (zoomValue <= 1) {
            return;
        }
        recordCameraView.setZoomValue(zoomValue);
    }

    @Override
    public void zoomEnd() {
    }

    private void removeLastProgress() {
        // When the bar is at 0 but the presenter still holds segment infos, that list is cleared
        // directly and delete hidden; otherwise the bar drops its last segment mark.
        if (recordPb.getCurrentProgress() <= 0 && !mPresenter.isRecordVideoInfoEmpty()) {
            mPresenter.getRecordVideoInfos().clear();
            btnDelete.setVisibility(View.GONE);
        } else {
            recordPb.removeLastBreakProgress();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Two or more pointers go to the scale detector; a single pointer triggers focus on every
        // event, including moves and lifts. Both branches consume the event.
        if (event.getPointerCount() >= 2) {
            scaleGestureDetector.onTouchEvent(event);
            return true;
        } else {
            focusCameraTouch(event);
            return true;
        }
    }
}
