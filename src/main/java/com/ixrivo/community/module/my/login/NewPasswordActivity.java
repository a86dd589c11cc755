/*
 * Final step of resetting a forgotten password. The caller passes the phone number and the
 * verification code from the previous step through the start intent. The user types the new
 * password twice, and the shared login presenter sends phone, password and code to the server. On
 * success the phone number is saved to user preferences and the page closes, asking the user to
 * log in again. The other LoginContract.View callbacks are left empty because this page only asks
 * for the password change.
 */
package com.ixrivo.community.module.my.login;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.ixrivo.baselib.util.StringUtil;
import com.ixrivo.baselib.util.ToastUtils;
import com.ixrivo.baselib.util.UserSp;
import com.ixrivo.community.R;
import com.ixrivo.community.base.BaseMvpActivity;
import com.ixrivo.community.module.my.login.contract.LoginContract;
import com.ixrivo.community.module.my.login.presenter.LoginPresenter;
import com.ixrivo.hmmylib.constant.UserConstant;
import com.jaeger.library.StatusBarUtil;

/**
 * 忘记密码的最后一步：用校验过的验证码设置新密码
 */
public class NewPasswordActivity extends BaseMvpActivity<LoginPresenter> implements LoginContract.View {

    /**
     * Intent extra keys. start writes them and initView reads them back, so both must use these
     * same constants.
     */
    private static final String KEY_PHONE = "keyPhone";
    private static final String KEY_CODE = "keyCode";

    private EditText etPassword;
    private EditText etPasswordAgain;
    private String phone;
    private String verifyCode;

    /**
     * Builds the only intent this page expects. If these extras are absent, getStringExtra returns
     * null and phone and verifyCode stay null.
     */
    public static void start(Context context, String phone, String verifyCode) {
        Intent intent = new Intent(context, NewPasswordActivity.class);
        intent.putExtra(KEY_PHONE, phone);
        intent.putExtra(KEY_CODE, verifyCode);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_password;
    }

    @Override
    protected String getPageTitle() {
        return "设置新密码";
    }

    @Override
    protected void setStateBarColor() {
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
    }

    /**
     * Attaches this activity as the presenter's view, so modifyPwdSuccess can be called back on
     * it.
     */
    @Override
    protected void initPresenter() {
        mPresenter = new LoginPresenter();
        mPresenter.attachView(this);
    }

    @Override
    protected void initView() {
        phone = getIntent().getStringExtra(KEY_PHONE);
        verifyCode = getIntent().getStringExtra(KEY_CODE);
        etPassword = findViewById(R.id.et_password);
        etPasswordAgain = findViewById(R.id.et_password_again);
        findViewById(R.id.login_btn).setOnClickListener(v -> submit());
    }

    /**
     * The checks run in order: an empty password first, then a mismatch with the second field, and
     * the request is sent only when both pass. Example: "abc" and "abd" gives the mismatch toast
     * and sends no request. The comparison is exact, so a trailing space makes two entries differ.
     */
    private void submit() {
        String password = etPassword.getText().toString();
        if (StringUtil.isEmpty(password)) {
            ToastUtils.show("请输入新密码");
            return;
        }
        if (!password.equals(etPasswordAgain.getText().toString())) {
            ToastUtils.show("两次输入的密码不一致");
            return;
        }
        mPresenter.modifyPassword(phone, password, verifyCode);
    }

    @Override
    public void modifyPwdSuccess() {
        // Remembers the phone under KEY_PHONE_NUMBER in user preferences before closing, since the
        // user is told to log in again.
        UserSp.putString(UserConstant.KEY_PHONE_NUMBER, phone);
        ToastUtils.showCustomSuccess("密码修改成功，请重新登录");
        finish();
    }

    /**
     * Unused LoginContract.View callbacks. This page only asks the presenter to modify the
     * password.
     */
    @Override
    public void loginSuccess() {
    }

    @Override
    public void getVerifyCodeSuccess() {
    }

    @Override
    public void sendChangePasswordVerifySuccess() {
    }
}
