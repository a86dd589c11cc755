/*
 * Screen where the user binds a phone number to a WeChat temporary code. start() puts the code in
 * the intent and initView reads it back. Both requests pass it to the WxPresenter created in
 * initPresenter. Getting a code disables the button until the presenter reports back: success
 * starts a 60-second countdown, and failure restores the button. A successful bind posts
 * OnWxLoginSuccessEvent, saves the user info and finishes.
 */
package com.ixrivo.community.wxapi.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixrivo.baselib.util.EventManager;
import com.ixrivo.baselib.util.StringUtil;
import com.ixrivo.baselib.util.ToastUtils;
import com.ixrivo.community.R;
import com.ixrivo.community.base.BaseMvpActivity;
import com.ixrivo.community.module.my.login.bean.LoginResult;
import com.ixrivo.community.util.UserUtil;
import com.ixrivo.community.wxapi.OnWxLoginSuccessEvent;
import com.ixrivo.community.wxapi.contract.WxContract;
import com.ixrivo.community.wxapi.presenter.WxPresenter;
import com.ixrivo.hmmylib.constant.Constants;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class WeChatBandPhoneActivity extends BaseMvpActivity<WxPresenter> implements WxContract.View {

    /**
     * Intent extra key shared by start() and initView; changing it on one side alone leaves
     * weChatTempCode null.
     */
    private static final String KEY_CODE ="keyCode";
    @BindView(R.id.tv_head_title)
    TextView tvHeadTitle;

    @BindView(R.id.et_number)
    EditText etNumber;
    @BindView(R.id.et_verify)
    EditText etVerify;
    @BindView(R.id.tv_verify_code)
    TextView btnGetCode;


    private Disposable mdDisposable;
    private  String weChatTempCode;
    /**
     * The code passed here is the only data the screen receives from whoever launches it.
     */
    public static void start(Context context,String code){
        Intent intent = new Intent(context,WeChatBandPhoneActivity.class);
        intent.putExtra(KEY_CODE,code);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        tvHeadTitle.setText("绑定手机");
        weChatTempCode = getIntent().getStringExtra(KEY_CODE);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_we_chat_band_phone;
    }

    @OnClick({R.id.tv_verify_code,  R.id.img_back,R.id.btn_bind})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_verify_code:
                fetchVerifyCode();
                break;
            case R.id.btn_bind:
                bind();
                break;
        }
    }
    /**
     * 登录
     */
    private void bind() {
        String phone = etNumber.getText().toString().trim();
        String code = etVerify.getText().toString().trim();

        if (StringUtil.isEmpty(phone)) {
            ToastUtils.show("请输入手机号码");
            return;
        }
        // Length is the only format check: any trimmed input of exactly Constants.PHONENUM_LENGTH
        // characters passes, whatever the characters are.
        if (phone.length()!=Constants.PHONENUM_LENGTH){
            ToastUtils.show("请输入正确的手机号码");
            return;
        }
        if (StringUtil.isEmpty(code)) {
            ToastUtils.show("请输入验证码");
            return;
        }

        mPresenter.bandWeChatPhone(phone,code,weChatTempCode);
    }
    /**
     * 获取验证码
     */
    private void fetchVerifyCode() {
        String phone = etNumber.getText().toString().trim();
        if (StringUtil.isEmpty(phone)) {
            ToastUtils.show("请输入手机号码");
            return;
        }
        if (phone.length()!=Constants.PHONENUM_LENGTH){
            ToastUtils.show("请输入正确的手机号码");
            return;
        }

        //请求期间禁用'获取验证码'按钮，失败时或倒计时结束后恢复
        btnGetCode.setEnabled(false);

        mPresenter.getVerify(phone,weChatTempCode);
    }

    @Override
    public void getVerifySuccess() {
        hideLoading();
        ToastUtils.show("获取验证码成功");
        etVerify.requestFocus();
        // intervalRange(0, 61, 0, 1s) emits 0 through 60, with the first tick immediate. The
        // button therefore reads 60, 59, … down to 0, one step per second. After the tick for 60
        // it completes, re-enabling the button and restoring its label. The disposable is kept so
        // that a failure or onDestroy can stop it.
        mdDisposable = Flowable.intervalRange(0L, 61L, 0L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(aLong -> btnGetCode.setText( (60L - aLong) + ""))
                .doOnComplete(() -> {
                    btnGetCode.setEnabled(true);
                    btnGetCode.setText("获取验证码");
                })
                .subscribe();
    }

    @Override
    public void getVerifyFail(String msg) {
        hideLoading();
        ToastUtils.show(msg);
        // Null if no code was ever sent successfully. Disposing stops a running countdown so it
        // cannot relabel the button after the reset below.
        if (mdDisposable != null) {
            mdDisposable.dispose();
        }
        btnGetCode.setEnabled(true);
        btnGetCode.setText("获取验证码");

    }

    @Override
    public void loginSuccess(LoginResult bean) {

        // Announces the WeChat login through OnWxLoginSuccessEvent, then stores the returned user
        // info and closes this screen.
        EventManager.post(new OnWxLoginSuccessEvent());
        ToastUtils.showCustomSuccess("登录成功");
        UserUtil.saveUserInfo(bean,true);
       finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null until a code has been sent; the countdown would otherwise keep updating this
        // closed screen.
        if (mdDisposable != null) {
            mdDisposable.dispose();
        }
    }

    @Override
    protected void initPresenter() {
        mPresenter = new WxPresenter();
        mPresenter.attachView(this);
    }
}
