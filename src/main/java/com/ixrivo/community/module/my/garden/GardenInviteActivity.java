/*
 * Builds a garden invite QR image and lets the user retry, save it to the shared pictures folder,
 * or share it. initView reads the garden id, then generateQr fetches two config codes in parallel,
 * joins them into serviceId and hands off to generateBitmap, which builds qrUrl and renders the
 * bitmap. The shared fields must fill in that order: serviceId before the URL is built, and
 * qrBitmap only after rendering succeeds, because save and share both check qrBitmap. Failures in
 * either step go through generateQrFail, which reveals the retry button that restarts from
 * generateQr.
 */
package com.ixrivo.community.module.my.garden;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixrivo.baselib.util.HLog;
import com.ixrivo.baselib.util.StringUtil;
import com.ixrivo.baselib.util.ToastUtils;
import com.ixrivo.baselib.util.UnitUtils;
import com.ixrivo.community.R;
import com.ixrivo.community.base.BaseMvpActivity;
import com.ixrivo.community.common.bean.QrAppIdResult;
import com.ixrivo.community.common.bean.QrAppServiceIdResult;
import com.ixrivo.community.util.ConfigUtil;
import com.ixrivo.community.util.PicLoader;
import com.ixrivo.community.util.ShareUtil;
import com.ixrivo.hmmylib.constant.UserInfo;
import com.ixrivo.hmmylib.network.RxScheduler;
import com.ixrivo.hmmylib.network.observer.SuccessObserver;
import com.ixrivo.qr.qrcode.util.QrUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shows an invite QR code for the garden id passed through start(). The code combines two remote
 * config values, the garden id and the current member id.
 */
public class GardenInviteActivity extends BaseMvpActivity {

    @BindView(R.id.img_qr)
    ImageView imgQr;
    @BindView(R.id.tv_qr_hint)
    TextView tvQrHint;
    @BindView(R.id.tv_retry)
    TextView tvRetry;

    /**
     * Taken from the launching intent; getStringExtra gives null if the extra was absent.
     */
    private String gardenId;
    /**
     * Joined config codes, set only when the joined string passes the 5-character check in
     * generateQr.
     */
    private String serviceId;
    /**
     * Full URL encoded in the current QR image, kept so the share handler can log it.
     */
    private String qrUrl;

    private static final String KEY_ID = "key_id";

    /**
     * Null until a bitmap has rendered; save and share refuse to act while it is null.
     */
    private Bitmap qrBitmap;

