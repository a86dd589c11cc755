/*
 * Lets the user publish either a recorded video or a set of images, with a short text, an optional
 * location and topics. The two start methods fill the intent extras that initView reads to choose
 * the mode. In video mode, one shared MediaMetadataRetriever supplies both the cover thumbnail
 * strip and the frame the user picks as the cover. On publish, video mode hands the file to the
 * presenter, which calls back into showUploadDialog, uploadProgress, uploadVideoSuccess or
 * uploadVideoFail; on success the shown cover is saved, uploaded, and publishHttp sends the post.
 * Image mode uploads the images first, then calls publishHttp, and publishSuccess ends the screen.
 */
package com.ixrivo.community.module.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixrivo.baselib.util.EventManager;
import com.ixrivo.baselib.util.HLog;
import com.ixrivo.baselib.util.StringUtil;
import com.ixrivo.baselib.util.ToastUtils;
import com.ixrivo.baselib.util.UnitUtils;
import com.ixrivo.community.R;
import com.ixrivo.community.base.BaseMvpActivity;
import com.ixrivo.community.common.event.OnPublishVideoSuccessEvent;
import com.ixrivo.community.common.http.NormalObserver;
import com.ixrivo.community.common.oss.OssUtil;
import com.ixrivo.community.common.oss.UploadBean;
import com.ixrivo.community.common.player.VodUtil;
import com.ixrivo.community.common.web.WebViewActivity;
import com.ixrivo.community.module.video.contract.PublishVideoContract;
import com.ixrivo.community.module.video.model.ThumbInfo;
import com.ixrivo.community.module.video.model.TopListResult;
import com.ixrivo.community.module.video.model.VideoInfo;
import com.ixrivo.community.module.video.presenter.PublishVideoPresenter;
import com.ixrivo.community.util.FileUtil;
import com.ixrivo.community.util.PhotoUtil;
import com.ixrivo.community.util.PicLoader;
import com.ixrivo.community.widget.DialogUtil;
import com.ixrivo.community.widget.TopicPop;
import com.ixrivo.community.widget.dialog.ChooseCoverPopup;
import com.ixrivo.community.widget.dialog.VideoUploadDialog;
import com.ixrivo.hmmylib.bean.seedcircle.PublishVideoDto;
import com.ixrivo.hmmylib.bean.seedcircle.SeedCirclePhotoDto;
import com.ixrivo.hmmylib.bean.seedcircle.VideoImageData;
import com.ixrivo.hmmylib.bean.seedcircle.VideoParamBean;
import com.ixrivo.hmmylib.constant.OssConstants;
import com.ixrivo.hmmylib.constant.UrlConstant;
import com.ixrivo.hmmylib.constant.UserInfo;
import com.ixrivo.maplib.locate.ChoosePositionActivity;
import com.ixrivo.player.VideoPathConstant;
import com.jaeger.library.StatusBarUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.XPopupCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PublishVideoActivity extends BaseMvpActivity<PublishVideoPresenter> implements PublishVideoContract.View {

    /**
     * Request code passed to ChoosePositionActivity.startForResult and matched in onActivityResult
     * to read the picked location.
     */
    public static final int REQUEST_ADDRESS = 25;
    public static final int REQUEST_SUPPLY = 26;
    /**
     * Intent extra keys written by the two start methods and read back in initView.
     */
    private static final String KEY_PATH = "keyPath";
    private static final String KEY_IS_VIDEO = "keyIsVideo";
    private static final String KEY_IMAGE_PATH = "keyImagePath";
    private static final String KEY_DURATION = "keyDuration";
    @BindView(R.id.tv_head_title)
    TextView tvHeadTitle;

    /**
     * Opens the screen in video mode; duration is in milliseconds, as getVideoThumb converts it to
     * frame times and getVideoInfo divides it by 1000 for seconds.
     */
    public static void start(Context context, String path, long duration) {
        Intent intent = new Intent(context, PublishVideoActivity.class);
        intent.putExtra(KEY_PATH, path);
        intent.putExtra(KEY_DURATION, duration);
        intent.putExtra(KEY_IS_VIDEO, true);
        context.startActivity(intent);
    }

    /**
     * Opens the screen in image mode; initView uses the first path as the thumbnail source, so the
     * list needs at least one entry.
     */
    public static void start(Context context, ArrayList<String> imagePath) {
        Intent intent = new Intent(context, PublishVideoActivity.class);
        intent.putStringArrayListExtra(KEY_IMAGE_PATH, imagePath);
        intent.putExtra(KEY_IS_VIDEO, false);
        context.startActivity(intent);
    }

    @BindView(R.id.img_video)
    ImageView imgVideo;
    /**
     * File URI of the video, or of the first image in image mode; feeds the thumbnail and the
     * upload dialog.
     */
    private Uri videoUri;
    @BindView(R.id.video_duration)
    TextView tvDuration;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_content_length)
    TextView tvContentLength;
    @BindView(R.id.img_user_service)
    ImageView imgUserService;
    @BindView(R.id.tv_publish)
    TextView tvPublish;
    private ChooseCoverPopup chooseCoverPopup;
    private VideoUploadDialog uploadDialog;
    /**
     * 视频路径
     */
    private String videoPath;
    /**
     * 视频时长
     */
    private long duration;

    private static final int ET_MAX_LENGTH = 50;

    @BindView(R.id.thumb_frame)
    FrameLayout thumbFrame;
    /**
     * Created in getVideoThumb and shared by the thumbnail strip and the frame grab in
     * onSaveClick, so both depend on getVideoThumb having run; released in onDestroy.
     */
    private MediaMetadataRetriever mmr = null;

    private static final int REQUEST_CODE = 23;

    private ArrayList<String> imagePath = new ArrayList<>();
    /**
     * Collects decoded frames in arrival order, not index order; it is handed to the popup only
     * once every frame has arrived.
     */
    private ArrayList<ThumbInfo> thumbInfoList = new ArrayList<>();
    /**
     * Set by uploadVideoSuccess and read by publishHttp; stays null in image mode.
     */
    private VideoInfo mVideoInfo;
    /**
     * Remote URL of the uploaded cover; stays as it was if the cover upload fails.
     */
    private String coverPath;

    /**
     * URLs of the uploaded images, refilled by uploadPhoto before publishHttp reads them.
     */
    private List<SeedCirclePhotoDto> imgList = new ArrayList<>();
    /**
     * Filled from the location picker result and passed back to the picker on the next open so it
     * can start at the previous choice.
     */
    private String longitude;
    private String latitude;
    private String address;
    private boolean isVideo;
    /**
     * Starts checked; choiceUserService toggles it and confirmPublish refuses to go on while it is
     * false.
     */
    private boolean checkUserService = true;
    @BindView(R.id.tv_address)
    TextView tvAddress;

    @Override
    protected void onDestroy() {
        if (chooseCoverPopup != null){
            chooseCoverPopup = null;
        }
        // Release errors are only logged so that super.onDestroy still runs; the field is nulled
        // either way.
        if (mmr != null){
            try {
                mmr.release();
            } catch (Exception e) {
                HLog.d("release(Exception)-->>" + e.getMessage());
            }
            mmr = null;
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_video;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new PublishVideoPresenter();
        mPresenter.attachView(this);
    }

    @Override
    protected void initView() {
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);

        tvHeadTitle.setText("发布视频");

        // Null in image mode; only the video branches read it.
        videoPath = getIntent().getStringExtra(KEY_PATH);
        isVideo = getIntent().getBooleanExtra(KEY_IS_VIDEO, false);
        if (isVideo) {
            videoUri = Uri.fromFile(new File(videoPath));
        } else {
            // Copies the passed paths, then takes the first one as the preview source.
            ArrayList<String> list = getIntent().getStringArrayListExtra(KEY_IMAGE_PATH);
            imagePath.addAll(list);
            videoUri = Uri.fromFile(new File(imagePath.get(0)));
        }

        // Loads a 100 dp thumbnail from videoUri, which works for both the video file and the
        // first image.
        PicLoader.get().with(this).loadThumbnail(this,
                UnitUtils.dp2px(100), imgVideo, videoUri);

        // The hard-coded "/50" in the counter below matches this limit, so both must change
        // together.
        InputFilter[] filters = {new InputFilter.LengthFilter(ET_MAX_LENGTH)};
        etContent.setFilters(filters);
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the trimmed text while the filter limits the raw text to ET_MAX_LENGTH.
                // When the text trims to empty, the counter shows 0.
                String text = s.toString().trim();
                if (StringUtil.isNotEmpty(text)) {
                    tvContentLength.setText(text.length() + "/50");
                } else {
                    tvContentLength.setText("0/50");
                }
            }
        });

        HLog.d("initView(:)-->>" + videoPath);
        if (isVideo) {
            // Falls back to 0 when the extra is missing; the frame spacing in getVideoThumb is
            // worked out from this value.
            duration = getIntent().getLongExtra(KEY_DURATION, 0);
            chooseCoverPopup = new ChooseCoverPopup(this);
            chooseCoverPopup.setVideoInfo(videoPath, duration);
            // startTime comes in milliseconds; the frame is read on an io thread and shown in
            // imgVideo on the main thread, and uploadCover later saves whatever imgVideo shows as
            // the cover.
            chooseCoverPopup.setItemClickListener(new ChooseCoverPopup.onSaveClickListener() {
                @Override
                public void onSaveClick(long startTime) {

                       Observable.create(new ObservableOnSubscribe<Bitmap>() {
                        @Override
                        public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                            // Converts milliseconds to the microseconds getFrameAtTime expects,
                            // e.g. 2500 ms becomes 2,500,000 µs; mmr must already be set by
                            // getVideoThumb.
                            emitter.onNext(mmr.getFrameAtTime(startTime * 1000, MediaMetadataRetriever.OPTION_CLOSEST));
                        }
                    })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .as(bindAutoDispose())
                            .subscribe(new NormalObserver<Bitmap>() {
                                @Override
                                public void onSuccess(Bitmap bitmap) {
                                    PicLoader.get().with(imgVideo.getContext()).loadBitmap(imgVideo, bitmap);
                                }

                                // A failed grab is ignored, so imgVideo keeps the cover it had
                                // before.
                                @Override
                                public void onFail(Throwable t) {
                                }
                            });

                }
            });

            // Errors from opening the video are logged so the screen still comes up without a
            // thumbnail strip.
            try {
                getVideoThumb();
            } catch (Exception e) {
                HLog.d("getVideoThumb(: Exception)-->>" + e.getMessage());
            }
        } else {
            // Image mode reuses the duration view to show the image count, e.g. three paths show
            // "共3张".
            tvDuration.setText("共" + imagePath.size() + "张");
        }
    }

    /**
     * Works out how many frames to sample and how far apart, fills the popup with empty slots,
     * then decodes each frame in parallel and gives the popup the full list once every frame is
     * done.
     */
    private void getVideoThumb() {
        mmr = new MediaMetadataRetriever();
        mmr.setDataSource(videoPath);

        int coverNumber;
        int interval;
        double steps;
        // Spacing rules: over 10 s gives 10 frames at duration/10, e.g. 25000 ms gives 2500 ms
        // steps at 0, 2.5 s … 22.5 s. From 1 s to 10 s the step works out to about 1000 ms, e.g.
        // 4500 ms gives steps 4.5, interval 1000 and 4 frames.
        if (duration >= 1000) {
            if (duration > 10000) {
                interval = (int) (duration / 10);
                coverNumber = 10;
                steps = 0;
            } else {
                steps = (double) duration / 1000;
                interval = (int) ((double) duration / steps);
                coverNumber = (int)(duration / interval);
            }
        } else {
            // Under 1 s the step works out to about 300 ms, e.g. 800 ms gives steps 2.67, interval
            // 300 and 2 frames.
            steps = (double) duration / 300;
            interval = (int) ((double) duration / steps);
            coverNumber = (int)(duration / interval);
        }
        HLog.d("getVideoThumb(:)-->>" + steps + "---interval---" + interval + "--coverNumber---" + coverNumber);
        // Placeholder entries with null bitmaps so the popup shows the right number of slots while
        // decoding runs; this local list shadows the field of the same name.
        ArrayList<ThumbInfo> thumbInfoList = new ArrayList<>();
        for (int i = 0; i < coverNumber; i++) {
            thumbInfoList.add(new ThumbInfo(null, i));
        }
        chooseCoverPopup.setData(thumbInfoList);
        // Clears the field so frames from an earlier call are not counted toward the completion
        // check below.
        this.thumbInfoList.clear();
        // One thread per frame, capped at 10; the spacing rules above never yield more than 10
        // frames when the duration is over 10 s.
        ExecutorService threadPool = Executors.newFixedThreadPool(coverNumber <= 10 ? coverNumber : 10);
        // Effectively final copies so the anonymous classes below can read them.
        int intervalFinal = interval;
        int coverNumberFinal = coverNumber;
        // flatMap subscribes each frame read on the pool, so reads overlap and results can arrive
        // in any order; ThumbInfo carries the index to place each one.
        Observable.range(0, coverNumber)
                .flatMap(new Function<Integer, ObservableSource<ThumbInfo>>() {
                    @Override
                    public ObservableSource<ThumbInfo> apply(Integer index) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<ThumbInfo>() {
                            @Override
                            public void subscribe(ObservableEmitter<ThumbInfo> emitter) throws Exception {
                                // Frame time is index × interval in milliseconds, turned into
                                // microseconds, e.g. index 3 with interval 2500 reads at 7,500,000
                                // µs.
                                Bitmap bitmap = mmr.getFrameAtTime(index * intervalFinal * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
                                emitter.onNext(new ThumbInfo(bitmap, index));
                            }
                        })
                                .subscribeOn(Schedulers.from(threadPool));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(new NormalObserver<ThumbInfo>() {
                    @Override
                    public void onSuccess(ThumbInfo info) {
                        HLog.d("getVideoThumb( onSuccess)-->>" + info.getIndex());
                        PublishVideoActivity.this.thumbInfoList.add(info);
                        // Only a complete set replaces the placeholders; onFail below only logs,
                        // so the popup keeps its empty slots until the count is reached.
                        if (PublishVideoActivity.this.thumbInfoList.size() == coverNumberFinal) {
                            chooseCoverPopup.setData(PublishVideoActivity.this.thumbInfoList);
                        }
                    }

                    @Override
                    public void onFail(Throwable t) {
                        HLog.d("getVideoThumb( onFail)-->>" + t.getMessage());
                    }
                });
        // Every frame read is queued by now; the pool runs them and then lets its threads end.
        threadPool.shutdown();
    }

    /**
     * Only a successful result from the location picker is handled; the picked address text is
     * shown directly in tvAddress.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_ADDRESS) {
                longitude = data.getStringExtra("longitude");
                latitude = data.getStringExtra("latitude");
                address = data.getStringExtra("address");
                tvAddress.setText(address);
            }
        }
    }

    /**
     * Checks run in order: agreement ticked, then a non-empty trimmed description; either failure
     * shows a toast and stops before any upload.
     */
    private void confirmPublish() {
        if (!checkUserService) {
            ToastUtils.show("请先阅读并同意《示例平台苗木圈协议》!");
            return;
        }
        String content = etContent.getText().toString().trim();
        if (StringUtil.isEmpty(content)) {
            ToastUtils.show("请输入文字描述");
            return;
        }
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard before the upload dialog or loading view appears.
        imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);

        if (isVideo) {
            uploadVideo();
        } else {
            // 上传图片
            uploadPhoto();
        }
    }

    /**
     * Shows loading, uploads every image with its index, turns the results into URLs and then
     * publishes; on failure it shows a toast and hides loading without publishing.
     */
    private void uploadPhoto() {
        showLoading();
        PhotoUtil.upLoadPhoto(this, OssConstants.BUCKET_NURSERY_STOCK,
                getUploadPhotoList(null), new PhotoUtil.UpLoadCallback() {
                    @Override
                    public void onSuccess(List<UploadBean> photoPaths) {
                        List<String> photoListUrl = OssUtil.getPhotoListUrl(OssConstants.BUCKET_NURSERY_STOCK, photoPaths);
                        // Cleared first so a second publish attempt does not send the URLs twice.
                        imgList.clear();
                        for (int i = 0; i < photoListUrl.size(); i++) {
                            imgList.add(new SeedCirclePhotoDto(photoListUrl.get(i)));
                        }
                        publishHttp();
                    }

                    @Override
                    public void onFail(String message) {
                        ToastUtils.show("上传图片失败");
                        hideLoading();
                    }
                });
    }

    /**
     * The presenter runs the upload and reports back through showUploadDialog, uploadProgress and
     * uploadVideoSuccess or uploadVideoFail.
     */
    private void uploadVideo() {
        VideoInfo videoInfo = getVideoInfo();
        mPresenter.uploadVideo(videoInfo, videoPath);
    }

    /**
     * 获取上传的图片list
     *
     * @param videoCoverPath 视频封面
     */
    private List<UploadBean> getUploadPhotoList(String videoCoverPath) {
        // Video mode yields one entry, the cover at index 0; image mode yields one entry per path
        // with its position, e.g. three images give indices 0, 1 and 2, and the argument is not
        // used.
        ArrayList<UploadBean> photoPaths = new ArrayList<>();
        if (isVideo) {
            photoPaths.add(new UploadBean(videoCoverPath, 0));
        } else {
            for (int i = 0; i < imagePath.size(); i++) {
                photoPaths.add(new UploadBean(imagePath.get(i), i));
            }
        }
        return photoPaths;
    }

    /**
     * 上传封面
     */
    private void uploadCover() {
        // Saves the bitmap shown in imgVideo as a JPEG on an io thread, then uploads it on the
        // main thread; whether that upload succeeds or fails, publishHttp runs next.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // The cover is whatever imgVideo currently shows: the first thumbnail or the frame
                // chosen in the cover popup.
                Bitmap bitmap = ((BitmapDrawable) (imgVideo.getDrawable())).getBitmap();

                String dir;
                String name;
                dir = VideoPathConstant.RECORD_VIDEO_TEMP_PATH;
                // The current time in milliseconds keeps each saved cover name distinct, e.g.
                // record_<millis>.jpg.
                name = "record_" + System.currentTimeMillis() + ".jpg";

                File fileDir = new File(dir);
                // 判断文件夹是否存在
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }
                String filePath = dir + File.separator + name;
                File file = new File(filePath);
                FileOutputStream fos = new FileOutputStream(filePath);
                // Quality 100 keeps the saved JPEG as close to the shown frame as the format
                // allows.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
                emitter.onNext(file.getPath());
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NormalObserver<String>() {
                    @Override
                    public void onSuccess(String filePath) {
                        showLoading();
                        PhotoUtil.upLoadPhoto(PublishVideoActivity.this, OssConstants.BUCKET_NURSERY_STOCK,
                                getUploadPhotoList(filePath), new PhotoUtil.UpLoadCallback() {
                                    @Override
                                    public void onSuccess(List<UploadBean> photoPaths) {
                                        // Only one entry was uploaded, so the first result is the
                                        // cover.
                                        coverPath = OssUtil.getPhotoUrl(OssConstants.BUCKET_NURSERY_STOCK, photoPaths.get(0));
                                        publishHttp();
                                    }

                                    @Override
                                    public void onFail(String message) {
                                        // Publishes without a new cover URL, so coverPath keeps
                                        // its previous value.
                                        publishHttp();
                                    }
                                });
                    }

                    @Override
                    public void onFail(Throwable t) {
                        // A failure while writing the file shows its message, and no publish
                        // request is sent.
                        ToastUtils.show(t.getMessage());
                    }
                });
    }

    /**
     * Builds the metadata the presenter sends with the video upload; the description is the
     * trimmed text and the duration is cut to whole seconds, e.g. 25900 ms becomes 25.
     */
    private VideoInfo getVideoInfo() {
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.setVideoName(OssUtil.getSuffixByMemberId(videoPath));
        videoInfo.setAppName("hmmy_community_fe");
        videoInfo.setDescription(etContent.getText().toString().trim());
        videoInfo.setTitle("标题");
        videoInfo.setUploaderId(UserInfo.get().getMemberId());
        videoInfo.setUploader(UserInfo.get().getNickName());
        videoInfo.setVideoSuffix(FileUtil.getMIMEType(videoPath));
        videoInfo.setDuration((int) (duration / 1000));
        return videoInfo;
    }

    @OnClick({R.id.tv_user_service, R.id.img_back, R.id.tv_publish,
            R.id.video_duration, R.id.img_user_service, R.id.tv_choice_type,
            R.id.tv_address, R.id.tv_dy_type})
    public void onViewClicked(View view) {
        // Routes every bound click to its action; views not listed in the switch do nothing.
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_user_service:
                choiceUserService();
                break;
            case R.id.tv_address:
                ChoosePositionActivity.startForResult(this, longitude, latitude, REQUEST_ADDRESS);
                break;
            case R.id.tv_user_service:
                WebViewActivity.start(this, UrlConstant.SEED_CIRCLE, "苗木圈协议");
                break;
            case R.id.tv_publish:
                confirmPublish();
                break;
            // The duration view opens the cover picker in video mode; in image mode it opens a
            // viewer on a copy of the paths, starting at index 0.
            case R.id.video_duration:
                if (isVideo) {
                    new XPopup.Builder(this)
                            .moveUpToKeyboard(false)
                            .asCustom(chooseCoverPopup)
                            .show();
                } else {
                    DialogUtil.showImageViewerDialog(this, imgVideo, 0, new ArrayList<>(imagePath));
                }
                break;
            case R.id.tv_choice_type:
                // Topics are fetched from the presenter once and then reused; the fetch reports
                // back through getCircleTypeSuccess.
                if (topicList != null && topicList.size() > 0){
                    getCircleTypeSuccess(topicList);
                }else {
                    mPresenter.getCircleType();
                }
                break;
        }
    }

    /**
     * Flips the agreement flag and swaps the check icon to match it.
     */
    private void choiceUserService() {
        checkUserService = !checkUserService;
        imgUserService.setImageResource(checkUserService ? R.drawable.oval_check : R.drawable.oval_uncheck);
    }

    /**
     * Replaces any open upload dialog with a new one; its cancel button stops the upload through
     * VodUtil.
     */
    @Override
    public void showUploadDialog() {
        if (uploadDialog != null) {
            uploadDialog.dismiss();
        }
        uploadDialog = new VideoUploadDialog(this);
        uploadDialog.setDialogListener(new VideoUploadDialog.DialogListener() {
            @Override
            public void diyDismiss() {
            }

            @Override
            public void onCancelClick() {
                VodUtil.get().cancelUpload();
            }
        });
        uploadDialog.setVideoUri(videoUri);
        uploadDialog.setDuration(duration);
        new XPopup.Builder(this).setPopupCallback(new XPopupCallback() {
            @Override
            public void onCreated() {
            }

            @Override
            public void beforeShow() {
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onDismiss() {
            }

            // Returning true tells XPopup the back press was handled, so back does not close the
            // dialog while the upload runs.
            @Override
            public boolean onBackPressed() {
                return true;
            }
        }).asCustom(uploadDialog).show();
    }

    /**
     * Stores the upload result that publishHttp reads, closes the progress dialog, then starts the
     * cover upload, which ends in publishHttp.
     */
    @Override
    public void uploadVideoSuccess(VideoInfo videoInfo) {
        mVideoInfo = videoInfo;
        if (uploadDialog != null) {
            uploadDialog.dismiss();
        }
        uploadCover();
    }

    /**
     * 发布
     */
    private void publishHttp() {
        String content = etContent.getText().toString().trim();
        PublishVideoDto videoDto = new PublishVideoDto();
        videoDto.setContent(content);
        videoDto.setTitle(content);

        VideoParamBean videoParamBean = new VideoParamBean();
        List<VideoImageData> list = new ArrayList<>();
        VideoImageData videoData = new VideoImageData();
        VideoImageData coverData = new VideoImageData();
        // The video and cover entries are always the first two in the list; their fields are set
        // only after a video upload has set mVideoInfo.
        if (mVideoInfo != null) {
            videoData.setUploadId(mVideoInfo.getVideoId());
            videoData.setFileName(mVideoInfo.getVideoName());
            videoData.setSuffix(mVideoInfo.getVideoSuffix());
            videoData.setFileTypeID(2);

            coverData.setFileUrl(coverPath);
            coverData.setFileTypeID(1);
        }
        list.add(videoData);
        list.add(coverData);
        // 图片模式：带上 uploadPhoto 传好的图片
        for (SeedCirclePhotoDto photo : imgList) {
            VideoImageData imageData = new VideoImageData();
            imageData.setFileUrl(photo.getUrl());
            imageData.setFileTypeID(1);
            list.add(imageData);
        }
        videoParamBean.setImageData(list);

        ArrayList<Integer> topicIds = new ArrayList<>();
        // Keyed by topic name, so choosing the same topic twice sends its id once; the id order
        // follows HashMap iteration.
        Set<String> keys = selectTopicMap.keySet();
        for (String key : keys) {
            TopListResult.DataBean bean = selectTopicMap.get(key);
            if (bean != null) {
                topicIds.add(bean.getTopicid());
            }
        }
        videoParamBean.setTopicReferenceList(topicIds);

        videoDto.setParam(videoParamBean);

        // The presenter reports success through publishSuccess.
        mPresenter.publish(videoDto);
    }

    /**
     * Forwards only the current progress value, and only while a dialog exists.
     */
    @Override
    public void uploadProgress(float curr, float total) {
        if (uploadDialog != null) {
            uploadDialog.onProgress(curr);
        }
    }

    /**
     * Closes the progress dialog and shows the message; nothing is published.
     */
    @Override
    public void uploadVideoFail(String message) {
        if (uploadDialog != null) {
            uploadDialog.dismiss();
        }
        ToastUtils.show(message);
    }

    /**
     * Shows success, posts an event for any listening screens, then closes this screen after a
     * delay.
     */
    @Override
    public void publishSuccess() {
        ToastUtils.showCustomSuccess("发布成功");
        EventManager.post(new OnPublishVideoSuccessEvent());
        finishDelay();
    }

    /**
     * Cached topic list so later taps reopen the picker without another request.
     */
    private List<TopListResult.DataBean> topicList;
    /**
     * Chosen topics keyed by name; entries are only ever added in this class.
     */
    private final HashMap<String, TopListResult.DataBean> selectTopicMap = new HashMap<>();
    @BindView(R.id.tv_topic)
    TextView tvTopic;

    @BindView(R.id.tv_choice_type)
    TextView tv_dyType;
    /**
     * Hides loading and, for a null list, shows a toast and keeps no cache; otherwise it caches
     * the list and opens the picker, where each pick is added to the map and the label is rebuilt.
     */
    @Override
    public void getCircleTypeSuccess(List<TopListResult.DataBean> list) {
        hideLoading();
        if (list == null){
            ToastUtils.show("获取话题失败");
            return;
        }
        topicList = list;
        new XPopup.Builder(this)
                .moveUpToKeyboard(false)
                .asCustom(new TopicPop(this, list)
                        .setSelectListener(new TopicPop.OnItemSelectListener() {
                            @Override
                            public void onItemSelect(TopListResult.DataBean dataBean) {
                                selectTopicMap.put(dataBean.getName(), dataBean);
                                renderTopic();
                            }
                        }))
                .show();
    }

    /**
     * Joins the chosen names as hashtags in map order, e.g. names A and B give "#A 、#B ".
     */
    private void renderTopic() {
        boolean isFirst = true;
        StringBuilder builder = new StringBuilder();
        Set<String> names = selectTopicMap.keySet();
        for (String name : names) {
            if (isFirst) {
                isFirst = false;
            } else {
                builder.append("、");
            }
            builder.append("#").append(name).append(" ");
        }
        tvTopic.setText(builder.toString());
    }
}
