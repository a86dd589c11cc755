/*
 * A camera screen that turns one shot or a gallery pick into Base64 image data for other screens,
 * delivered through EventManager events. A tap on the record button captures a Bitmap through the
 * presenter, writes it as a JPEG in the cache directory and passes its path to send2Web. Paths
 * picked in the photo picker come back through onActivityResult and take the same route. send2Web
 * compresses the images and then either posts every image as an OnCameraTakePhotoEvent and
 * finishes, or posts only the first as an OnChooseImageEvent. takePhotoState is shared by the
 * click handler and send2Web and blocks new actions once a send starts. Pinch gestures drive
 * camera zoom and single-finger touches drive tap-to-focus.
 */
package com.ixrivo.community.module.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.Base64;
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

import butterknife.BindView;
import butterknife.OnClick;

import com.ixrivo.baselib.util.EventManager;
import com.ixrivo.baselib.util.HLog;
import com.ixrivo.baselib.util.ToastUtils;
import com.ixrivo.community.R;
import com.ixrivo.community.base.BaseMvpActivity;
import com.ixrivo.community.common.bean.WebImgBean;
import com.ixrivo.community.common.event.OnCameraTakePhotoEvent;
import com.ixrivo.community.common.event.OnChooseImageEvent;
import com.ixrivo.community.common.event.OnCloseRecognizeEvent;
import com.ixrivo.community.common.http.HttpUtil;
import com.ixrivo.community.common.http.NormalObserver;
import com.ixrivo.community.common.oss.UploadBean;
import com.ixrivo.community.module.video.contract.RecordVideoContract;
import com.ixrivo.community.module.video.presenter.RecordVideoPresenter;
import com.ixrivo.community.util.PhotoUtil;
import com.ixrivo.community.util.PicLoader;
import com.ixrivo.community.widget.DialogUtil;
import com.ixrivo.hmmylib.bean.BaseHintResult;
import com.ixrivo.hmmylib.network.RxScheduler;
import com.ixrivo.player.record.CameraUtils;
import com.ixrivo.player.view.RecordView;
import com.ixrivo.player.view.ScaleGesture;
import com.ixrivo.player.widget.CircleCameraView;
import com.zhihu.matisse.Matisse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecognizeActivity extends BaseMvpActivity<RecordVideoPresenter> implements RecordVideoContract.View, ScaleGesture.ScaleGestureListener {
    @BindView(R.id.camera_surface_view)
    RecordView recordCameraView;
    @BindView(R.id.tool_linear)
    LinearLayout tooLinear;
    @BindView(R.id.upload_linear)
    FrameLayout uploadLinear;
    @BindView(R.id.btn_record)
    CircleCameraView btnRecord;
    @BindView(R.id.btn_delete)
    ImageView btnDelete;
    @BindView(R.id.record_save)
    ImageView btnSave;
    @BindView(R.id.switch_camera_linear)
    LinearLayout switchCameraLinear;
    @BindView(R.id.flash_linear)
    LinearLayout flashLinear;
    @BindView(R.id.img_flash)
    ImageView img_flash;
    @BindView(R.id.img_photo)
    ImageView img_Photo;
    @BindView(R.id.iv_focus)
    ImageView imgFocus;
    @BindView(R.id.back_relative)
    RelativeLayout backRelative;
    @BindView(R.id.pre_img)
    ImageView preImg;

    @BindView(R.id.root_view)
    RelativeLayout rootView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Intent extra key for maxSize; initView reads it back with a default of 1.
     */
    private final static String KEY_PHOTO_SIZE="intent_photo_size";
    /**
     * Copied from the START_FROM extra in initView, default 0. It picks the picker limit, whether
     * the camera switch is hidden and which result event is posted.
     */
    private int from;
    private final static String START_FROM = "intent_from";
    private ScaleGestureDetector scaleGestureDetector;
    /**
     * Request code given to PhotoUtil.pickPhoto; onActivityResult acts only on results carrying
     * it.
     */
    private final static int REQUEST_PHOTO = 99;
    /**
     * 0 while idle. send2Web sets it to 1, and only a failed compression sets it back, so after a
     * send all later clicks and sends are ignored while this activity lives.
     */
    private int takePhotoState = 0;
    /**
     * Used as the picker limit only when from is 1; with any other from the picker gets 1.
     */
    private int maxSize = 1;//需要选择的图片数量

    /**
     * Defaults to from 0 and maxSize 1, so the caller gets a single image as an
     * OnChooseImageEvent.
     */
    public static void start(Context context) {
        start(context, 0,1);
    }

    /**
     * from is stored as START_FROM. 1 hides the camera switch, titles the screen "拍照", allows up to
     * maxSize picks and returns an OnCameraTakePhotoEvent. Any other value returns only the first
     * image as an OnChooseImageEvent.
     */
    public static void start(Context context, int from,int maxSize) {
        Intent intent = new Intent(context, RecognizeActivity.class);
        intent.putExtra(START_FROM, from);
        intent.putExtra(KEY_PHOTO_SIZE,maxSize);
        context.startActivity(intent);
    }

    /**
     * Queries JPEG and PNG rows in external images sorted by _ID descending and returns the DATA
     * path of the first row, the one with the highest _ID. Returns an empty string when the cursor
     * is null, there are no rows, or the query throws.
     */
    private String getNearImage() {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, "mime_type=? OR mime_type=?", new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media._ID + " DESC");
            if (cursor == null) {
                return "";
            }
            // On a fresh cursor moveToNext lands on the first row, so only that one row is read.
            if (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                cursor.close();
                return path;
            }
            cursor.close();
        } catch (Exception e) {
            HLog.d("getNearImage(Exception)-->>" + e.getMessage());
        }

        return "";
    }

    /**
     * Unregisters from EventManager before the camera and presenter are released.
     * OnCloseRecognizeEvent is posted on every destroy, whether or not an image was sent.
     */
    @Override
    protected void onDestroy() {
        EventManager.unregister(this);
        if (recordCameraView != null) {
            recordCameraView.exitRecord();
        }
        mPresenter.releaseAll();
        EventManager.post(new OnCloseRecognizeEvent());
        super.onDestroy();
    }


    @Override
    protected void initPresenter() {
        // The presenter is built with a null argument and attached at once. Every mPresenter call
        // in the click handler and in onDestroy depends on this having run.
        mPresenter = new RecordVideoPresenter(null);
        mPresenter.attachView(this);
    }

    /**
     * requestWindowFeature only takes effect before the content view is set, so the title bar and
     * fullscreen flags are applied here, ahead of the superclass step.
     */
    @Override
    protected void operateBeforeOnCreate() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.operateBeforeOnCreate();
    }


    @Override
    public void initView() {
        // Example: start(ctx, 1, 9) hides the camera switch, titles the screen "拍照" and lets the
        // picker return up to 9 images. start(ctx) leaves from 0 and maxSize 1.
        from = getIntent().getIntExtra(START_FROM, 0);
        maxSize=getIntent().getIntExtra(KEY_PHOTO_SIZE,1);
        if (from == 1) {
            switchCameraLinear.setVisibility(View.GONE);
            tvTitle.setText("拍照");
        }
        // Shows the newest gallery image from getNearImage as the thumbnail on pre_img, which
        // opens the picker when tapped.
        PicLoader.get().with(this).loadImage(preImg, getNearImage());
        btnRecord.setOnRecordChangeListener(mOnRecordChangeListener);
        // The detector is fed only from onTouchEvent, and only for events with two or more
        // pointers.
        scaleGestureDetector = new ScaleGestureDetector(this, new ScaleGesture(this));
    }

    /**
     * Focus is applied only while the record view reports camera id 0. The camera gets the raw
     * screen coordinates, while the indicator is placed with view-relative coordinates.
     */
    private void focusCameraTouch(MotionEvent event) {
        if (recordCameraView.getCameraId() != 0) {
            return;
        }
        CameraUtils.focusCameraTouch(recordCameraView.getCamera(), recordCameraView.getSurfaceWidth(), recordCameraView.getSurfaceHeight(), event.getRawX(), event.getRawY());
        imgFocus.setVisibility(View.VISIBLE);
        // Shifts the indicator up and left by 125 px. Example: a touch at (400, 600) puts its
        // top-left corner at (275, 475).
        imgFocus.setX(event.getX() - 125f);
        imgFocus.setY(event.getY() - 125f);
        // The indicator shrinks to half size about the touch point over one second with an
        // overshoot, and onAnimationEnd hides it again.
        ScaleAnimation animation = new ScaleAnimation(1f, 0.5f, 1f, 0.5f, Animation.ABSOLUTE, event.getX(), Animation.ABSOLUTE, event.getY());
        animation.setDuration(1000L);
        animation.setInterpolator(new OvershootInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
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
        imgFocus.startAnimation(animation);
    }

    @Override
    public void checkMusicEmpty() {

    }

    @Override
    public void checkMusicLength(int duration) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Both arguments are ignored; every call shows the loading view.
     */
    @Override
    public void showLoadingView(boolean show, int progress) {
        showLoading();
    }

    @Override
    public void deleteRecordVideoFinish(boolean isAllDelete) {

    }

    @Override
    public void recordProgress(boolean isChanged, float progress) {

    }

    @Override
    public void createSpeedAudioSuccess() {

    }

    @Override
    public void combineVideoSuccess(String videoPath, long duration) {
        // A combined video goes to the publish screen and this screen closes.
        PublishVideoActivity.start(this, videoPath, duration);
        finish();
    }

    @Override
    public void combineVideoFail(String error) {
        ToastUtils.show(getString(R.string.personal_show_record_video_combine_fail));
    }


    private CircleCameraView.OnRecordChangeListener mOnRecordChangeListener = new CircleCameraView.OnRecordChangeListener() {
        @Override
        public void onEventDown() {
        }

        @Override
        public void onEventUp() {
        }

        @Override
        public void onDontTouch() {
        }
    };

    @Override
    public void recordProgressForm120(float progress) {
    }

    @Override
    public void recordProgressMax() {
        // When recording hits its maximum, cancelRecord on the button ends the recording.
        btnRecord.cancelRecord();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The record view is resumed and paused together with the activity so the camera follows
        // the lifecycle.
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

    @Override
    public void resetRecordFinish() {

    }

    @Override
    public void startRecordSuccess(float duration) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recognize;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for REQUEST_PHOTO counts. Matisse.obtainPathResult turns it
        // into the chosen file paths, which take the same send2Web path as a captured shot.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_PHOTO) {
            send2Web(Matisse.obtainPathResult(data));
        }
    }


    @OnClick(R.id.back_relative)
    public void onBackClick(View v) {
        onBackPressed();
    }


    @OnClick({R.id.btn_record, R.id.flash_linear, R.id.pre_img, R.id.upload_linear, R.id.record_save, R.id.switch_camera_linear, R.id.btn_delete})
    public void onViewClicked(View view) {
        // Once send2Web has set the state to 1, every button here is ignored until a compression
        // failure resets it.
        if (takePhotoState == 1) {
            return;
        }
        switch (view.getId()) {
            case R.id.pre_img:
            case R.id.upload_linear:
                // Picker limit: from 1 uses maxSize, anything else uses 1. Example: from 0 with
                // maxSize 9 still allows only one pick. The deny callback shows the settings
                // dialog only when permission is denied permanently.
                PhotoUtil.pickPhoto(this, REQUEST_PHOTO, false, false, from==1?maxSize:1, new PhotoUtil.PermissionDenyListener() {
                    @Override
                    public void onDeny(boolean isForever) {
                        if (isForever) {
                            DialogUtil.showNoPermissionDialog(RecognizeActivity.this, "没有权限", "获取您本地文件,无法为你进行图片选择!是否去设置应用权限");
                        }

                    }
                });
                break;
            case R.id.record_save:
                // Save is ignored while a combine is running, and refused with a toast when the
                // presenter says the clip is too short. An active recording is cancelled first so
                // the combine works on finished segments.
                if (mPresenter.isCombining()) {
                    return;
                }
                if (!mPresenter.isCanSaveVideo()) {
                    ToastUtils.show("视频时长过短");
                    return;
                }
                if (mPresenter.isRecording()) {
                    btnRecord.cancelRecord();
                }
                mPresenter.combineVideo();
                break;
            case R.id.btn_record:
                // The loading view shown here is hidden in both onSuccess and onFail of the
                // observer below.
                showLoading();
                mPresenter.takePick(new RecordView.SavePictureListener() {
                    @Override
                    public void onSaveSuccess(Bitmap bitmap) {
                        // The JPEG is written on an io thread and the path comes back on the main
                        // thread. The file is named record_ plus the current millis in the cache
                        // directory, at quality 100.
                        Observable.create(new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                                String cacheDirPath = RecognizeActivity.this.getCacheDir().getAbsolutePath();
                                String fileName = "record_" + System.currentTimeMillis() + ".jpg";

                                File dir = new File(cacheDirPath);
                                if (!dir.exists()) {
                                    dir.mkdirs();
                                }
                                String path = cacheDirPath + File.separator + fileName;
                                File imageFile = new File(path);
                                FileOutputStream fos = new FileOutputStream(path);
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                fos.flush();
                                fos.close();
                                // The Bitmap is recycled once it has been written, so it must not
                                // be used after this point.
                                bitmap.recycle();
                                emitter.onNext(imageFile.getPath());
                            }
                        }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new NormalObserver<String>() {
                                    @Override
                                    public void onSuccess(String path) {
                                        hideLoading();
                                        // The single path is wrapped in a one-element list so
                                        // captured shots and picked images share send2Web.
                                        List<String> paths=new ArrayList<>();
                                        paths.add(path);
                                        send2Web(paths);
                                    }

                                    @Override
                                    public void onFail(Throwable e) {
                                        HLog.d("拍照失败 onFail(:)-->>"+e.getMessage());
                                        hideLoading();
                                        ToastUtils.show("拍照失败");
                                    }
                                });
                    }
                });
                break;
            case R.id.flash_linear:
                // Flash is toggled only on camera id 0. The icon is then set from the presenter's
                // state after the toggle, not from the state before it.
                if (recordCameraView.getCameraId() != 0) {
                    return;
                }
                mPresenter.changeFlashMode();
                if (mPresenter.isFlashOn()) {
                    img_flash.setImageResource(R.drawable.ic_flash_on);
                } else {
                    img_flash.setImageResource(R.drawable.ic_flash_off);
                }
                break;
            case R.id.switch_camera_linear:
                mPresenter.switchCamera();
                break;
        }
    }

    /***
     * 处理web拍照，选择照片
     * @param photos
     * **/
    private void dealWebPhoto(List<UploadBean> photos) {
        // Each compressed file is read whole, encoded with Base64.DEFAULT and paired with its byte
        // length. A file that throws is skipped, so the list can be shorter than photos. The event
        // is posted even when the list is empty, and the screen then finishes.
        List<WebImgBean> webImgBeans = new ArrayList<>();
        for (int i = 0; i < photos.size(); i++) {
            String path = photos.get(i).getZipUrl();
            File file = new File(path);
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                // The file length is narrowed to int and used both as the buffer size and as the
                // length stored in the bean.
                int length = (int) file.length();
                byte[] data = new byte[length];
                fis.read(data);
                String base64 = Base64.encodeToString(data, 0, length, Base64.DEFAULT);
                webImgBeans.add(new WebImgBean(base64, length));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fis != null) {
                        fis.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        EventManager.post(new OnCameraTakePhotoEvent(webImgBeans));
        finish();
    }


    private void send2Web(List<String> images) {
        if (takePhotoState == 1) {
            return;
        }
        // The preview is stopped and the state set before compression starts, so no second capture
        // or pick can begin during the work.
        recordCameraView.stopPreview();
        takePhotoState = 1;
        List<UploadBean> uploadBeans = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            // Each path is wrapped with its list index as the second UploadBean argument.
            uploadBeans.add(new UploadBean(images.get(i), i));
        }
        PhotoUtil.zipPhotoByLuBan(this, uploadBeans, "RecognizeActivity", new PhotoUtil.ZipCallBack() {
            @Override
            public void zipComplete(List<UploadBean> photos) {
                // from 1 sends every compressed image and finishes. Any other value sends only the
                // first and does not finish here.
                if (from == 1) {
                    dealWebPhoto(photos);
                } else {
                    // Only the first compressed image is read; any others in photos are not sent.
                    String path = photos.get(0).getZipUrl();
                    File file = new File(path);
                    FileInputStream fis = null;
                    try {
                        fis = new FileInputStream(file);
                        int length = (int) file.length();
                        byte[] data = new byte[length];
                        fis.read(data);
                        String base64 = Base64.encodeToString(data, 0, length, Base64.DEFAULT);
                        EventManager.post(new OnChooseImageEvent(base64));
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (fis != null) {
                                fis.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void zipFail(Throwable e) {
                ToastUtils.show("操作失败");
                // The screen takes taps again, and the preview stopped for this send runs again.
                takePhotoState = 0;
                if (recordCameraView.getCamera() != null) {
                    recordCameraView.getCamera().startPreview();
                }
            }
        });
    }

    private void doRecognize(String path) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("predictImg", path);
        HttpUtil.commonApi().plantInfo(paramMap).compose(RxScheduler.<BaseHintResult>Obs_io_main())
                .as(bindAutoDispose())
                .subscribe(new NormalObserver<BaseHintResult>() {
                    @Override
                    public void onSuccess(BaseHintResult result) {
                    }
                });
    }

    @Override
    public void zoomLarge() {
        // zoomLarge passes 1 to getZoomValue and skips values above 100, so zoom-in stops past
        // that bound.
        int zoomValue = recordCameraView.getZoomValue(1);
        if (zoomValue > 100) {
            return;
        }
        recordCameraView.setZoomValue(zoomValue);
    }

    @Override
    public void zoomLittle() {
        // zoomLittle passes 2 and skips values of 1 or less, so a returned 1 leaves the zoom
        // unchanged.
        int zoomValue = recordCameraView.getZoomValue(2);
        if (zoomValue <= 1) {
            return;
        }
        recordCameraView.setZoomValue(zoomValue);
    }

    @Override
    public void zoomEnd() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Two or more pointers go to the scale detector. Every single-pointer event, moves and ups
        // included, runs focusCameraTouch. The event is always reported as consumed.
        if (event.getPointerCount() >= 2) {
            scaleGestureDetector.onTouchEvent(event);
        } else {
            focusCameraTouch(event);
        }
        return true;
    }
}
