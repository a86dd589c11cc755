package com.ixrivo.community.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.ixrivo.community.common.oss.STSGetter;
import com.ixrivo.community.common.oss.UploadBean;
import com.ixrivo.hmmylib.constant.OssConstants;
import com.ixrivo.hmmylib.network.RxScheduler;
import com.ixrivo.hmmylib.network.observer.SuccessObserver;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.SelectionCreator;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Pictures: picking them from the phone (Matisse, behind the storage permission) and uploading them
 * to the object store (OSS).
 */
public class PhotoUtil {

    /**
     * The system property naming the object store endpoint (a URL) to upload to instead of
     * https://OssConstants.ENDPOINT.
     */
    public static final String OSS_ENDPOINT_PROPERTY = "community.ossEndpoint";
    private static final String STS_PATH = "fileServer/StsRpc/stsResult";

    /** Starts the pick once the storage permission is granted; a refusal goes to the listener. */
    private static void pickBehindStorage(Activity activity, final SelectionCreator creator, final int requestCode, final PermissionDenyListener listener) {
        XXPermissions.with(activity)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            creator.forResult(requestCode);
                        } else if (listener != null) {
                            listener.onDeny(false);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (listener != null) {
                            listener.onDeny(never);
                        }
                    }
                });
    }

    /**
     * Picks one picture; the path comes back to the activity's onActivityResult(requestCode), read
     * with Matisse.obtainPathResult.
     *
     * @param capture whether the picker may offer the camera (the picker here offers none)
     */
    public static void pickPhoto(final Activity activity, boolean capture, final int requestCode, final PermissionDenyListener listener) {
        pickBehindStorage(activity, Matisse.from(activity).choose(MimeType.ofImage()).maxSelectable(1), requestCode, listener);
    }

    /**
     * Picks up to max pictures; the paths come back to the activity's onActivityResult(requestCode),
     * read with Matisse.obtainPathResult.
     *
     * @param capture   whether the picker may offer the camera (the picker here offers none)
     * @param countable whether picks are numbered in the picker (the system picker does not number)
     */
    public static void pickPhoto(final Activity activity, final int requestCode, boolean capture, boolean countable, final int max, final PermissionDenyListener listener) {
        pickBehindStorage(activity, Matisse.from(activity).choose(MimeType.ofImage()).maxSelectable(max), requestCode, listener);
    }

    /**
     * Picks pictures (up to max) or one video; the choice comes back as an OnSelectBothEvent on
     * EventBus, not through onActivityResult.
     */
    public static void pickBoth(final Activity activity, final int requestCode, boolean capture, final int max, final PermissionDenyListener listener) {
        pickBehindStorage(activity, Matisse.from(activity).choose(MimeType.ofAll()).maxSelectable(max).postSelectBothEvent(), requestCode, listener);
    }

    /**
     * Uploads the pictures (each bean's compressed file if it has one, else its original) to the
     * bucket under their object keys, one after another on an io thread, with temporary
     * credentials from STSGetter. The callback runs on the main thread: onSuccess with all beans,
     * or onFail with the first failure's message.
     */
    public static void upLoadPhoto(final Activity activity, final String bucket, final List<UploadBean> list, final UpLoadCallback callback) {
        final String endpoint = System.getProperty(OSS_ENDPOINT_PROPERTY, "https://" + OssConstants.ENDPOINT);
        Observable.create(new ObservableOnSubscribe<List<UploadBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<UploadBean>> emitter) throws Exception {
                ClientConfiguration conf = new ClientConfiguration();
                conf.setConnectionTimeout(15 * 1000);
                conf.setSocketTimeout(15 * 1000);
                conf.setMaxErrorRetry(1);
                OSS oss = new OSSClient(activity.getApplicationContext(), endpoint, new STSGetter(STS_PATH), conf);
                List<UploadBean> done = new ArrayList<>();
                for (UploadBean bean : list) {
                    String path = TextUtils.isEmpty(bean.getZipUrl()) ? bean.getOriginUrl() : bean.getZipUrl();
                    oss.putObject(new PutObjectRequest(bucket, bean.getObjKey(), path));
                    done.add(bean);
                }
                emitter.onNext(done);
                emitter.onComplete();
            }
        }).compose(RxScheduler.<List<UploadBean>>Obs_io_main())
                .subscribe(new SuccessObserver<List<UploadBean>>() {
                    @Override
                    public void onSuccess(List<UploadBean> uploaded) {
                        if (!activity.isFinishing()) {
                            callback.onSuccess(uploaded);
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        if (!activity.isFinishing()) {
                            callback.onFail(e.getMessage());
                        }
                    }
                });
    }

    /**
     * web: where the camera saves a photo for the page (app pictures folder, shared through the
     * app's FileProvider).
     */
    public static CaptureStrategy getCaptureStrategy() {
        return new CaptureStrategy(false, ShareUtil.FILE_PROVIDER, "camera");
    }

    /**
     * web: picks pictures (up to max) or videos for the page's file input; the choice comes back to
     * the activity's onActivityResult(requestCode) (Matisse.obtainResult / obtainPathResult).
     */
    public static void pickBothForResult(final Activity activity, final int requestCode, boolean capture, final int max, final PermissionDenyListener listener) {
        pickBehindStorage(activity, Matisse.from(activity).choose(MimeType.ofAll()).maxSelectable(max), requestCode, listener);
    }

    /**
     * web: compresses each picture (longest side at most 1280 px, JPEG quality 80) into the cache's
     * "luban/<tag>" folder on an io thread and sets the bean's zipUrl; a file that is not a decodable
     * picture is kept as it is. The callback runs on the main thread.
     */
    public static void zipPhotoByLuBan(final Context context, final List<UploadBean> list, final String tag, final ZipCallBack callBack) {
        Observable.create(new ObservableOnSubscribe<List<UploadBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<UploadBean>> emitter) throws Exception {
                File dir = new File(context.getCacheDir(), "luban/" + tag);
                if (!dir.exists() && !dir.mkdirs()) {
                    throw new IOException("cannot create " + dir);
                }
                for (UploadBean bean : list) {
                    bean.setZipUrl(zip(bean.getOriginUrl(), dir));
                }
                emitter.onNext(list);
                emitter.onComplete();
            }
        }).compose(RxScheduler.<List<UploadBean>>Obs_io_main())
                .subscribe(new SuccessObserver<List<UploadBean>>() {
                    @Override
                    public void onSuccess(List<UploadBean> zipped) {
                        callBack.zipComplete(zipped);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        callBack.zipFail(e);
                    }
                });
    }

    private static String zip(String path, File dir) throws IOException {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            throw new IOException("no such picture: " + path);
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        if (longest <= 0) {
            return path;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (longest / (options.inSampleSize * 2) >= 1280) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        File out = new File(dir, System.currentTimeMillis() + "_" + new File(path).getName() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
        } finally {
            bitmap.recycle();
        }
        return out.getAbsolutePath();
    }

    public interface ZipCallBack {
        void zipComplete(List<UploadBean> zipBeanList);

        void zipFail(Throwable e);
    }

    public interface PermissionDenyListener {
        /**
         * @param isNeverAsk the permission can no longer be asked for
         */
        void onDeny(boolean isNeverAsk);
    }

    public interface UpLoadCallback {
        void onSuccess(List<UploadBean> successList);

        void onFail(String errorMessage);
    }
}
