/*
 * Stand-in for AgentWeb's WebViewClient: an android.webkit.WebViewClient whose defaults do what
 * AgentWeb adds: http(s) pages load in the WebView; other schemes open another app (asking first,
 * as OpenOtherPageWays.ASK does) or, with interceptUnkownUrl and no app, are swallowed; a main-frame
 * error shows the error view and a new page hides it; page progress feeds the indicator.
 */
package com.just.agentweb;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

public class WebViewClient extends android.webkit.WebViewClient {

    AgentWeb agentWeb;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return handleUrl(request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleUrl(url);
    }

    private boolean handleUrl(String url) {
        if (url == null || url.startsWith("http:") || url.startsWith("https:") || url.startsWith("javascript:")
                || url.startsWith("about:") || url.startsWith("file:") || url.startsWith("data:")) {
            return false;
        }
        if (agentWeb == null) {
            return false;
        }
        final Intent intent;
        try {
            intent = url.startsWith("intent://") ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME) : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } catch (Exception e) {
            return agentWeb.interceptUnknownUrl;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PackageManager pm = agentWeb.activity.getPackageManager();
        boolean handled = intent.resolveActivity(pm) != null;
        if (!handled) {
            return agentWeb.interceptUnknownUrl;
        }
        new AlertDialog.Builder(agentWeb.activity)
                .setMessage("即将离开当前页面，打开其他应用")
                .setPositiveButton("打开", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        start(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
        return true;
    }

    private void start(Intent intent) {
        try {
            agentWeb.activity.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // the app went away between the check and the start
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (agentWeb != null) {
            agentWeb.hideErrorView();
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (agentWeb != null && request.isForMainFrame()) {
            agentWeb.showErrorView();
        }
        super.onReceivedError(view, request, error);
    }
}
