/*
 * Runs the phone-number login screen. Entry is gated on a terms checkbox, which starts unchecked.
 * On setup it loads a background image and registers the WX API. It also watches the phone field
 * to enable the login button, and tracks keyboard height to show or hide an overlay. A tap on
 * login asks the presenter for a code, and getVerifyCodeSuccess then opens VerifyInputActivity. If
 * the box is unchecked, the privacy dialog records the pending action in nextOperation and replays
 * it after confirm. Login events from EventBus close the screen.
 */
package com.ixrivo.community.module.my.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixrivo.baselib.util.StringUtil;
import com.ixrivo.baselib.util.ToastUtils;
import com.ixrivo.baselib.util.UserSp;
import com.ixrivo.community.R;
import com.ixrivo.community.base.BaseMvpActivity;
import com.ixrivo.community.common.event.OnLoginEvent;
import com.ixrivo.community.common.http.BaseObserver;
import com.ixrivo.community.common.http.HttpUtil;
import com.ixrivo.community.common.web.WebViewActivity;
import com.ixrivo.community.module.my.login.contract.LoginContract;
import com.ixrivo.community.module.my.login.presenter.LoginPresenter;
import com.ixrivo.community.util.PicLoader;
import com.ixrivo.community.widget.PrivacyHintPop;
import com.ixrivo.community.wxapi.OnWxLoginSuccessEvent;
import com.ixrivo.hmmylib.bean.BaseHintResult;
import com.ixrivo.hmmylib.constant.Constants;
import com.ixrivo.hmmylib.constant.UrlConstant;
import com.ixrivo.hmmylib.network.RxScheduler;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VerifyLoginActivity extends BaseMvpActivity<LoginPresenter> implements LoginContract.View {

    @BindView(R.id.et_phone)
    EditText       etNumber;
    @BindView(R.id.login_btn)
    TextView       btnLogin;
    @BindView(R.id.rootView)
    ImageView      rootView;
    @BindView(R.id.blur_view)
    View           blurView;
    @BindView(R.id.user_circle)
    View           userCircle;
    @BindView(R.id.tv_user_service)
    TextView       tvUserService;
    private int  oldDiff;
    private boolean blurred = false;
    private IWXAPI api;
    /**
     * Starts true only so that the choiceUserService call in initView flips it to false and hides
     * userCircle. The screen therefore opens with the terms unchecked.
     */
    private boolean checkUserService = true;

    /**
     * 待继续操作
     * -- 1 发起微信登录
     * -- 2 发起验证码登录
     */
    private int nextOperation = 1;

    public static void start(Context context) {
        Intent intent = new Intent(context, VerifyLoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        listenKeyboardVisible();
        UserSp.getBoolean("firstInLogin", true);
        choiceUserService();
        getBg();
        regToWx();
        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                judgeBtnEnable();
            }
        });

        // Setting the saved number fires the TextWatcher, which already re-evaluates the button.
        // The explicit call below covers the case where no number was saved.
        String phoneNumber = UserSp.getString("key_phoneNumber");
        if (StringUtil.isNotEmpty(phoneNumber)) {
            etNumber.setText(phoneNumber);
        }

        judgeBtnEnable();

        setPrivacyClick();
    }

    private void setPrivacyClick() {

        // The text has 19 chars. Span [3,11) starts at the first opening bracket and opens the
        // user protocol page. Span [13,19) covers the second bracketed title through its closing
        // bracket and opens the privacy page.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("请确认《苗云卉用户手册》和《隐私政策》");
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WebViewActivity.start(VerifyLoginActivity.this, UrlConstant.USER_PROTOCOL_URL,"用户协议");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Overrides the default link styling so both titles draw white with no underline.
                ds.setColor(Color.parseColor("#ffffff"));
                ds.setUnderlineText(false);
            }
        },3,11,0);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WebViewActivity.start(VerifyLoginActivity.this,"https://community.example/app_web/protocol/userprivacy","隐私政策");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#ffffff"));
                ds.setUnderlineText(false);
            }
        },13,19,0);

        // Without LinkMovementMethod, the ClickableSpans would draw but never receive taps.
        tvUserService.setMovementMethod(LinkMovementMethod.getInstance());
        tvUserService.setText(builder, TextView.BufferType.SPANNABLE);

    }

    private void getBg() {
        // The request sends an empty parameter map. The returned data is handed straight to
        // PicLoader as the image to load into rootView.
        Map<String, Object> params = new HashMap<>();
        HttpUtil.userApi()
                .selectBackgroundImg(params)
                .compose(RxScheduler.Obs_io_main())
                .as(bindAutoDispose())
                .subscribe(new BaseObserver<BaseHintResult>() {
                    @Override
                    public void onSuccess(BaseHintResult baseHintResult) {
                        PicLoader.get().with().loadImage(rootView, baseHintResult.getData());
                    }
                });
    }

    private void judgeBtnEnable() {
        String phone = etNumber.getText().toString();
        // The button is enabled only once the text reaches Constants.PHONENUM_LENGTH chars. A
        // shorter or empty entry keeps it disabled.
        if (StringUtil.isNotEmpty(phone) && phone.length() >= Constants.PHONENUM_LENGTH) {
            btnLogin.setEnabled(true);
        } else {
            btnLogin.setEnabled(false);
        }
    }

    private void listenKeyboardVisible() {
        final View activityRoot = getWindow().getDecorView();
        activityRoot.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    private final Rect r = new Rect();

                    @Override
                    public void onGlobalLayout() {
                        activityRoot.getWindowVisibleDisplayFrame(r);
                        // The gap between the root height and the visible frame is taken as the
                        // keyboard height. For example, a root of 2000 with a visible frame of
                        // 1200 gives 800, which is over 200, so the overlay shows.
                        int diff = activityRoot.getRootView().getHeight() - r.height();
                        boolean visible = diff > 200;
                        // Acts only when the gap changes, so repeated layouts at the same size do
                        // not call blur.
                        if (diff != oldDiff) {
                            oldDiff = diff;
                            blur(visible);
                        }
                    }
                }
        );
    }

    @Override
    protected void initPresenter() {
        // The presenter must be attached before any click reaches loginAction, which calls
        // mPresenter.
        mPresenter = new LoginPresenter();
        mPresenter.attachView(this);
    }

    /**
     * Only login_btn, the three checkbox ids, tv_verify_login and login_weixin have cases below.
     * Clicks from the other bound ids reach the switch and do nothing.
     */
    @OnClick({R.id.et_phone, R.id.login_btn, R.id.user_check_frame, R.id.user_circle, R.id.user_circle_out, R.id.tv_user_service, R.id.tv_verify_login, R.id.img_user_service, R.id.login_weixin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_btn:
                loginAction();
                break;
            case R.id.user_check_frame:
            case R.id.user_circle:
            case R.id.user_circle_out:
                choiceUserService();
                break;
            case R.id.tv_verify_login:{
                PasswordLoginActivity.start(this);
            }break;
            case R.id.login_weixin:{
                sendWxAuth();
            }break;
        }
    }

    /**
     * Delivered because useEventBus returns true. Only a successful login closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThreadMain(final OnLoginEvent event) {
        if (event.isLogin()) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThreadMain(final OnWxLoginSuccessEvent event) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_login;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    private void blur(boolean visible) {
        // The blurred flag makes each branch a no-op when the overlay is already in the requested
        // state.
        if (visible) {
            if (blurred) {
                return;
            }
            blurView.setVisibility(View.VISIBLE);
            blurred = true;
        } else {
            if (!blurred) {
                return;
            }
            blurView.setVisibility(View.GONE);
            blurred = false;
        }
    }

    private void choiceUserService() {
        // Toggles rather than sets the flag. Each call, from a checkbox tap or from the dialog's
        // confirm, flips both the flag and the circle's visibility.
        checkUserService = !checkUserService;
        userCircle.setVisibility(checkUserService ? View.VISIBLE : View.GONE);
    }

    private void regToWx() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
    }

    //请求微信授权登录
    private void sendWxAuth() {
        // With the box unchecked, the request is deferred: nextOperation=1 tells the dialog to
        // retry this method after the user confirms.
        if (!checkUserService) {
            nextOperation = 1;
            showPrivacyDialog();
            return;
        }
        final SendAuth.Req req = new SendAuth.Req();
        // Asks for the snsapi_userinfo scope. This method sends the request and does not handle
        // any reply.
        req.scope = "snsapi_userinfo";
        api.sendReq(req);
    }

    private void loginAction() {
        // nextOperation=2 makes the dialog's confirm re-enter this method.
        if (!checkUserService) {
            nextOperation = 2;
            showPrivacyDialog();
            return;
        }
        String phone = etNumber.getText().toString();
        // The login button is enabled only once the length rule in judgeBtnEnable passes, but this
        // check still rejects an empty field reached another way.
        if (!StringUtil.TextViewHasValue(etNumber)) {
            ToastUtils.show("请输入手机号！");
            return;
        }
        mPresenter.getVerifyCodeRequst(phone);
    }

    private void showPrivacyDialog() {
        PrivacyHintPop dialog = new PrivacyHintPop(this);
        dialog.setOnItemClickListener(new PrivacyHintPop.onItemClickListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                // The flag is toggled before the replay so that checkUserService is true and the
                // retried method proceeds instead of reopening this dialog. Any nextOperation
                // value other than 1 or 2 only checks the box.
                choiceUserService();
                switch (nextOperation) {
                    case 1:
                        sendWxAuth();
                        break;
                    case 2:
                        loginAction();
                        break;
                }
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void loginSuccess() {

    }

    @Override
    public void getVerifyCodeSuccess() {
        // Reads the phone field at callback time, so any edit made while the request was pending
        // is what gets passed on.
        String phone = etNumber.getText().toString();
        ToastUtils.show("获取验证码成功");
        VerifyInputActivity.start(VerifyLoginActivity.this, phone, 0);
    }

    @Override
    public void sendChangePasswordVerifySuccess() {

    }

    @Override
    public void modifyPwdSuccess() {

    }
}
