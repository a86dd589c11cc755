/*
 * Shows a company invite QR code and lets the user retry, save or share it. generateQr zips two
 * config requests into a service id, which must be exactly five characters long. generateBitmap
 * then asks the server for the invite payload and builds a QR image from a URL that combines the
 * payload with the service id. It passes that image to QrUtil.addLogo together with the company
 * icon or the app logo, then shows the result. The service id, payload and final bitmap are kept
 * in fields. Save and share refuse to act until the bitmap exists, and share also needs the
 * payload. A failure in either stage shows a toast and reveals the retry button.
 */
package com.ixrivo.community.module.my.enterprise;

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

import com.bumptech.glide.Glide;
import com.ixrivo.baselib.util.HLog;
import com.ixrivo.baselib.util.StringUtil;
import com.ixrivo.baselib.util.ToastUtils;
import com.ixrivo.baselib.util.UnitUtils;
import com.ixrivo.community.R;
import com.ixrivo.community.app.CommunityApp;
import com.ixrivo.community.base.BaseMvpActivity;
import com.ixrivo.community.common.bean.QrAppIdResult;
import com.ixrivo.community.common.bean.QrAppServiceIdResult;
import com.ixrivo.community.common.http.HttpUtil;
import com.ixrivo.community.util.ConfigUtil;
import com.ixrivo.community.util.PicLoader;
import com.ixrivo.community.util.ShareUtil;
import com.ixrivo.hmmylib.bean.BaseHintResult;
import com.ixrivo.hmmylib.constant.Constants;
import com.ixrivo.hmmylib.network.RxScheduler;
import com.ixrivo.hmmylib.network.observer.SuccessObserver;
import com.ixrivo.qr.qrcode.util.QrUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * 企业邀请二维码
 */
public class EnterpriseInviteActivity extends BaseMvpActivity {

    private static final String KEY_ID = "key_id";
    private static final String KEY_NAME = "name";
    private static final String KEY_ICON = "icon";

    public static void start(Context context, int companyId, String companyName, String companyIcon) {
        Intent intent = new Intent(context, EnterpriseInviteActivity.class);
        intent.putExtra(KEY_ID, companyId);
        intent.putExtra(KEY_NAME, companyName);
        intent.putExtra(KEY_ICON, companyIcon);
        context.startActivity(intent);
    }

    @BindView(R.id.img_qr)
    ImageView imgQr;
    @BindView(R.id.tv_qr_hint)
    TextView tvQrHint;
    @BindView(R.id.tv_retry)
    TextView tvRetry;

    private int companyId;
    private String companyName;
    private String companyIcon;

