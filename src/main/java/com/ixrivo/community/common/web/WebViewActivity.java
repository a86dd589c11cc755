/*
 * Hosts a WebViewFragment under a header bar that shows a title. start packs the url, title and
 * nav flag into the intent. initView shows the header only when nav is true and the title is
 * non-empty, then hands the same extras to the fragment as its arguments. Activity results go to
 * the fragment, back steps through page history before finishing, and destruction posts an
 * OnWebPopCloseEvent.
 */
package com.ixrivo.community.common.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixrivo.baselib.util.EventManager;
import com.ixrivo.baselib.util.StringUtil;
import com.ixrivo.community.R;
import com.ixrivo.community.base.BaseMvpActivity;
import com.ixrivo.community.common.event.OnWebPopCloseEvent;

public class WebViewActivity extends BaseMvpActivity {
    /**
     * Extra keys. The url always goes under WebViewFragment.KEY_URL, which the fragment reads from its
     * arguments.
     */
    public static final String KEY_TITLE = "keyTITLE";
    public static final String KEY_NAV = "key_NAV";

    /**
     * Both views are filled by WebViewActivity_ViewBinding and are null after its unbind.
     */
    @BindView(R.id.head_linear)
    FrameLayout headLinear;
    @BindView(R.id.tv_head_title)
    TextView tvTitle;
    private WebViewFragment webViewFragment;

    /**
     * Only the url is stored, so an activity opened with this intent reads nav as false and keeps
     * the header hidden.
     */
    public static Intent getStartIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(WebViewFragment.KEY_URL, url);
        return intent;
    }

    public static void start(Context context, String url, String title) {
        // Passes nav as false, so the header stays hidden even when a title is given.
        start(context, url, title, false);
    }

    public static void start(Context context, String url, String title, Boolean nav) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(WebViewFragment.KEY_URL, url);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_NAV, nav);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        // A missing KEY_NAV reads as false and a missing KEY_TITLE as null; either case takes the
        // GONE branch.
        boolean isNav = getIntent().getBooleanExtra(KEY_NAV, false);
        String title = getIntent().getStringExtra(KEY_TITLE);

        if (isNav && StringUtil.isNotEmpty(title)) {
            tvTitle.setText(title);
            headLinear.setVisibility(View.VISIBLE);
        } else {
            headLinear.setVisibility(View.GONE);
        }
        // A recreated activity gets its page fragment back from the fragment manager.
        webViewFragment = (WebViewFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (webViewFragment == null) {
            webViewFragment = new WebViewFragment();
            Bundle bundle = getIntent().getExtras();
            // The arguments carry KEY_TITLE and KEY_NAV as well as the url.
            webViewFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, webViewFragment).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The page's picker, camera and position chooser answer this activity; the page gets them.
        if (webViewFragment != null) {
            webViewFragment.onHostActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Posted before super.onDestroy, so listeners hear of every close, however it happens.
        EventManager.post(new OnWebPopCloseEvent());
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // Finishes only when AgentWeb cannot go back further; a null fragment or AgentWeb makes
        // the press do nothing.
        if (webViewFragment != null && webViewFragment.getAgentWeb() != null && !webViewFragment.getAgentWeb().back()) {
            finish();
        }
    }
}
