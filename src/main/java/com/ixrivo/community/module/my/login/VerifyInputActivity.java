/*
 * Takes a phone number and a source flag from the starting intent and collects a verification code
 * for that number. With source 0, a complete code logs in through LoginPresenter, whose
 * loginSuccess shows a toast and closes the screen. With source 1, the code is checked with the
 * server and, on success, passed along with the phone number to NewPasswordActivity. The retry
 * link asks for a new code through the presenter method that matches the same source.
 */
package com.ixrivo.community.module.my.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixrivo.baselib.util.StringUtil;
import com.ixrivo.baselib.util.ToastUtils;
import com.ixrivo.community.R;
import com.ixrivo.community.base.BaseMvpActivity;
import com.ixrivo.community.common.http.BaseObserver;
import com.ixrivo.community.common.http.HttpUtil;
import com.ixrivo.community.module.my.login.contract.LoginContract;
import com.ixrivo.community.module.my.login.presenter.LoginPresenter;
import com.ixrivo.community.widget.PhoneCode;
import com.ixrivo.hmmylib.bean.BaseHintResult;
import com.ixrivo.hmmylib.constant.Constants;
import com.ixrivo.hmmylib.network.RxScheduler;
import com.jaeger.library.StatusBarUtil;
import com.uber.autodispose.ObservableSubscribeProxy;

import java.util.HashMap;
import java.util.Map;

public class VerifyInputActivity extends BaseMvpActivity<LoginPresenter> implements LoginContract.View {
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.login_btn)
    TextView btnLogin;
    @BindView(R.id.phone_code)
    PhoneCode etCode;

    private String phone;
    /**
     * Extra keys shared by start and initView; both sides must use the same constants.
     */
    private static final String KEY_PHONE = "keyPhone";
    private static final String KEY_SOURCE = "keySource";
    /**
     * Read once in initView and then decides the paths taken by getVerify and doNext.
     */
    private int fromSource;// 0来自验证码登录  1来自验证码修改密码

    /**
     * fromSource is expected to be 0 or 1; any other value leaves both the retry link and the
     * submit button with no action.
     */
    public static void start(Context context, String phone,int fromSource) {
        Intent intent = new Intent(context, VerifyInputActivity.class);
        intent.putExtra(KEY_PHONE, phone);
        intent.putExtra(KEY_SOURCE,fromSource);
        context.startActivity(intent);

    }

    @Override
    protected void initView() {
        phone = getIntent().getStringExtra(KEY_PHONE);
        tvPhone.setText("已发送验证码至"+ StringUtil.getFormatPhoneNumber(phone));
        // A missing source extra defaults to 0, the login path.
        fromSource = getIntent().getIntExtra(KEY_SOURCE,0);
        if (fromSource == 1){
            btnLogin.setText("确认提交");
        }
        judgeBtnEnable();

    }

    private void judgeBtnEnable() {
    }

    @Override
    protected void initPresenter() {
        mPresenter = new LoginPresenter();
        mPresenter.attachView(this);
    }

    @OnClick({R.id.login_btn, R.id.tv_retry})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_btn:
                doNext();
                break;
            case R.id.tv_retry:
                getVerify();
                break;
        }
    }

    private void getVerify() {
        if (fromSource == 0){
            mPresenter.getVerifyCodeRequst(phone);
        }else if (fromSource == 1){
            mPresenter.sendChangePasswordVerify(phone);
        }
    }

    /**
     * An empty code and a short code get separate prompts. Any code at least
     * Constants.VERIFYCODE_LENGTH characters long passes, and the source then chooses between
     * presenter login and the server check.
     */
    private void doNext() {
        String code = etCode.getPhoneCode();
        if (StringUtil.isEmpty(code)) {
            ToastUtils.show("请输入验证码");
            return;
        }
        if (code.length() < Constants.VERIFYCODE_LENGTH) {
            ToastUtils.show("请输入完整的验证码!");
            return;
        }
        if (fromSource ==  0){
            mPresenter.loginByVerifyCodeRequest(phone, code);
        }else if (fromSource == 1){
            validCode(code);
        }
    }

    private void validCode(String code) {
        Map map = new HashMap();
        map.put("phone",phone);
        map.put("verifyCode",code);
        // The loading indicator is shown before the request and hidden in onSuccess, before
        // navigating away.
        showLoading();
        ObservableSubscribeProxy<BaseHintResult> proxy = (ObservableSubscribeProxy<BaseHintResult>) HttpUtil.userApi()
                .verifyCodeIsCorrect(map)
                .compose(RxScheduler.<BaseHintResult>Obs_io_main())
                .as(bindAutoDispose());
        proxy.subscribe(new BaseObserver<BaseHintResult>(VerifyInputActivity.this) {

            @Override
            public void onSuccess(BaseHintResult baseHintResult) {
                hideLoading();
                // The verified code travels on with the phone number, and finishing here keeps
                // this screen out of the back stack.
                NewPasswordActivity.start(VerifyInputActivity.this,phone,code);
                finish();
            }
        });
    }




    @Override
    protected void setStateBarColor() {
        // Light mode combined with a white colour at alpha 0 gives dark status-bar icons on a
        // solid white bar.
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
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
        return R.layout.activity_verify_input;
    }

    @Override
    public void sendChangePasswordVerifySuccess() {

    }
}
