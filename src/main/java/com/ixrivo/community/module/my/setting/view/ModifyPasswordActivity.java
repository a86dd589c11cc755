/*
 * Changes the password of the logged-in user from the settings page. The phone number shown and
 * used is always the one in UserInfo. Tapping the code button disables it and asks the presenter
 * to send a code, and a successful send starts a 60-second countdown on that button. The confirm
 * button sends phone, code and new password. Success closes the page, and failure shows a toast
 * and leaves the form as it is.
 */
package com.ixrivo.community.module.my.setting.view;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrivo.baselib.util.StringUtil;
import com.ixrivo.baselib.util.ToastUtils;
import com.ixrivo.community.R;
import com.ixrivo.community.base.BaseMvpActivity;
import com.ixrivo.community.module.my.setting.contract.ModifyPasswordContract;
import com.ixrivo.community.module.my.setting.presenter.ModifyPasswordPresenter;
import com.ixrivo.hmmylib.constant.UserInfo;

/**
 * 设置里修改密码：向当前手机号发验证码，验证码 + 新密码提交
 */
public class ModifyPasswordActivity extends BaseMvpActivity<ModifyPasswordPresenter> implements ModifyPasswordContract.View {

    private TextView tvVerifyCode;
    private EditText etVerify;
    private EditText etPassword;
    /**
     * Kept so onDestroy can cancel it. It stays null until a code has been sent successfully.
     */
    private CountDownTimer countDown;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ModifyPasswordActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_password;
    }

    @Override
    protected String getPageTitle() {
        return "修改密码";
    }

    @Override
    protected void initPresenter() {
        mPresenter = new ModifyPasswordPresenter();
        mPresenter.attachView(this);
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_phone)).setText(UserInfo.get().getTel());
        tvVerifyCode = findViewById(R.id.tv_verify_code);
        etVerify = findViewById(R.id.et_verify);
        etPassword = findViewById(R.id.et_password);
        tvVerifyCode.setOnClickListener(v -> {
            // Disabled before the request to block repeated taps. getVerifyFail enables it again,
            // and so does the end of the countdown.
            tvVerifyCode.setEnabled(false);
            mPresenter.sendVerifyCode(UserInfo.get().getTel());
        });
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            // Only emptiness is checked, the code first and then the password. No length or format
            // rule applies here.
            if (StringUtil.isEmpty(etVerify.getText().toString())) {
                ToastUtils.show("请输入验证码");
                return;
            }
            if (StringUtil.isEmpty(etPassword.getText().toString())) {
                ToastUtils.show("请输入新密码");
                return;
            }
            // The argument order is phone, code, password. This differs from the login presenter's
            // modifyPassword(phone, password, code) in NewPasswordActivity.
            mPresenter.modifyPassword(UserInfo.get().getTel(), etVerify.getText().toString(), etPassword.getText().toString());
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick from writing to the label after the activity is gone.
        if (countDown != null) {
            countDown.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void getVerifySuccess() {
        ToastUtils.show("验证码已发送");
        // Runs for 60000 ms in 1000 ms steps. Integer division drops the fraction, so 59999 ms
        // left shows "59s". onFinish then restores the label and enables the button.
        countDown = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long left) {
                tvVerifyCode.setText(left / 1000 + "s");
            }

            @Override
            public void onFinish() {
                tvVerifyCode.setEnabled(true);
                tvVerifyCode.setText("获取验证码");
            }
        }.start();
    }

    @Override
    public void getVerifyFail(String errorMsg) {
        // Enables the button again at once, so the user can retry without waiting for a countdown.
        ToastUtils.show(errorMsg);
        tvVerifyCode.setEnabled(true);
    }

    @Override
    public void modifyPassSuccess() {
        ToastUtils.showCustomSuccess("密码修改成功");
        finish();
    }

    @Override
    public void modifyPassFail(String errorMsg) {
        ToastUtils.showCustomFail(errorMsg);
    }
}