    /**
     * Set from the two config calls before generateBitmap runs, and reused to rebuild the QR URL
     * when sharing.
     */
    private String serviceId;
    /**
     * Invite payload returned by the server; sharing requires it as well as qrBitmap.
     */
    private String qrData;
    /**
     * The finished QR image with its logo, set only after a successful build; save and share check
     * it for null.
     */
    private Bitmap qrBitmap;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_enterprise_invite;
    }

    @Override
    protected String getPageTitle() {
        return "邀请二维码";
    }

    @Override
    protected void initView() {
        // A missing id extra falls back to 0.
        companyId = getIntent().getIntExtra(KEY_ID, 0);
        companyName = getIntent().getStringExtra(KEY_NAME);
        companyIcon = getIntent().getStringExtra(KEY_ICON);

        // The QR build starts as soon as the views are set up.
        generateQr();
    }

    private void generateQr() {
        showLoading();

        // zip waits for one result from each config call and combines them. If either call errors,
        // or an empty data list makes get(0) throw, the error reaches onFail.
        Observable.zip(ConfigUtil.getQrAppConfig(), ConfigUtil.getQrAppServiceConfig("companyInvite"), new BiFunction<QrAppIdResult, QrAppServiceIdResult, String>() {
            @Override
            public String apply(QrAppIdResult qrAppIdResult, QrAppServiceIdResult qrAppServiceIdResult) throws Exception {
                String appNo = qrAppIdResult.getData().get(0).getAppCode();
                String serviceNo = qrAppServiceIdResult.getData().get(0).getAppServiceCode();
                // Plain concatenation. For example, a 2-character app code plus a 3-character
                // service code gives the 5 characters that onSuccess checks.
                return appNo + serviceNo;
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
                        // An empty result or any other length counts as failure. Loading stays on
                        // after a pass because generateBitmap hides it when it finishes.
                        if (StringUtil.isNotEmpty(result) && result.length() == 5){
                            serviceId = result;
                            generateBitmap();
                        }else {
                            generateQrFail("生成二维码失败");
                        }
                    }
                });
    }

    private void generateBitmap(){
        Map<String, Object> options = new HashMap<>();
        options.put("companyId", companyId);
        HttpUtil.userApi().enterpriseInvite(options)
                .flatMap(new Function<BaseHintResult, ObservableSource<Bitmap>>() {
                    @Override
                    public ObservableSource<Bitmap> apply(BaseHintResult baseHintResult) throws Exception {
                        // Only a success code leads to a bitmap. Any other code becomes an error
                        // carrying the server's message, which onFail shows as the toast.
                        if (baseHintResult.getResultCode() == Constants.MESSAGE_CODE_SUCCESS) {
                            qrData = baseHintResult.getData();
                            // The QR encodes the URL built from the service id and the payload,
                            // not the payload alone.
                            String qrUrl = ConfigUtil.getQrUrl(serviceId,qrData);

                            // This local shadows the field; the field is set only in onSuccess
                            // below, after the logo has been added.
                            Bitmap qrBitmap = QrUtil.createQRCodeBitmap(qrUrl, UnitUtils.dp2px(175), UnitUtils.dp2px(175));
                            Bitmap iconBitmap = null;
                            // A blank icon or a failed load leaves iconBitmap null, and the app logo
                            // is used instead.
                            if (StringUtil.isNotEmpty(companyIcon)){
                                try {
                                    // submit().get() blocks the thread running this step until
                                    // Glide finishes loading. If the load throws, the exception is
                                    // only printed and the app logo is used instead.
                                    iconBitmap = Glide.with(CommunityApp.getApp()).asBitmap().load(companyIcon).centerCrop().submit().get();
                                } catch (ExecutionException e) {
                                    e.printStackTrace();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The chosen image goes to addLogo together with the 0.25 ratio
                            // argument.
                            final Bitmap logoBitmap = QrUtil.addLogo(qrBitmap, iconBitmap == null ? BitmapFactory.decodeResource(EnterpriseInviteActivity.this.getResources(), R.mipmap.logo) : iconBitmap, 0.25f);

                            // Wraps the finished bitmap in an Observable so that flatMap can
                            // return it.
                            return Observable.create(new ObservableOnSubscribe<Bitmap>() {
                                @Override
                                public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                                    emitter.onNext(logoBitmap);
                                }
                            });
                        }
                        return Observable.create(new ObservableOnSubscribe<Bitmap>() {
                            @Override
                            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                                emitter.onError(new Exception(baseHintResult.getResultMsg()));
                            }
                        });
                    }
                })
                .compose(RxScheduler.Obs_io_main())
                .as(bindAutoDispose())
                .subscribe(new SuccessObserver<Bitmap>() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        hideLoading();

                        qrBitmap = bitmap;
                        PicLoader.get().with(EnterpriseInviteActivity.this).loadImage(imgQr, bitmap);

                        // A successful build hides the retry button that an earlier failure may
                        // have shown.
                        tvRetry.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        generateQrFail(e.getMessage());
                    }
                });
    }

    /**
     * Failure path shared by both stages: it stops loading, shows the message and reveals retry.
     */
    private void generateQrFail(String message) {
        hideLoading();

        ToastUtils.show(message);
        tvRetry.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initPresenter() {
    }

    @OnClick({R.id.tv_retry, R.id.tv_save, R.id.tv_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_retry:
                // Retry reruns the whole chain, including the config lookup.
                generateQr();
                break;
            case R.id.tv_save:
                if (qrBitmap ==null){
                    ToastUtils.show("获取二维码信息失败");
                    return;
                }
                // Saving needs only the bitmap. The file name includes the company id, so saving
                // again for the same company replaces the earlier file.
                saveBitmap(qrBitmap, "company_invite_" + companyId + ".jpg");
                break;
            case R.id.tv_share:
                // Sharing needs both the payload and the bitmap; the logged URL is the same one
                // the QR encodes.
                if (!StringUtil.isNotEmpty(qrData) || qrBitmap ==null){
                    ToastUtils.show("获取二维码信息失败");
                    return;
                }

                HLog.d("onViewClicked(qrUrl)-->>"+ConfigUtil.getQrUrl(serviceId,qrData));
                ShareUtil.get().sharePicDialog(this,qrBitmap);
                break;
        }
    }

    /**
     * 保存图片到相册
     */
    public void saveBitmap(Bitmap bitmap,String fileName) {
        // The file is written and scanned inside the Observable, and the success toast appears
        // only after the media scanner reports back.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // Writes to the Pictures folder under the external storage root and creates the
                // folder if it is missing.
                String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_PICTURES;
                File appDir = new File(sdCardPath);
                if (!appDir.exists()) {
                    appDir.mkdirs();
                }

                File file = new File(sdCardPath, fileName);
                // An existing file with the same name is deleted first, so the new JPEG replaces
                // it.
                if (file.exists())
                    file.delete();
                file.createNewFile();

                FileOutputStream outputStream = new FileOutputStream(file);
                try {
                    // JPEG at quality 100; the finally block closes the stream even if compress or
                    // flush throws.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    outputStream.flush();
                } finally {
                    outputStream.close();
                }

                // Registers the file with the media scanner so the gallery lists it; the scan
                // callback supplies the path emitted to onSuccess.
                MediaScannerConnection.scanFile(EnterpriseInviteActivity.this, new String[]{file.getAbsolutePath()}, new String[]{"image/jpg"}, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        // The scan callback is posted through a view, so the emit runs on the UI
                        // thread.
                        tvQrHint.post(new Runnable() {
                            @Override
                            public void run() {
                                emitter.onNext(path);
                            }
                        });
                    }
                });
            }
        })
                .compose(RxScheduler.Obs_io_main())
                .as(bindAutoDispose())
                .subscribe(new SuccessObserver<String>() {
                    @Override
                    public void onSuccess(String path) {
                        ToastUtils.show("已保存到相册");
                    }

                    @Override
                    public void onFail(Throwable e) {
                        ToastUtils.show("保存图片失败");
                    }
                });
    }
}