    /**
     * The id is stored under KEY_ID and read back into gardenId in initView.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, GardenInviteActivity.class);
        intent.putExtra(KEY_ID, id);
        context.startActivity(intent);
    }

    @Override
    protected String getPageTitle() {
        return "园林邀请二维码";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_garden_invite;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        gardenId = getIntent().getStringExtra(KEY_ID);

        generateQr();
    }


    /**
     * 默认显示邀请企业二维码
     */
    private void generateQr() {

        // Loading stays visible until generateQrFail or the bitmap success handler hides it.
        showLoading();
        Observable<QrAppIdResult> qrAppConfigObs = ConfigUtil.getQrAppConfig();
        Observable<QrAppServiceIdResult> qrAppServiceConfigObs = ConfigUtil.getQrAppServiceConfig("gardenInvite");
        // zip waits until both config requests emit and pairs their first results, so one failing
        // request fails the whole step.
        Observable.zip(qrAppConfigObs, qrAppServiceConfigObs, new BiFunction<QrAppIdResult, QrAppServiceIdResult, String>() {

            @Override
            public String apply(QrAppIdResult qrAppIdResult, QrAppServiceIdResult qrAppServiceIdResult) {
                // Only the first entry of each data list is used; an empty list throws here, which
                // ends the stream with an error.
                return qrAppIdResult.getData().get(0).getAppCode() + qrAppServiceIdResult.getData().get(0).getAppServiceCode();
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(new SuccessObserver<String>() {

                    @Override
                    public void onFail(Throwable e) {
                        generateQrFail("生成二维码失败");
                    }

                    @Override
                    public void onSuccess(String result) {
                        // The joined string must be exactly 5 characters, e.g. app code "ab" plus
                        // service code "cde" gives "abcde" and proceeds, while "ab" plus "cd"
                        // gives 4 characters and fails.
                        if (StringUtil.isNotEmpty(result) && result.length() == 5) {
                            serviceId = result;
                            generateBitmap();
                        } else {
                            generateQrFail("生成二维码失败");
                        }
                    }
                });
    }


    /**
     * 生成二维码Bitmap
     */
    private void generateBitmap() {
        Observable.create(new ObservableOnSubscribe<Bitmap>() {

            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) {
                // Built here rather than earlier so it uses the serviceId just accepted; the
                // service id is appended straight to QR_BASE, followed by the objectId and
                // memberId parameters.
                qrUrl = ConfigUtil.QR_BASE + serviceId + "&objectId=" + gardenId + "&memberId=" + UserInfo.get().getMemberId();
                // Draws a 175dp square code and overlays the app logo with a 0.25f factor; the
                // emitter sends at most one bitmap per call and never completes.
                emitter.onNext(QrUtil.addLogo(QrUtil.createQRCodeBitmap(qrUrl,UnitUtils.dp2px(175), UnitUtils.dp2px(175)),
                        BitmapFactory.decodeResource(getResources(),R.mipmap.logo),0.25f));
            }
        }).compose(RxScheduler.Obs_io_main())
                .as(bindAutoDispose())
                .subscribe(new SuccessObserver<Bitmap>() {

                    @Override
                    public void onSuccess(Bitmap result) {
                        hideLoading();
                        // Stored before display so save and share become available only once an
                        // image exists.
                        qrBitmap = result;
                        PicLoader.get().with(GardenInviteActivity.this).loadImage(imgQr,result);
                        // Hides the retry button that an earlier failure may have shown.
                        tvRetry.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        generateQrFail(e.getMessage());
                    }
                });
    }


    /**
     * 生成二维码失败
     */
    private void generateQrFail(String msg) {
        // Shared failure path for the config step and the rendering step; it does not clear
        // qrBitmap, so save and share keep using the last good image.
        hideLoading();
        ToastUtils.show(msg);
        tvRetry.setVisibility(View.VISIBLE);
    }


    /**
     * @param fileName 设置名称
     */
    public void saveBitmap(Bitmap bitmap, String fileName) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                // Target folder is the Pictures subfolder of the external storage root, created if
                // missing.
                String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_PICTURES;
                File fileDir = new File(sdPath);
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }
                final File file = new File(sdPath, fileName);
                // Deleting first means saving the same garden again replaces the earlier file.
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    // JPEG at quality 100; the finally block closes the stream even if compress or
                    // flush throws.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }
                // Registering with the media scanner makes the file visible to gallery apps;
                // success is reported only after the scan callback fires, not when the write
                // finishes.
                MediaScannerConnection.scanFile(GardenInviteActivity.this, new String[]{file.getAbsolutePath()}, new String[]{"image/jpg"}, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(final String path, Uri uri) {
                        // Posting through a view moves the emission onto the UI thread's message
                        // queue.
                        tvQrHint.post(new Runnable() {
                            @Override
                            public void run() {
                                emitter.onNext(path);
                            }
                        });
                    }
                });

            }
        }).compose(RxScheduler.Obs_io_main())
                .as(bindAutoDispose())
                .subscribe(new SuccessObserver<String>() {
                    @Override
                    public void onFail(Throwable e) {
                        ToastUtils.show("保存图片失败");
                    }

                    @Override
                    public void onSuccess(String path) {
                        ToastUtils.show("已保存到相册");
                    }
                });
    }


    @OnClick({R.id.tv_retry, R.id.tv_save, R.id.tv_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_retry:
                // Restarts from the config fetch, not just the rendering, since the failure may
                // have come from either step.
                generateQr();
                break;
            case R.id.tv_save:
                if(qrBitmap==null){
                    ToastUtils.show("获取二维码信息失败");
                }else {
                    // File name embeds the garden id, e.g. id "42" gives garden_invite_42.jpg, so
                    // each garden keeps one saved image that later saves overwrite.
                    saveBitmap(qrBitmap, "garden_invite_" + gardenId + ".jpg");
                }
                break;
            case R.id.tv_share:
                if(qrBitmap!=null) {
                    HLog.d("onViewClicked(qrUrl)-->>" + qrUrl);
                    ShareUtil.get().sharePicDialog(this, qrBitmap);
                }else {
                    ToastUtils.show("获取二维码信息失败");
                }

                break;
            default:
                break;
        }
    }
}
