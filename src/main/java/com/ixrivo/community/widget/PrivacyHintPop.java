/*
 * A first-launch privacy dialog that can be closed only through its two buttons. The body text is
 * built as a spannable string with two clickable phrases, and each phrase opens a web page with a
 * fixed URL and title. The confirm and cancel buttons both dismiss first, then call onConfirm or
 * onCancel on the listener if one is set.
 */
package com.ixrivo.community.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixrivo.community.R;
import com.ixrivo.community.common.web.WebViewActivity;
import com.ixrivo.hmmylib.constant.UrlConstant;

/**
 * 首次启动的隐私政策弹层：不可点外部/返回键关闭，只能"同意"或"不同意"。
 * 《用户协议》《隐私政策》可点开查看。
 */
public class PrivacyHintPop extends Dialog {
    private onItemClickListener listener;

    public PrivacyHintPop(Context context) {
        super(context);
        setContentView(R.layout.pop_privacy_hint);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        TextView tvContent = findViewById(R.id.tv_privacy_content);
        String userProtocol = "《用户协议》";
        String privacyPolicy = "《隐私政策》";
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append("欢迎使用本应用！我们依据相关法律法规制定了");
        appendLink(sb, userProtocol, UrlConstant.USER_PROTOCOL_URL, "用户协议");
        sb.append("和");
        appendLink(sb, privacyPolicy, UrlConstant.PRIVACY_POLICY, "隐私政策");
        sb.append("，请您在点击同意之前仔细阅读并充分理解相关条款。我们会使用定位、蓝牙、相机、存储等权限为您提供服务，"
                + "同意后才会初始化相关的第三方服务。");
        tvContent.setText(sb);
        // Without LinkMovementMethod the clickable spans would still be drawn, but taps on them
        // would not reach their onClick.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

        findViewById(R.id.tv_privacy_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        findViewById(R.id.tv_privacy_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * Appends text and spans exactly the appended range, from the old length to the new one. If sb
     * held 20 characters and text has 6, the span covers 20 to 26. EXCLUSIVE_EXCLUSIVE keeps text
     * appended right after it from joining the link.
     */
    private void appendLink(SpannableStringBuilder sb, String text, final String url, final String title) {
        int start = sb.length();
        sb.append(text);
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Opens the page using the dialog's context. url and title are final so the span
                // can capture them.
                WebViewActivity.start(getContext(), url, title);
            }
        }, start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }

    public interface onItemClickListener {
        void onConfirm();

        void onCancel();
    }
}
