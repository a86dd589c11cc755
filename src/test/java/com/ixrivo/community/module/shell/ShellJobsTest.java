/*
 * Drives the shell screens, the garden alert list in MainActivity, the boot-ad prefetch and the
 * icon database under Robolectric, with StandInServer answering every HTTP call. HostActivity
 * embeds ShellFragment, and the tests work it by clicking bottom tabs, waiting for lists to fill
 * and opening each detail screen from the intent the previous screen started. Every activity goes
 * through open(), which records its controller in the opened list so tearDown can destroy it and
 * clear the login before the next test. Network answers arrive off the main thread, so waitFor
 * keeps draining the main looper and polling until a condition holds or ten seconds pass. Results
 * are checked both on screen and in what the ShellEndpoints and AccountEndpoints state recorded.
 */
package com.ixrivo.community.module.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivo.baselib.util.Md5Utils;
import com.ixrivo.community.MainActivity;
import com.ixrivo.community.HostServices;
import com.ixrivo.community.R;
import com.ixrivo.community.common.ad.AdUtil;
import com.ixrivo.community.common.db.DbHelperImpl;
import com.ixrivo.community.common.event.OnLoginEvent;
import com.ixrivo.community.common.http.HttpUtil;
import com.ixrivo.community.common.shell.SWikiDetailResult;
import com.ixrivo.community.common.web.WebViewActivity;
import com.ixrivo.community.module.garden.GardenConstant;
import com.ixrivo.community.module.message.MessageFragment;
import com.ixrivo.community.module.message.bean.GardenResult;
import com.ixrivo.community.module.shell.adapter.WikiDetailAdapter;
import com.ixrivo.community.module.shell.home.CoupeDetailActivity;
import com.ixrivo.community.module.shell.home.SHomeFragment;
import com.ixrivo.community.module.shell.my.SMyFragment;
import com.ixrivo.community.module.shell.wiki.SWikiFragment;
import com.ixrivo.community.module.shell.wiki.WikiDetailActivity;
import com.ixrivo.community.util.UserUtil;
import com.ixrivo.hmmylib.dao.IconBean;
import com.ixrivo.hmmylib.dao.greendao.IconBeanDao;
import com.ixrivo.hmmylib.widget.bottombar.BottomBarLayout;
import com.ixrivo.standin.AccountEndpoints;
import com.ixrivo.standin.ShellEndpoints;
import com.ixrivo.standin.StandInServer;
import com.ixrivo.updatelib.event.OnBeforeCheckUpdateEvent;
import com.liulishuo.filedownloader.FileDownloader;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;

