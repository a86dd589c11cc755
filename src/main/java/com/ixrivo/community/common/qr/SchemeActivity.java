/*
 * Handles deep links. When started with ACTION_VIEW and a URI, it rebuilds a scan string from
 * ConfigUtil.QR_BASE plus the URI host and passes it to the inherited onScanResult. It also wires
 * the back button and the header title.
 */
package com.ixrivo.community.common.qr;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixrivo.baselib.util.HLog;
import com.ixrivo.baselib.util.ToastUtils;
import com.ixrivo.community.R;
import com.ixrivo.community.util.ConfigUtil;

public class SchemeActivity extends QrScanActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_scheme;
    }

    /**
     * No live camera is used here, because the content comes from the launching intent.
     */
    @Override
    protected boolean needCamera() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frameLayout = findViewById(R.id.img_back);
        TextView tvHeadTitle = findViewById(R.id.tv_head_title);
        // The null checks let layouts without these views still open.
        if (frameLayout != null) {
            frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SchemeActivity.this.finish();
                }
            });
        }
        if (tvHeadTitle != null) {
            tvHeadTitle.setText("二维码解析");
        }
        openByIntent(getIntent());
    }

    private void openByIntent(Intent intent) {
        String action = intent.getAction();
        // Intents with any other action are ignored without feedback.
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri data = intent.getData();
            if (data != null) {
                logUri(data);
                // Only the host is kept, and the path and query are just logged. For example, a
                // URI with host "abc" and path "/def" yields QR_BASE + "abc".
                onScanResult(ConfigUtil.QR_BASE + data.getHost());
            } else {
                ToastUtils.show("url不合法");
            }
        }
    }

    private void logUri(Uri uri) {
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String port = uri.getPort() + "";
        HLog.d("initView(:)-->>" + scheme + "--host---" + host + "---port---" + port
                + "--path--" + uri.getPath() + "--query---" + uri.getQuery());
    }
}
