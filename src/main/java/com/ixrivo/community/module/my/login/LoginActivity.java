/*
 * Drives the login screen in two modes chosen by currentLoginType: phone number with SMS
 * verification code, or account with password, plus WeChat authorization. Button clicks go through
 * onViewClicked, which validates input in loginAction and forwards it to LoginPresenter. The
 * presenter answers through the LoginContract.View callbacks: getVerifyCodeSuccess starts a
 * 60-second resend countdown and loginSuccess closes the screen after a delay. WeChat login goes
 * through the SDK handle registered in initView, and the screen closes when an
 * OnWxLoginSuccessEvent arrives on the event bus. The shared user-agreement flag gates both WeChat
 * and form login.
 */
package com.ixrivo.community.module.my.login;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixrivo.baselib.util.HLog;
import com.ixrivo.baselib.util.StringUtil;
import com.ixrivo.baselib.util.ToastUtils;
import com.ixrivo.baselib.util.UserSp;
import com.ixrivo.community.R;
import com.ixrivo.community.base.BaseMvpActivity;
import com.ixrivo.community.common.web.WebViewActivity;
import com.ixrivo.community.module.my.login.contract.LoginContract;
import com.ixrivo.community.module.my.login.presenter.LoginPresenter;
import com.ixrivo.community.wxapi.OnWxLoginSuccessEvent;
import com.ixrivo.hmmylib.constant.Constants;
import com.ixrivo.hmmylib.constant.UrlConstant;
import com.ixrivo.hmmylib.network.RxScheduler;
import com.ixrivo.hmmylib.network.RxUtil;
import com.ixrivo.hmmylib.network.observer.SuccessObserver;
import com.jaeger.library.StatusBarUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseMvpActivity<LoginPresenter> implements LoginContract.View {

    @BindView(R.id.et_number)
    EditText etNumber;
    @BindView(R.id.img_user_service)
    ImageView imgUserService;
    @BindView(R.id.img_back)
    FrameLayout imgBack;
    @BindView(R.id.img_password)
    ImageView imgPassword;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_verify_code)
    TextView tvVerifyCode;
    @BindView(R.id.verify_line)
    View verifyLine;
    @BindView(R.id.linear_phone)
    LinearLayout linearPhone;
    @BindView(R.id.password_login)
    LinearLayout passwordLogin;
    @BindView(R.id.verify_login)
    LinearLayout verifyLogin;
    @BindView(R.id.login_weixin)
    ImageView loginWeixin;

    @BindView(R.id.login_btn)
    TextView loginBtn;
    @BindView(R.id.tv_user_service)
    TextView tvUserService;
    @BindView(R.id.login_qq)
    ImageView loginQq;
    @BindView(R.id.login_weibo)
    ImageView loginWeibo;
    /**
     * Agreement checkbox state, which starts checked. choiceUserService toggles the flag and its
     * icon together, and both WeChat and form login refuse to proceed while it is false.
     */
    private boolean checkUserService=true;
    // 0: login with verification code, 1: login with password
    private int currentLoginType=0;
    /**
     * WeChat SDK handle, created in regToWx during initView; sendWxAuth relies on it being set.
     */
    private IWXAPI api;


    /**
     * Resend countdown subscription, kept so onDestroy can stop it.
     */
    private Disposable countdownDisposable;


    public static void start(Context context){
        start(context,0);
    }

    /**
     * Type 0 opens PasswordLoginActivity and any other value opens VerifyLoginActivity; neither
     * path starts this class itself.
     */
    public static void start(Context context,int type){
        if (type==0){
            context.startActivity(new Intent(context, PasswordLoginActivity.class));
        }else{
            context.startActivity(new Intent(context, VerifyLoginActivity.class));
        }
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setTranslucentForImageViewInFragment(LoginActivity.this, null);
        StatusBarUtil.hideFakeStatusBarView(LoginActivity.this);
        regToWx();

        String user=UserSp.getString("key_phoneNumber");
        if(StringUtil.isNotEmpty(user)){
            etNumber.setText(user);
        }

        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Focus jumps to the second field once the trimmed number reaches exactly
                // Constants.PHONENUM_LENGTH characters. Shorter or longer text leaves focus where
                // it is.
                String text=s.toString().trim();
                if (StringUtil.isNotEmpty(text)&&s.toString().trim().length()==Constants.PHONENUM_LENGTH){
                    etPassword.requestFocus();
                }
            }
        });
        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Done action submits the form the same way as the login button.
                // Returning false lets the default Done handling run as well.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    loginAction();
                }
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not keep updating tvVerifyCode after the activity is
        // destroyed. The field is null if no code was ever requested.
        if(countdownDisposable!=null){
            countdownDisposable.dispose();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThreadMain(OnWxLoginSuccessEvent event){
        HLog.d("login OnWxLoginSuccessEvent(:)-->>");
        finish();
    }

    @Override
    public void loginSuccess() {
        ToastUtils.showCustomSuccess("登录成功");
        // Closing waits until the delay observable emits, so the success toast appears over this
        // screen first.
        RxUtil.getInstance().getDelayObservable().compose(RxScheduler.<Long>Obs_io_main())
                .as(bindAutoDispose())
                .subscribe(new SuccessObserver<Long>() {
                    @Override
                    public void onSuccess(Long aLong) {
                       finish();
                    }
                });
    }

    @Override
    public void modifyPwdSuccess() {

    }

    @Override
    public void sendChangePasswordVerifySuccess() {

    }


    @Override
    protected void initPresenter() {
        mPresenter=new LoginPresenter();
        mPresenter.attachView(this);
    }

    @Override
    public void getVerifyCodeSuccess() {
        ToastUtils.show("验证码已发送，请注意查收！");
        // The button stays disabled for the whole countdown, which blocks another request until
        // the countdown completes.
        tvVerifyCode.setEnabled(false);
        // Emits ticks 0 through 60, the first at once and then one per second. The label reads 60
        // at tick 0 and 0 at tick 60. Completion after the 61st tick re-enables the button and
        // restores its text.
        countdownDisposable=Flowable.intervalRange(0,61, 0,1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext((tick) -> {
                    tvVerifyCode.setText(60L - tick + "");
                })
                .doOnComplete(() -> {
                    tvVerifyCode.setEnabled(true);
                    tvVerifyCode.setText("获取验证码");
                })
                .subscribe();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;

    }





    /**
     * Only some of the listed ids have a case below; clicks on the others fall to default and do
     * nothing.
     */
    @OnClick({R.id.img_back, R.id.verify_login, R.id.password_login, R.id.et_number, R.id.img_user_service, R.id.et_password, R.id.verify_line, R.id.tv_verify_code, R.id.login_btn, R.id.img_password, R.id.tv_user_service, R.id.login_weixin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_user_service:
                choiceUserService();
                 break;
            case R.id.tv_verify_code:
                // The raw, untrimmed text must be exactly Constants.PHONENUM_LENGTH characters
                // long before a code is requested.
                if (Constants.PHONENUM_LENGTH!=etNumber.getText().length()){
                    ToastUtils.show("请输入正确的手机号");
                    return;
                }
                mPresenter.getVerifyCodeRequst(etNumber.getText().toString());
                break;
            case R.id.verify_login:
                // Tapping the verify_login view selects code mode (0), and tapping password_login
                // selects password mode (1).
                currentLoginType=0;
                changeLoginType();
                break;
            case R.id.login_weixin:
                sendWxAuth();
                break;
            case R.id.password_login:
                currentLoginType=1;
                changeLoginType();
                break;
            case R.id.login_btn:
                loginAction();
                break;
            case R.id.tv_user_service:
                WebViewActivity.start(this,UrlConstant.USER_PROTOCOL_URL,"用户协议");
                break;
            default:
                break;
        }
    }

    private void choiceUserService() {
        checkUserService=!checkUserService;
        imgUserService.setImageResource(checkUserService?R.drawable.oval_check:R.drawable.oval_uncheck);
    }

    private void regToWx() {
         api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
    }

    private void sendWxAuth() {
        // If the agreement is not checked, no authorization request is sent.
        if(!checkUserService){
            ToastUtils.show("请勾选示例应用注册用户协议");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // The outcome is not returned here; when an OnWxLoginSuccessEvent arrives, onThreadMain
        // closes the screen.
        req.scope = "snsapi_userinfo";
        api.sendReq(req);
    }


    /**
     * Code mode shows the get-code button and its divider, unmasks the second field and shows the
     * link to password mode. Password mode hides the code controls and masks the field. The second
     * field is cleared either way, so text typed in one mode is never submitted as the other.
     */
    private void changeLoginType(){
        if (currentLoginType==0){
            passwordLogin.setVisibility(View.VISIBLE);
            verifyLogin.setVisibility(View.GONE);
            verifyLine.setVisibility(View.VISIBLE);
            tvVerifyCode.setVisibility(View.VISIBLE);
            imgPassword.setImageResource(R.drawable.icon_verify_code);
            etPassword.setText("");
            etPassword.setHint("请输入验证码");
            etNumber.setHint("请输入手机号");
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }else{
            passwordLogin.setVisibility(View.GONE);
            verifyLogin.setVisibility(View.VISIBLE);
            verifyLine.setVisibility(View.GONE);
            tvVerifyCode.setVisibility(View.GONE);
            imgPassword.setImageResource(R.drawable.icon_input_password);
            etPassword.setText("");
            etPassword.setHint("请输入密码");
            etNumber.setHint("请输入账号");
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

    }

    private void loginAction(){
        String user= etNumber.getText().toString();
        String pwd= etPassword.getText().toString();
        // Code mode checks, in order, that a number is present, that its length equals
        // PHONENUM_LENGTH, that a code is present, that the code's length equals
        // VERIFYCODE_LENGTH, and that the agreement is checked. The first failure shows a toast
        // and stops.
        if (currentLoginType==0){
            if (!StringUtil.TextViewHasValue(etNumber)) {
                ToastUtils.show("请输入手机号！");
                return;
            }
            if (Constants.PHONENUM_LENGTH!=user.length()){
                ToastUtils.show("请输入正确的手机号！");
                return;
            }
            if (!StringUtil.TextViewHasValue(etPassword)) {
                ToastUtils.show("请输入验证码！");
                return;
            }
            if (Constants.VERIFYCODE_LENGTH!=pwd.length()){
                ToastUtils.show("请输入正确的验证码！");
                return;
            }
            if(!checkUserService){
                ToastUtils.show("请勾选智慧农林注册用户协议");
                return;
            }
            mPresenter.loginByVerifyCodeRequest(user,pwd);
        }else{
            if (!StringUtil.TextViewHasValue(etNumber)) {
                ToastUtils.show("请输入用户名！");
                return;
            }
            if (!StringUtil.TextViewHasValue(etPassword)) {
                ToastUtils.show("请输入登录密码！");
                return;
            }
            if(!checkUserService){
                ToastUtils.show("请勾选智慧农林注册用户协议");
                return;
            }
            mPresenter.login(user,pwd);
        }

    }

}
