/*
 * Lets the user request a password-reset verification code by phone number. initView prefills the
 * number saved under key_phoneNumber and keeps the submit button enabled only while the input is
 * long enough. A click validates the input and asks LoginPresenter to send the code. When the
 * presenter reports success through sendChangePasswordVerifySuccess, the number is handed to
 * VerifyInputActivity and this screen closes. The other LoginContract.View callbacks are empty
 * because this screen issues only that one request.
 */
package com.ixrivo.community.module.my.login;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixrivo.baselib.util.StringUtil;
import com.ixrivo.baselib.util.ToastUtils;
import com.ixrivo.baselib.util.UserSp;
import com.ixrivo.community.R;
import com.ixrivo.community.base.BaseMvpActivity;
import com.ixrivo.community.module.my.login.contract.LoginContract;
import com.ixrivo.community.module.my.login.presenter.LoginPresenter;
import com.ixrivo.hmmylib.constant.Constants;
import com.jaeger.library.StatusBarUtil;

public class ForgetPasswordActivity extends BaseMvpActivity<LoginPresenter> implements LoginContract.View {


    @BindView(R.id.et_phone)
    EditText etNumber;
    @BindView(R.id.login_btn)
    TextView btnLogin;

    public static void start(Context context){
        context.startActivity(new Intent(context, ForgetPasswordActivity.class));
    }

    @Override
    protected void initView() {
        String phone=UserSp.getString("key_phoneNumber");
        // The watcher is attached before the prefill so that the setText below also runs
        // judgeBtnEnable.
        etNumber.addTextChangedListener(new TextWatcher() {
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
        if(StringUtil.isNotEmpty(phone)){
            etNumber.setText(phone);
        }
        // This call is still needed when no number was stored, because setText is then skipped and
        // the watcher never fires, so the button's starting state would go unchecked.
        judgeBtnEnable();
    }

    private void judgeBtnEnable(){
        String phone=etNumber.getText().toString();
        // The button is enabled at or above Constants.PHONENUM_LENGTH characters. The text is not
        // trimmed, so spaces count toward the length.
        if(StringUtil.isNotEmpty(phone)&&phone.length()>=Constants.PHONENUM_LENGTH){
            btnLogin.setEnabled(true);
        }else{
            btnLogin.setEnabled(false);
        }
    }

    @Override
    protected void setStateBarColor() {
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.white),0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_password;

    }

    @Override
    protected void initPresenter() {
        mPresenter=new LoginPresenter();
        mPresenter.attachView(this);
    }
    @OnClick(R.id.login_btn)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.login_btn) {
            getVerify();
        }
    }

    @Override
    public void loginSuccess() {

    }

    @Override
    public void modifyPwdSuccess() {
    }

    @Override
    public void sendChangePasswordVerifySuccess() {
        // Passes the number as it reads now, with the flag 1. Calling finish removes this screen,
        // so Back from the code screen skips it.
        VerifyInputActivity.start(this,etNumber.getText().toString(),1);
        finish();
    }

    private void getVerify(){
        String phone= etNumber.getText().toString();
        if (!StringUtil.TextViewHasValue(etNumber)) {
            ToastUtils.show("请输入手机号！");
            return;
        }
        mPresenter.sendChangePasswordVerify(phone);
    }

    @Override
    public void getVerifyCodeSuccess() {

    }


}