/**
 * The shell screens, the garden alert messages, the boot-ad prefetch and the icon database, each
 * through its own screen or class against the stand-in back end.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

    /** Hosts the shell the way the main screen would when the app runs as a shell. */
    public static class HostActivity extends AppCompatActivity {
        /**
         * Generated once when the class is initialised, so the same id is used on recreation and
         * by shell() to look the fragment up again.
         */
        static final int CONTAINER = View.generateViewId();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Set before super.onCreate so the decor and the fragment views added afterwards
            // inflate under this theme.
            setTheme(R.style.AppTheme_NoActionBar);
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            // The fragment transaction below and shell() both address the shell through this id.
            root.setId(HostActivity.CONTAINER);
            setContentView(root);
            // On recreation the FragmentManager restores ShellFragment by itself; adding it again
            // here would leave two shells in the container.
            if (savedInstanceState == null) {
                // commitNow attaches the shell before onCreate returns, so a test can call
                // shell(host) straight after open() without idling first.
                getSupportFragmentManager().beginTransaction().add(HostActivity.CONTAINER, ShellFragment.newInstance()).commitNow();
            }
        }
    }

    /**
     * Filled by open() and by the recreate test, and read only by tearDown.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        // Runs before every test, so HttpUtil calls made by any screen below reach the
        // StandInServer endpoints.
        StandInServer.start();
    }

    @After
    public void tearDown() {
        // Controllers are torn down in the order they were opened.
        for (ActivityController<?> c : opened) {
            try {
                // A controller the test already destroyed throws here; that exception is swallowed
                // so the remaining controllers are still torn down.
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already destroyed
            }
        }
        // Clears the login so the next test starts logged out, then idles so work posted during
        // destruction runs now rather than in the next test.
        UserUtil.clearUserInfo();
        idle();
    }

    // J1: the shell host, its tabs and its events
    @Test
    public void shellHost_tabsSwitchAndEventsArrive() {
        HostActivity host = open(HostActivity.class, null);
        ShellFragment shell = shell(host);
        // Tab fragments are registered under their class name as tag, which is how every lookup
        // here finds them.
        Fragment home = shell.getChildFragmentManager().findFragmentByTag(SHomeFragment.class.getName());
        assertTrue(home != null && home.isVisible());

        tab(host, 1);
        Fragment wiki = shell.getChildFragmentManager().findFragmentByTag(SWikiFragment.class.getName());
        assertTrue(wiki.isVisible());
        assertTrue(home.isHidden());

        tab(host, 0);
        assertTrue(home.isVisible() && wiki.isHidden());
        // The my tab has not been clicked, so no my fragment exists yet; tab fragments appear only
        // once their tab is first chosen.
        assertEquals(null, shell.getMyFragment());

        EventBus.getDefault().post(new OnLoginEvent(true));
        EventBus.getDefault().post(new OnBeforeCheckUpdateEvent());
        idle();
        // After both events are delivered and the looper idles, the most recent dialog must be a
        // loading dialog that is still showing.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading != null && loading.isShowing());
        // Closed here so the dialog is gone before tearDown destroys the host.
        shell.hideLoading();
    }

    // the shell recreated (rotation): the restored tabs are reused, one of each, the first shown
    @Test
    public void shellHost_recreatedKeepsOneOfEachTab() {
        // Built directly instead of through open() because recreate() needs the controller itself;
        // it is still recorded for teardown.
        ActivityController<HostActivity> c = Robolectric.buildActivity(HostActivity.class).setup();
        opened.add(c);
        tab(c.get(), 1);
        c.recreate();
        idle();
        List<Fragment> tabs = shell(c.get()).getChildFragmentManager().getFragments();
        // Home plus wiki: two fragments, so the restored ones are reused and no second copy of
        // either tab is added.
        assertEquals(2, tabs.size());
        assertTrue(tabs.get(0) instanceof SHomeFragment && tabs.get(0).isVisible() && tabs.get(1).isHidden());
    }

    // J2: the two news lists of the home tab, paged
    @Test
    public void homeTab_recommendPagesAndMaintainFiltersPlate() {
        HostActivity host = open(HostActivity.class, null);
        RecyclerView recommend = list(host, 0);
        // At least 20 rows means the first page has arrived; the exact count is left open because
        // the adapter may add a footer row.
        waitFor(() -> recommend.getAdapter().getItemCount() >= 20);
        assertEquals("盆栽换土的方法（4）", text(recommend, 0, R.id.tit));

        // Scrolling to the last row triggers load-more; countRows ignores the footer, so the first
        // page plus the next page come to exactly 25 rows.
        recommend.scrollToPosition(recommend.getAdapter().getItemCount() - 1);
        waitFor(() -> countRows(recommend) == 25);

        ((android.view.ViewGroup) host.findViewById(R.id.dy_tab)).getChildAt(1).performClick();
        idle();
        RecyclerView maintain = list(host, 1);
        waitFor(() -> maintain.getAdapter().getItemCount() == 8);
        assertEquals("草坪夏季养护（4）", text(maintain, 0, R.id.tit));
    }

    // J3: the news detail with the pictures inside its text
    @Test
    public void newsDetail_showsArticleAndLoadsItsPictures() {
        HostActivity host = open(HostActivity.class, null);
        RecyclerView recommend = list(host, 0);
        waitFor(() -> recommend.getAdapter().getItemCount() > 0);
        // Tapping the first recommended row starts CoupeDetailActivity, which openNext then
        // launches from the recorded intent.
        recommend.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();

        CoupeDetailActivity detail = openNext(host, CoupeDetailActivity.class);
        TextView tvDetail = detail.findViewById(R.id.tv_detail);
        waitFor(() -> tvDetail.getText().length() > 0);
        assertEquals("详情", ((TextView) detail.findViewById(R.id.tv_head_title)).getText().toString());
        assertEquals("选择疏松透气的基质，换盆后放半阴处缓苗一周。", ((TextView) detail.findViewById(R.id.tv_sub)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.tv_author)).getText().toString().startsWith("园艺小编"));
        // Opening the detail counts exactly one click against item 25 on the server.
        assertEquals(1, ShellEndpoints.clicks(25));
        // Done once the single picture in the text is an ImageSpan whose drawable has been given a
        // non-zero width, which happens only after the picture loads.
        waitFor(() -> {
            ImageSpan[] spans = ((Spanned) tvDetail.getText()).getSpans(0, tvDetail.getText().length(), ImageSpan.class);
            return spans.length == 1 && spans[0].getDrawable().getBounds().width() > 0;
        });
    }

    // J4 + J5: the plant wiki, a category's breeds and a breed's detail
    @Test
    public void wiki_categoriesBreedsAndBreedDetail() {
        HostActivity host = open(HostActivity.class, null);
        tab(host, 1);
        RecyclerView left = host.findViewById(R.id.left);
        RecyclerView right = host.findViewById(R.id.right);
        TextView category = host.findViewById(R.id.tvc);
        // The right list has no adapter until the categories load, so the null check has to come
        // first.
        waitFor(() -> right.getAdapter() != null && right.getAdapter().getItemCount() == 3);
        assertEquals(4, left.getAdapter().getItemCount());
        assertEquals("乔木", category.getText().toString());
        assertEquals("银杏", text(right, 0, R.id.tit));

        // Picking the second category reloads the right list and the category label.
        left.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> "月季".equals(text(right, 0, R.id.tit)));
        assertEquals("灌木", category.getText().toString());
        TextView checked = left.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tit);
        // Opaque white text marks the checked category in the left list.
        assertEquals(0xffffffff, checked.getCurrentTextColor());

        right.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        WikiDetailActivity detail = openNext(host, WikiDetailActivity.class);
        TextView name = detail.findViewById(R.id.name);
        waitFor(() -> "月季".equals(name.getText().toString()));
        assertEquals("Rosa chinensis", ((TextView) detail.findViewById(R.id.lt)).getText().toString());
        assertEquals("yuè jì", ((TextView) detail.findViewById(R.id.py)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.tree)).getText().toString().endsWith("蔷薇科"));
        RecyclerView entries = detail.findViewById(R.id.rv);
        assertEquals(3, entries.getAdapter().getItemCount());
        assertEquals("形态特征", text(entries, 0, R.id.tit));
        RecyclerView parts = entries.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv);
        assertEquals("花", text(parts, 0, R.id.left));
        assertEquals("重瓣，四季开花", text(parts, 0, R.id.right));
    }

    // J5: a detail row bound again for an entry without values or parts keeps nothing of the last one
    @Test
    public void wikiDetail_reboundRowShowsOnlyItsEntry() {
        // Opened directly with breed id 1011, bypassing the wiki tab.
        WikiDetailActivity detail = open(WikiDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), WikiDetailActivity.class).putExtra("id", "1011"));
        RecyclerView entries = detail.findViewById(R.id.rv);
        waitFor(() -> entries.getAdapter() != null && entries.getAdapter().getItemCount() == 3);
        WikiDetailAdapter adapter = (WikiDetailAdapter) entries.getAdapter();
        // Appended after the three loaded entries, so it sits at position 3.
        adapter.addData(new SWikiDetailResult.DataBean.EntryDetailQueryListBean());
        // Called only for its measure and layout, which creates the view holder at position 0.
        text(entries, 0, R.id.tit);
        BaseViewHolder row = (BaseViewHolder) entries.findViewHolderForAdapterPosition(0);
        // Rebinding the holder that showed entry 0 with the empty entry must clear the text and
        // drop the inner adapter rather than keep entry 0's.
        adapter.bindViewHolder(row, 3);
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.con)).getText().toString());
        assertEquals(null, ((RecyclerView) row.itemView.findViewById(R.id.rv)).getAdapter());
    }

    // J6: the "my" tab is the web page of GardenConstant.MY
    @Test
    public void myTab_isTheMyWebPage() {
        HostActivity host = open(HostActivity.class, null);
        tab(host, 2);
        SMyFragment my = shell(host).getMyFragment();
        assertNotNull(my);
        assertTrue(my.isVisible());
        // The my tab passes GardenConstant.MY and its title through fragment arguments under keyId
        // and keyDesc.
        assertEquals(GardenConstant.MY, my.getArguments().getString("keyId"));
        assertEquals("我的", my.getArguments().getString("keyDesc"));
    }

    // J7 + J8: the garden alert list in the main screen, reloaded on login; toggling an alert; a garden's page
    @Test
    public void gardenAlerts_listAfterLogin_toggleAndOpenGarden() {
        // 10000000 + nextInt(89999999) gives 8 digits from 10000000 to 99999998, so phones run
        // from 13910000000 to 13999999998; a random one keeps accounts left by earlier tests from
        // clashing.
        String phone = "139" + (10000000 + new Random().nextInt(89999999));
        AccountEndpoints.Account owner = AccountEndpoints.addAccount(phone, "secret12", "园主");
        // The rose garden is added with true and 5, the pond with false and 0; the list later
        // shows the rose row as TYPE_OPEN with five alerts and the pond row as TYPE_CLOSE.
        ShellEndpoints.Garden rose = ShellEndpoints.addGarden(owner.memberId, "玫瑰园", true, 5);
        ShellEndpoints.Garden pond = ShellEndpoints.addGarden(owner.memberId, "荷塘", false, 0);

        MainActivity main = open(MainActivity.class, null);
        BottomBarLayout bar = main.findViewById(R.id.bottom_bar);
        // Bottom item 1 switches MainActivity to MessageFragment.
        bar.getBottomItem(1).performClick();
        idle();
        MessageFragment messages = (MessageFragment) fragmentOf(main, MessageFragment.class);
        RecyclerView list = messages.getView().findViewById(R.id.list_rv);
        // Logged out, the list stays empty and the login toast is shown.
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getAdapter().getItemCount());

        login(phone, "secret12");
        // Once the login is saved the list reloads, showing the owner's two gardens.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(GardenResult.TYPE_OPEN, list.getAdapter().getItemViewType(0));
        assertEquals("检测到5条预警消息", text(list, 0, R.id.tv_alert));
        assertEquals(GardenResult.TYPE_CLOSE, list.getAdapter().getItemViewType(1));

        // J8: turn the pond's alerts on
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.close_card).performClick();
        // The toggle asks first; confirm checks the message and presses the positive button.
        confirm("是否立开启预警");
        waitFor(() -> list.getAdapter().getItemViewType(1) == GardenResult.TYPE_OPEN);
        // The row flipping alone is not enough, so the garden's ifOpen flag on the server is
        // checked as well.
        assertTrue(ShellEndpoints.garden(pond.objectId).ifOpen);

        // and the rose garden's off, from its swipe menu
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.right).performClick();
        confirm("是否立即取消预警");
        waitFor(() -> list.getAdapter().getItemViewType(0) == GardenResult.TYPE_CLOSE);
        assertFalse(ShellEndpoints.garden(rose.objectId).ifOpen);

        // a garden's card opens its page
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.content).performClick();
        // Idles so the click's startActivity is recorded before the shadow is asked for it.
        idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void gardenAlerts_toggleAfterSessionLost_isRefusedAndCardKept() {
        String phone = "139" + (10000000 + new Random().nextInt(89999999));
        AccountEndpoints.Account owner = AccountEndpoints.addAccount(phone, "secret12", "园主");
        ShellEndpoints.Garden pond = ShellEndpoints.addGarden(owner.memberId, "荷塘", false, 0);
        // Logging in before MainActivity opens means the list loads at once, with no login event
        // needed.
        login(phone, "secret12");
        MainActivity main = open(MainActivity.class, null);
        MessageFragment messages = (MessageFragment) fragmentOf(main, MessageFragment.class);
        RecyclerView list = messages.getView().findViewById(R.id.list_rv);
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        UserUtil.clearUserInfo();
        // Called for its layout pass, which creates the row holder clicked next.
        text(list, 0, R.id.tv_name);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.close_card).performClick();
        confirm("是否立开启预警");
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // A refused toggle leaves the row closed both on screen and on the server.
        assertEquals(GardenResult.TYPE_CLOSE, list.getAdapter().getItemViewType(0));
        assertFalse(ShellEndpoints.garden(pond.objectId).ifOpen);
    }

    // J9: the boot ad picture is fetched, downloaded and its link kept
    @Test
    public void bootAd_prefetchKeepsPictureAndLink() {
        // FileDownloader as SdkUtil sets it up; Robolectric binds no service by itself, so the
        // library's own download service is handed to its bind.
        android.app.Application app = RuntimeEnvironment.getApplication();
        FileDownloader.setup(app);
        // Binds the downloader's service by hand; without this the prefetch download below never
        // runs.
        HostServices.bindDownloadService();

        AdUtil.get().start();
        String url = ShellEndpoints.pictureUrl("ad-2");
        // The MD5 of the picture URL keys both the stored link and the local file name.
        String md5 = Md5Utils.getMD5(url.getBytes());
        waitFor(() -> !"".equals(AdUtil.get().getLinkUrl(md5)));
        assertTrue(AdUtil.get().getLinkUrl(md5).endsWith("shell/ad/2"));
        assertEquals("", AdUtil.get().getLinkUrl("not-an-ad"));
        // The download finishes separately from the link being stored, so it is waited for on its
        // own.
        waitFor(() -> AdUtil.get().getLocalImg() != null && AdUtil.get().getLocalImg().endsWith(md5));
    }

    // J10: the icon database
    @Test
    public void iconDatabase_keepsIcons() {
        IconBeanDao dao = DbHelperImpl.get().getDaoSession().getIconBeanDao();
        // Emptied first so the count of two holds whatever earlier tests left in the same
        // database.
        dao.deleteAll();
        dao.insert(new IconBean(null, "temperature", "温度", "<svg viewBox=\"0 0 24 24\"/>"));
        dao.insert(new IconBean(null, "humidity", "湿度", "<svg/>"));
        // unique() returns the single match for the humidity key.
        IconBean found = dao.queryBuilder().where(IconBeanDao.Properties.ImgKey.eq("humidity")).unique();
        assertEquals("湿度", found.getImgName());
        assertEquals(2, dao.count());
    }

    // ---- helpers ----

    private static ShellFragment shell(Activity host) {
        return (ShellFragment) ((AppCompatActivity) host).getSupportFragmentManager().findFragmentById(HostActivity.CONTAINER);
    }

    /**
     * Returns the first fragment of the given type; fail() throws, so the null return is never
     * reached.
     */
    private static Fragment fragmentOf(AppCompatActivity a, Class<?> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return f;
        }
        fail("no " + cls.getSimpleName());
        return null;
    }

    private static void tab(Activity host, int position) {
        ((BottomBarLayout) host.findViewById(R.id.tabs_rg)).getBottomItem(position).performClick();
        // Idles so the tab's fragment transaction has run before the caller checks visibility.
        idle();
    }

    /** The list of the home tab's page (0 recommend, 1 maintain). */
    private static RecyclerView list(Activity host, int page) {
        // The two pages are child fragments of the home tab, matched by simple class name.
        SHomeFragment home = (SHomeFragment) shell(host).getChildFragmentManager().findFragmentByTag(SHomeFragment.class.getName());
        List<Fragment> pages = home.getChildFragmentManager().getFragments();
        for (Fragment f : pages) {
            boolean wanted = page == 0 ? f.getClass().getSimpleName().equals("RecommendListFragment")
                    : f.getClass().getSimpleName().equals("MaintainListFragment");
            if (wanted) return f.getView().findViewById(R.id.list_rv);
        }
        fail("page " + page + " not there");
        return null;
    }

    private static int countRows(RecyclerView rv) {
        // Lays the list out on a 1080 by 20000 pixel area so rows bind, and load-more can fire,
        // without a window.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        // the adapter's rows without its load-more footer
        try {
            // The visible adapter wraps the list; getOriginAdapter reaches the inner
            // BaseQuickAdapter, whose data holds only the rows, not the load-more footer.
            java.lang.reflect.Method origin = rv.getAdapter().getClass().getMethod("getOriginAdapter");
            origin.setAccessible(true);
            return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) origin.invoke(rv.getAdapter())).getData().size();
        } catch (ReflectiveOperationException e) {
            // A reflection failure fails the test rather than passing as zero rows.
            throw new AssertionError(e);
        }
    }

    private static String text(RecyclerView rv, int position, int id) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        // Null when the position has no holder, for example before the data arrives, so polling
        // through waitFor stays possible.
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        return h == null ? null : ((TextView) h.itemView.findViewById(id)).getText().toString();
    }

    private static void confirm(String message) {
        // Idles so the dialog the click posted is shown before it is read.
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Idles again afterwards so the positive button's request and its answer handling start.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Logs in through the account service and hands the answer to the app as its login does. */
    private static void login(String phone, String password) {
        Map<String, String> body = new HashMap<>();
        body.put("phone", phone);
        // The password is sent as its MD5, not as plain text.
        body.put("password", Md5Utils.getStringMD5(password));
        // blockingFirst waits on the calling thread for the login answer, which is then saved as
        // the logged-in user.
        UserUtil.saveUserInfo(HttpUtil.userApi().login(body).blockingFirst(), true);
        idle();
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() drives the activity through create, start and resume.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        idle();
        return c.get();
    }

    private <T extends Activity> T openNext(Activity from, Class<T> cls) {
        // getNextStartedActivity hands out each started intent once, so two calls in a row see
        // different intents.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // Launched with the recorded intent so its extras reach the new screen.
        return open(cls, next);
    }

    private static void idle() {
        // Runs every task queued on the main looper; callbacks posted from network threads run
        // only when this is called.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) {
        // A ten-second deadline, checked before each poll.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // The latest toast is included because screens here usually report failures
                // through a toast.
                fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            idle();
            try {
                // The 20 ms pause gives background threads time to finish before the next check.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and polling continues until the condition holds
                // or the deadline passes.
                Thread.currentThread().interrupt();
            }
        }
    }

    // J9: a picture no longer served leaves the ad folder when the new one comes
    @Test
    public void bootAd_newPictureDropsOldFile() throws Exception {
        FileDownloader.setup(RuntimeEnvironment.getApplication());
        HostServices.bindDownloadService();
        java.io.File dir = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "adFile");
        // A file named after a URL the server does not serve stands for a picture from an earlier
        // prefetch.
        java.io.File old = new java.io.File(dir, Md5Utils.getMD5("https://old.example/ad.png".getBytes()));
        dir.mkdirs();
        assertTrue(old.createNewFile());
        AdUtil.get().start();
        java.io.File now = new java.io.File(dir, Md5Utils.getMD5(ShellEndpoints.pictureUrl("ad-2").getBytes()));
        // The new picture's file appearing means the prefetch has finished, so the old file should
        // be gone by then.
        waitFor(now::exists);
        assertFalse(old.exists());
    }
}
