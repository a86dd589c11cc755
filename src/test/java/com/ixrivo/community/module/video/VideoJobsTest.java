/*
 * Exercises the recording, publishing, seed-circle and page-camera screens against StandInServer,
 * checking both the screens and what VideoEndpoints and EnterpriseEndpoints stored. Most tests log
 * in with login(), open a plain host Activity, call the screen's static start method and then
 * launch the screen from the recorded intent with openNext. Views are driven with click and type,
 * each of which idles the main looper, while waitFor polls for answers that arrive on other
 * threads. Posts are found by taking the size of VideoEndpoints.posts() before publishing and
 * reading the entry at that index afterwards. tearDown destroys every controller in the opened
 * list and clears the login.
 */
package com.ixrivo.community.module.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.ixrivo.community.R;
import com.ixrivo.community.common.bean.WebImgBean;
import com.ixrivo.community.common.event.OnCameraTakePhotoEvent;
import com.ixrivo.community.common.event.OnCloseRecognizeEvent;
import com.ixrivo.community.module.my.login.model.LoginModel;
import com.ixrivo.community.util.UserUtil;
import com.ixrivo.hmmylib.constant.OssConstants;
import com.ixrivo.hmmylib.widget.tablayout.SegmentTabLayout;
import com.ixrivo.player.widget.BreakProgressView;
import com.ixrivo.standin.AccountEndpoints;
import com.ixrivo.standin.EnterpriseEndpoints;
import com.ixrivo.standin.StandInServer;
import com.ixrivo.standin.VideoEndpoints;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * Recording, publishing a video or pictures, a seed-circle post and the page's camera, each through
 * its own screen against the stand-in back end (VOD upload, object store, posts).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {

    /**
     * Every controller launched through open(), in launch order; the recognize test relies on that
     * order.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StandInServer.start();
        // Granted up front so the camera and picker screens never stop to ask for permission.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already destroyed
            }
        }
        UserUtil.clearUserInfo();
        idle();
    }

    // J11: segments at two speeds, delete the last one, save → the combined video goes to publishing
    @Test
    public void recordVideo_segmentsDeleteAndSave() {
        RecordVideoActivity a = open(RecordVideoActivity.class, null);
        BreakProgressView bar = a.findViewById(R.id.record_pb);
        // The progress bar counts milliseconds, up to 60 seconds of recording.
        assertEquals(60_000, bar.getMax());

        record(a, 1500);
        int first = bar.getCurrentProgress();
        // 1500 ms at the default speed adds between 1500 and 1599 to the progress.
        assertTrue(first >= 1500 && first < 1600);
        click(a, R.id.switch_speed_linear);
        ((SegmentTabLayout) a.findViewById(R.id.btn_speed)).getChildAt(0).performClick(); // 极慢: 3x
        record(a, 1000);
        // At this speed 1000 ms recorded adds between 2990 and 3199, about three times the time
        // spent.
        assertTrue(bar.getCurrentProgress() - first >= 2990 && bar.getCurrentProgress() - first < 3200);
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_delete).getVisibility());

        click(a, R.id.btn_delete);
        // The delete asks first; its confirm button removes the last segment.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        idle();
        // With the slow segment gone, the progress drops back to the first segment's value.
        assertEquals(first, bar.getCurrentProgress());

        ((SegmentTabLayout) a.findViewById(R.id.btn_speed)).getChildAt(2).performClick();
        record(a, 700);
        int total = bar.getCurrentProgress();
        assertTrue(total - first >= 700);
        click(a, R.id.record_save);
        // Saving combines the segments, then finishes the screen and starts publishing.
        waitFor(a::isFinishing);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PublishVideoActivity.class.getName(), next.getComponent().getClassName());
        // The duration passed on is the progress total in milliseconds.
        assertEquals(total, next.getLongExtra("keyDuration", 0));
        assertTrue(new File(next.getStringExtra("keyPath")).length() > 0);
    }

    // J12 (video): cover frame, topic, VOD upload with its progress dialog, cover upload, insert
    @Test
    public void publishVideo_coverTopicUploadAndInsert() throws IOException {
        int me = login();
        // 300 KiB of random bytes, which is all an upload needs here.
        File video = file("clip.mp4", 300 * 1024);
        for (int i = 0; i < 10; i++) {
            // Ten frames, one every 1.2 seconds (the time is in microseconds), covering the
            // 12-second clip.
            ShadowMediaMetadataRetriever.addFrame(video.getPath(), i * 1200 * 1000L, picture(Color.rgb(20 * i, 120, 60)));
        }
        Activity host = host();
        PublishVideoActivity.start(host, video.getPath(), 12_000);
        PublishVideoActivity a = openNext(host, PublishVideoActivity.class);
        type(a, "春天种的月季开花了");

        // Tapping the duration label opens the cover picker dialog.
        click(a, R.id.video_duration);
        Dialog cover = ShadowDialog.getLatestDialog();
        RecyclerView thumbs = cover.findViewById(R.id.rv_thumb);
        // The thumbnails are decoded off the main thread, so the wait also covers the fourth one's
        // bitmap.
        waitFor(() -> thumbs.getAdapter().getItemCount() == 10 && ((com.ixrivo.community.module.video.adapter.VideoThumbAdapter) thumbs.getAdapter()).getItem(3).getBitmap() != null);
        item(thumbs, 3).performClick();
        cover.findViewById(R.id.tv_save).performClick();
        // Saving the cover puts the chosen frame into the screen's image view as a bitmap.
        waitFor(() -> a.imgVideo.getDrawable() instanceof BitmapDrawable);

        click(a, R.id.tv_choice_type);
        // The topic dialog appears only after its topics load.
        waitFor(() -> shown(R.id.rv_topic) != null);
        item(shown(R.id.rv_topic), 1).performClick();
        assertEquals("#园林设计 ", text(a, R.id.tv_topic));

        int before = VideoEndpoints.posts().size();
        click(a, R.id.tv_publish);
        waitFor(() -> VideoEndpoints.posts().size() > before);
        // The new post is the first entry added after the count read before publishing.
        Map<String, Object> post = VideoEndpoints.posts().get(before);
        assertEquals("video", post.get("kind"));
        assertEquals(me, post.get("memberId"));
        assertEquals("春天种的月季开花了", post.get("content"));
        assertEquals(1, ((List<?>) post.get("pictures")).size());
        // The chosen topic is sent as id 12.
        assertEquals(12, ((List<?>) post.get("topics")).get(0));
        VideoEndpoints.Video uploaded = VideoEndpoints.video((String) post.get("videoId"));
        // The VOD upload received the whole file; the status then has to reach Normal.
        assertEquals(video.length(), uploaded.size());
        waitFor(() -> "Normal".equals(uploaded.status));
        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    // The cover frames are read on threads that end once they are read
    @Test
    public void publishVideo_coverFrameThreadsEnd() throws IOException {
        File video = file("frames.mp4", 4096);
        // Threads alive before the screen opens, so only threads started afterwards are checked.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        Activity host = host();
        PublishVideoActivity.start(host, video.getPath(), 3000);
        openNext(host, PublishVideoActivity.class);
        // Pool threads from Executors are named pool-N-thread-M; the wait ends once every such
        // thread started since the snapshot has ended.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> !before.contains(t) && t.getName().startsWith("pool-")));
    }

    // J11 photo mode + J12 (pictures): the shutter takes a photo that is published as a picture post
    @Test
    public void takePhoto_publishedAsPicturePost() {
        int me = login();
        RecordVideoActivity r = open(RecordVideoActivity.class, null);
        click(r, R.id.tv_capture);
        // Photo mode sets the progress maximum to zero, turning recording off.
        assertEquals(0, ((BreakProgressView) r.findViewById(R.id.record_pb)).getMax());
        // In photo mode the shutter takes one picture, then finishes the screen and starts
        // publishing with it.
        click(r, R.id.btn_record);
        waitFor(r::isFinishing);
        PublishVideoActivity a = openNext(r, PublishVideoActivity.class);
        assertEquals("共1张", text(a, R.id.video_duration));

        type(a, "院子里的新苗");
        int before = VideoEndpoints.posts().size();
        click(a, R.id.tv_publish);
        waitFor(() -> VideoEndpoints.posts().size() > before);
        Map<String, Object> post = VideoEndpoints.posts().get(before);
        assertEquals("pictures", post.get("kind"));
        assertEquals(me, post.get("memberId"));
        assertEquals(1, ((List<?>) post.get("pictures")).size());
        String url = (String) ((List<?>) post.get("pictures")).get(0);
        // Picture URLs are the bucket's host plus the object key, so cutting the prefix leaves the
        // key to look up in the object store.
        String prefix = "https://" + OssConstants.BUCKET_NURSERY_STOCK + "." + OssConstants.ENDPOINT + "/";
        assertNotNull(EnterpriseEndpoints.storedObject(OssConstants.BUCKET_NURSERY_STOCK, url.substring(prefix.length())));
    }

    // J13: a picked photo in the grid, text, the post type from the server, upload and insert
    @Test
    public void publishSeedCircle_photoTypeAndInsert() throws IOException {
        int me = login();
        Activity host = host();
        PublishSeedCircleActivity.start(host);
        PublishSeedCircleActivity a = openNext(host, PublishSeedCircleActivity.class);
        RecyclerView grid = a.findViewById(R.id.photoRv);
        // With no photos yet, the grid holds only the add tile.
        item(grid, 0).performClick(); // the add tile
        idle();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = file("seedling.jpg", 2048);
        // Delivers the picked file as the picker's result.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();
        // The picked photo plus the add tile.
        assertEquals(2, grid.getAdapter().getItemCount());

        type(a, "分享一下今年的苗木长势");
        click(a, R.id.tv_publish);
        // Publishing first asks for a post type, offered as an AlertDialog list whose entries come
        // from the server.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView types = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(4, types.getCount());
        assertEquals("养护知识", types.getItemAtPosition(2));
        // Choosing the third type lets the upload and insert go ahead.
        types.performItemClick(types.getAdapter().getView(2, null, types), 2, 2);

        int before = VideoEndpoints.posts().size();
        waitFor(() -> VideoEndpoints.posts().size() > before);
        Map<String, Object> post = VideoEndpoints.posts().get(before);
        assertEquals("seedCircle", post.get("kind"));
        assertEquals(me, post.get("memberId"));
        assertEquals("养护知识", post.get("type"));
        assertEquals(1, ((List<?>) post.get("pictures")).size());
        waitFor(() -> "发布动态成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    // J14: the page's camera takes a photo and hands it to the page as Base64, then closes
    @Test
    public void recognize_photoGoesToThePageAsBase64() {
        PageListener page = new PageListener();
        // Registered on the default bus and removed in finally, so it cannot receive events in
        // later tests.
        EventBus.getDefault().register(page);
        try {
            Activity host = host();
            RecognizeActivity.start(host, 1, 2);
            RecognizeActivity a = openNext(host, RecognizeActivity.class);
            assertEquals("拍照", text(a, R.id.tv_title));
            // The camera-switch control is hidden on this screen.
            assertEquals(View.GONE, a.findViewById(R.id.switch_camera_linear).getVisibility());
            click(a, R.id.btn_record);
            waitFor(() -> page.photos != null);
            assertEquals(1, page.photos.size());
            // Read through Gson's JSON view of the bean, taking its img field.
            String img = new Gson().toJsonTree(page.photos.get(0)).getAsJsonObject().get("img").getAsString();
            assertTrue(Base64.decode(img, Base64.DEFAULT).length > 0);
            assertTrue(a.isFinishing());
            // Index 1 is RecognizeActivity, index 0 the host; destroying it must send the close
            // event to the page.
            opened.get(1).pause().stop().destroy();
            assertTrue(page.closed);
        } finally {
            EventBus.getDefault().unregister(page);
        }
    }

    // A picked photo that cannot be compressed: the preview runs again and the shutter still works
    @Test
    public void recognize_failedCompressionLeavesTheScreenUsable() {
        PageListener page = new PageListener();
        EventBus.getDefault().register(page);
        try {
            Activity host = host();
            RecognizeActivity.start(host, 1, 2);
            RecognizeActivity a = openNext(host, RecognizeActivity.class);
            // Opens the picker; the file handed back does not exist, so compressing it fails.
            click(a, R.id.pre_img);
            Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
            shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(app.getCacheDir(), "gone.jpg"))));
            waitFor(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()));
            // After the failure the camera preview is running again.
            assertTrue(shadowOf(a.getRecordView().getCamera()).isPreviewing());
            click(a, R.id.btn_record);
            waitFor(() -> page.photos != null);
        } finally {
            EventBus.getDefault().unregister(page);
        }
    }

    // The checks before anything is uploaded: consent, then text
    @Test
    public void publish_refusedWithoutTextOrConsent() throws IOException {
        login();
        ArrayList<String> pictures = new ArrayList<>();
        pictures.add(file("a.jpg", 1024).getPath());
        Activity host = host();
        PublishVideoActivity.start(host, pictures);
        PublishVideoActivity a = openNext(host, PublishVideoActivity.class);
        int before = VideoEndpoints.posts().size();

        click(a, R.id.tv_publish);
        assertEquals("请输入文字描述", ShadowToast.getTextOfLatestToast());
        type(a, "有字了");
        // Clicking the agreement icon leaves consent unset, so publishing is then refused with the
        // agreement message.
        click(a, R.id.img_user_service);
        click(a, R.id.tv_publish);
        assertEquals("请先阅读并同意《示例平台苗木圈协议》!", ShadowToast.getTextOfLatestToast());
        // Both refusals happen before any upload, so no post was stored.
        assertEquals(before, VideoEndpoints.posts().size());
    }

    // An upload failure: the VOD service refuses an upload auth without a login
    @Test
    public void publishVideo_uploadRefusedShowsWhy() throws IOException {
        File video = file("nologin.mp4", 4096);
        Activity host = host();
        PublishVideoActivity.start(host, video.getPath(), 3000);
        PublishVideoActivity a = openNext(host, PublishVideoActivity.class);
        type(a, "没登录也想发");
        click(a, R.id.tv_publish);
        // Without a login, the upload auth request is refused and the screen reports it.
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Any dialog still showing must not be the upload progress dialog.
            assertFalse(d.isShowing() && d.findViewById(R.id.pb_upload) != null); // the upload dialog is closed
        }
        assertEquals("登录已失效，请重新登录", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    /** Receives what the camera screen sends to the web page. */
    public static class PageListener {
        /**
         * Stays null until the camera sends its photos, which is what the tests poll on.
         */
        List<WebImgBean> photos;
        boolean closed;

        @Subscribe
        public void onPhotos(OnCameraTakePhotoEvent event) {
            photos = event.getImgArr();
        }

        @Subscribe
        public void onClose(OnCloseRecognizeEvent event) {
            closed = true;
        }
    }

    // ---- helpers ----

    private static final Random RANDOM = new Random();

    /** A new account, logged in as the app's login does; returns its member id. */
    private static int login() {
        // 100000000 + nextInt(899999999) gives 9 digits, so phones run from 13100000000 to
        // 13999999998.
        String phone = "13" + (100000000 + RANDOM.nextInt(899999999));
        AccountEndpoints.addAccount(phone, "video123", "拍客");
        // Logs in through the app's own LoginModel, waits for the answer and saves it as the
        // current user.
        UserUtil.saveUserInfo(new LoginModel().login(phone, "video123").blockingFirst(), true);
        idle();
        // The member id is read back from the server's account record.
        return AccountEndpoints.account(phone).memberId;
    }

    /** Presses the shutter, lets ms of recording pass, presses it again. */
    private static void record(Activity a, long ms) {
        click(a, R.id.btn_record);
        // Moves the main looper's clock forward by ms, running the recording timer's ticks for
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        click(a, R.id.btn_record);
    }

    private File file(String name, int size) throws IOException {
        // The nanoTime prefix keeps names unique when a test creates several files.
        File f = new File(app.getCacheDir(), System.nanoTime() + "-" + name);
        byte[] bytes = new byte[size];
        RANDOM.nextBytes(bytes);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(bytes);
        }
        return f;
    }

    private static Bitmap picture(int color) {
        // A small solid-colour frame; the colours differ so each frame is told apart.
        Bitmap b = Bitmap.createBitmap(32, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /** The view with this id in a dialog being shown, or null. */
    private static <T extends View> T shown(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only dialogs still showing count; the first match is returned.
            if (d.isShowing() && d.findViewById(id) != null) {
                return d.findViewById(id);
            }
        }
        return null;
    }

    private static View item(RecyclerView rv, int position) {
        // Lays the list out 1080 by 2000 pixels so its early rows get holders without a window.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 2000);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        // A missing holder fails at once rather than with a null pointer later.
        assertNotNull(h);
        return h.itemView;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idles so whatever the click posted has run before the caller checks.
        idle();
    }

    private static void type(Activity a, String text) {
        ((EditText) a.findViewById(R.id.et_content)).setText(text);
        idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        idle();
        return c.get();
    }

    /** The screen the jobs are started from (the web page's activity in the app). */
    private Activity host() {
        // A bare Activity is enough to start the screens from.
        return open(Activity.class, null);
    }

    private <T extends Activity> T openNext(Activity from, Class<T> cls) {
        // Takes the intent the screen started, once; its extras carry the job's arguments.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return open(cls, next);
    }

    private static void idle() {
        // Drains the tasks queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) {
        // Polls for up to ten seconds, idling the main looper and sleeping 20 ms between checks,
        // and fails with the latest toast when time runs out.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
