/*
 * Runs the phone-and-password sign-in screen. It fills the phone field from the saved number,
 * keeps the login button enabled only while both fields hold text, and hands the credentials to
 * LoginPresenter, whose loginSuccess callback shows a toast and closes the screen. A consent flag
 * guards both password and WeChat sign-in; when the flag is off, the chosen action is stored in
 * nextOperation and replayed after the privacy dialog is confirmed. A layout listener shows a blur
 * overlay while the soft keyboard is up, and event-bus login messages close the screen.
 */
package com.ixrivo.community.module.my.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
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
import com.uber.autodispose.ObservableSubscribeProxy;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PasswordLoginActivity extends BaseMvpActivity<LoginPresenter> implements LoginContract.View {
    /**
     * Starts the activity with no extras, so initView takes the prefilled number from UserSp
     * rather than from the intent.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, PasswordLoginActivity.class));
    }

    @BindView(R.id.et_phone)
    EditText etNumber;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.login_btn)
    TextView btnLogin;
    @BindView(R.id.img_open_eye)
    ImageView imgOpenEye;
    @BindView(R.id.img_close_eye)
    ImageView imgCloseEye;
    @BindView(R.id.rootView)
    ImageView rootView;
    @BindView(R.id.blur_view)
    View blurView;
    @BindView(R.id.user_circle)
    View userCircle;
    @BindView(R.id.tv_user_service)
    TextView tvUserService;

    @Override
    protected boolean useEventBus() {
        return true;
    }

    /**
     * Delivered on the main thread. The screen closes only when the event reports isLogin() true;
     * an event reporting a logged-out state leaves it open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThreadMain(OnLoginEvent onLoginEvent) {
        if (onLoginEvent.isLogin()) {
            finish();
        }
    }

    /**
     * A WeChat login success closes the screen unconditionally, without looking at the message
     * contents.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThreadMain(OnWxLoginSuccessEvent message) {
        finish();
    }

    /**
     * Last keyboard height difference seen by the layout listener. It starts at 0, so the first
     * nonzero difference reaches blur().
     */
    private int oldDiff;

    /**
     * Mirrors whether blurView is currently visible, so blur() can skip repeated visibility
     * changes.
     */
    private boolean blurred = false;

    /**
     * Created in regToWx during initView and used by sendWxAuth, so a WeChat request cannot be
     * sent before initView has run.
     */
    private IWXAPI api;

    @Override
    protected void initView() {
        listenKeyboardVisible();
        regToWx();
        UserSp.getBoolean("firstInLogin", true);
        // choiceUserService flips the consent flag. Because the flag starts as true, this call
        // leaves consent off and hides userCircle when the screen opens, so the user must tick it
        // or confirm the dialog before signing in.
        choiceUserService();
        getBg();
        // The saved number is restored before judgeBtnEnable runs, so the button state reflects
        // it. The text watchers are added afterwards, so this setText does not trigger their focus
        // jump.
        String number = UserSp.getString("key_phoneNumber");
        if (StringUtil.isNotEmpty(number)) {
            etNumber.setText(number);
        }
        judgeBtnEnable();

        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Focus moves to the password field only when the trimmed number is exactly
                // Constants.PHONENUM_LENGTH characters; shorter or longer input stays put. The
                // button state is refreshed on every edit either way.
                if (StringUtil.isNotEmpty(s.toString().trim()) && s.toString().trim().length() == Constants.PHONENUM_LENGTH) {
                    etPassword.requestFocus();
                }
                judgeBtnEnable();
            }
        });

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                judgeBtnEnable();
            }
        });

        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Done key submits in the same way as the login button. Returning
                // false leaves the default editor-action handling in place.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    loginAction();
                }
                return false;
            }
        });

        setPrivacyClick();
    }

    /**
     * Span offsets are character indexes into the appended text. The range 3 to 11 starts at the
     * first opening bracket and stops before its closing bracket; 13 to 19 covers the second
     * bracketed title through its closing bracket. Editing the text means recomputing both ranges,
     * or a link will cover the wrong characters.
     */
    private void setPrivacyClick() {
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        spannable.append("请确认《苗云卉用户手册》和《隐私政策》");
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WebViewActivity.start(PasswordLoginActivity.this,UrlConstant.USER_PROTOCOL_URL,"用户协议");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // super is called first so any other default link styling still applies; then the
                // colour is forced to white and the underline removed.
                ds.setColor(Color.parseColor("#ffffff"));
                ds.setUnderlineText(false);
            }
        },3,11, 0);

        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) { WebViewActivity.start(PasswordLoginActivity.this,"https://app.example/protocol/userprivacy","隐私政策");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#ffffff"));
                ds.setUnderlineText(false);
            }
        },13,19, 0);
        // LinkMovementMethod is what lets taps reach the ClickableSpans; without it the spans only
        // change how the text looks.
        tvUserService.setMovementMethod(LinkMovementMethod.getInstance());
        tvUserService.setText(spannable, TextView.BufferType.SPANNABLE);

    }

    /**
     * 加载背景图
     */
    private void getBg(){
        // Requests the background with an empty parameter map and loads the returned URL string
        // into rootView. bindAutoDispose ties the subscription to this activity's lifecycle, so
        // the image load is not run for a screen that has gone.
        Map map = new HashMap();
        ObservableSubscribeProxy<BaseHintResult<String>> proxy = (ObservableSubscribeProxy<BaseHintResult<String>>) HttpUtil.userApi()
                .selectBackgroundImg(map)
                .compose(RxScheduler.<BaseHintResult<String>>Obs_io_main())
                .as(bindAutoDispose());
         proxy.subscribe(new BaseObserver<BaseHintResult<String>>(){
             @Override
             public void onSuccess(BaseHintResult<String> result) {
                 PicLoader.get().with().loadImage(rootView,result.getData());
             }
         });

    }

    /**
     * Input is not trimmed here, so a single space counts as text and enables the button.
     * loginAction runs its own checks before anything is sent.
     */
    private void judgeBtnEnable() {
        String phone = etNumber.getText().toString();
        String password = etPassword.getText().toString();
        if (StringUtil.isNotEmpty(phone)
                && StringUtil.isNotEmpty(password)
        ) {
            btnLogin.setEnabled(true);
        } else {
            btnLogin.setEnabled(false);
        }
    }

    private void listenKeyboardVisible() {
        final View activityRoot = getWindow().getDecorView();
        activityRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private final Rect r = new Rect();
            private final static int threshold = 200;

            @Override
            public void onGlobalLayout() {
                activityRoot.getWindowVisibleDisplayFrame(r);
                // The decor view's full height minus the visible frame height approximates the
                // keyboard height. With a 2000 px root and a 1200 px visible frame the difference
                // is 800, which is above the 200 px threshold, so the keyboard counts as open.
                int heightDiff = activityRoot.getRootView().getHeight() - r.height();
                boolean isOpen = heightDiff > threshold;
                // Global layout fires on many unrelated passes, so blur() is called only when the
                // difference actually changes.
                if (heightDiff != oldDiff) {
                    oldDiff = heightDiff;
                    blur(isOpen);
                }
            }
        });
    }

    @Override
    protected void initPresenter() {
        mPresenter = new LoginPresenter();
        // attachView must follow construction so the presenter can call loginSuccess and the other
        // view methods back on this activity.
        mPresenter.attachView(this);
    }

    @OnClick({
            R.id.et_phone,
            R.id.et_password,
            R.id.btn_forget_password,
            R.id.login_btn,
            R.id.user_circle_out,
            R.id.login_weixin,
            R.id.ps_visible_frame,
            R.id.tv_verify_login,
            R.id.user_check_frame,
            R.id.user_circle,
            R.id.img_user_service,
            R.id.tv_user_service
    })
    public void onViewClicked(View view) {
        // Bound ids without a case, namely et_phone, et_password, img_user_service and
        // tv_user_service, do nothing here. The links inside tv_user_service are handled by its
        // spans.
        switch (view.getId()) {
            case R.id.btn_forget_password:
                ForgetPasswordActivity.start(this);
                break;
            case R.id.login_btn:
                loginAction();
                break;
            case R.id.ps_visible_frame:
                hidePassword();
                break;
            case R.id.tv_verify_login:
                VerifyLoginActivity.start(this);
                break;
            case R.id.user_circle_out:
            // All three consent targets toggle the same flag.
            case R.id.user_circle:
            case R.id.user_check_frame:
                choiceUserService();
                break;
            case R.id.login_weixin:
                sendWxAuth();
                break;
        }
    }


    /**
     * Shows blurView while the keyboard is open and hides it when the keyboard closes. The blurred
     * flag makes repeated calls with the same state do nothing.
     */
    private void blur(boolean open) {
        if (open) {
            if (blurred) return;
            blurView.setVisibility(View.VISIBLE);
            blurred = true;
        } else {
            if (!blurred) return;
            blurView.setVisibility(View.GONE);
            blurred = false;
        }
    }

    /**
     * 0 means the password is masked and 1 means it is shown as plain text; hidePassword toggles
     * between them.
     */
    private int currentPasswordType = 0; // 0隐藏密码 1 显示密码

    /**
     * Each call toggles the state, swapping which eye icon is visible and switching the input type
     * between the visible-password and password variations.
     */
    private void hidePassword() {
        if (currentPasswordType == 0) {
            currentPasswordType = 1;
            imgOpenEye.setVisibility(View.GONE);
            imgCloseEye.setVisibility(View.VISIBLE);
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            currentPasswordType = 0;
            imgOpenEye.setVisibility(View.VISIBLE);
            imgCloseEye.setVisibility(View.GONE);
            etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
    }

    /**
     * 勾选用户协议
     * */
    private boolean checkUserService = true;
    /**
     * Flips consent and shows userCircle only while consent is on. The dialog's confirm path
     * relies on this flip turning a false flag true.
     */
    private void choiceUserService() {
        checkUserService = !checkUserService;
        userCircle.setVisibility(checkUserService?View.VISIBLE:View.GONE);
    }

    /*注册到微信*/
    private void regToWx() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        // 将该app注册到微信
        api.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * Without consent, this stores 1 in nextOperation and defers to the dialog, which calls this
     * method again after confirmation. With consent it sends an authorization request for the
     * snsapi_userinfo scope through the registered API.
     */
    private void sendWxAuth() {
        if (!checkUserService){
            nextOperation = 1;
            showPrivacyDialog();
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        api.sendReq(req);
    }

    /**
     * Which action the privacy dialog replays on confirm: 1 for WeChat login, 2 for password
     * login. It is set just before the dialog is shown.
     */
    private int nextOperation = 1;//1：微信登录，2：账号密码登录
    /**
     * 条款协议
     * */
    private void showPrivacyDialog() {
        PrivacyHintPop privacyHintPop = new PrivacyHintPop(this);
        privacyHintPop.setOnItemClickListener(new PrivacyHintPop.onItemClickListener(){
            @Override
            public void onConfirm() {
                // Consent is turned on before the stored action is replayed, so the replayed call
                // passes its consent check instead of reopening the dialog. Cancel only dismisses
                // the dialog and leaves consent off.
                privacyHintPop.dismiss();
                choiceUserService();
                switch (nextOperation){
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
                privacyHintPop.dismiss();
            }
        });
        privacyHintPop.show();
    }

    private void loginAction() {
        // The consent check runs before field validation. An empty form without consent still
        // shows the dialog first and, once confirmed, reaches the empty-field toasts.
        if (!checkUserService){
            nextOperation = 2;
            showPrivacyDialog();
            return;
        }
        String phone = etNumber.getText().toString();
        String password = etPassword.getText().toString();
        // The phone is checked before the password, so with both fields empty only the username
        // prompt appears.
        if (!StringUtil.TextViewHasValue(etNumber)) {
            ToastUtils.show("请输入用户名！");
            return;
        }
        if (!StringUtil.TextViewHasValue(etPassword)) {
            ToastUtils.show("请输入登录密码！");
            return;
        }
        // The raw, untrimmed text is sent; the presenter reports success back through
        // loginSuccess.
        mPresenter.login(phone, password);
    }

    @Override
    public void sendChangePasswordVerifySuccess() {

    }

    @Override
    public void loginSuccess() {
        ToastUtils.showCustomSuccess("登录成功");
        finishDelay();
    }


    @Override
    public void getVerifyCodeSuccess() {

    }

    @Override
    public void modifyPwdSuccess() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_password_login;
    }
}
