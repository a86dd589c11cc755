/*
 * Hosts a WebViewFragment in a window stretched to match the screen, with a translucent status
 * bar, no title, and a close view that finishes the activity. The url travels as an intent extra
 * that becomes the fragment's arguments. Back presses step through the page's history before
 * closing, and destruction posts an OnWebPopCloseEvent.
 */
package com.ixrivo.community.common.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ixrivo.baselib.util.EventManager;
import com.ixrivo.community.R;
import com.ixrivo.community.base.BaseMvpActivity;
import com.ixrivo.community.common.event.OnWebPopCloseEvent;

public class HalfWebViewActivity extends BaseMvpActivity {


    /**
     * Assigned in initView; later callbacks check for null in case they run before it is set.
     */
    private WebViewFragment webViewFragment;

    public static Intent getStartIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, HalfWebViewActivity.class);
        // Only the url is stored, under WebViewFragment.KEY_URL. The title argument is not put in the intent.
        intent.putExtra(WebViewFragment.KEY_URL, url);
        return intent;
    }

    public static void start(Context context, String url, String title) {
        start(context, url, title, true);
    }

    /**
     * Puts only the url extra on the intent and starts the activity from the given context.
     */
    public static void start(Context context, String url, String title, Boolean nav) {
        Intent intent = new Intent(context, HalfWebViewActivity.class);
        intent.putExtra(WebViewFragment.KEY_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_half_web;
    }

    @Override
    protected void operateBeforeOnCreate() {
        super.operateBeforeOnCreate();
        // Window features have to be requested before the content view is set, so this runs in the
        // pre-create hook.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void initView() {
        // Stretches the window to match the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // A recreated activity gets its page fragment back from the fragment manager.
        webViewFragment = (WebViewFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (webViewFragment == null) {
            webViewFragment = new WebViewFragment();
            Bundle bundle = getIntent().getExtras();
            // The whole extras bundle, including KEY_URL, becomes the fragment's arguments.
            webViewFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, webViewFragment).commit();
        }
        // The close view ends the activity directly, skipping the page-history step that back
        // presses take.
        findViewById(R.id.close_frame).setOnClickListener(view -> finish());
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
        // Posted before super.onDestroy, so listeners are told about the close whether it came
        // from the close view, a back press or the system.
        EventManager.post(new OnWebPopCloseEvent());
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The activity finishes only when AgentWeb reports it could not go back. If the fragment
        // or its AgentWeb is null, the press is ignored and super is not called.
        if (webViewFragment != null && webViewFragment.getAgentWeb() != null && !webViewFragment.getAgentWeb().back()) {
            finish();
        }
    }


    @Override
    protected void initPresenter() {

    }


}
