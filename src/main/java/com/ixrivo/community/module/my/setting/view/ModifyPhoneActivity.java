/*
 * Changes the account's phone number using two verification codes. One code goes to the current
 * number from UserInfo, the other to the new number the user types. Each code button has its own
 * send request, its own success and failure callbacks, and its own 60-second countdown built by
 * the countDown helper. The confirm button sends old phone, old code, new phone and new code
 * together. On success the new number is stored through UserUtil and the page closes.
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
import com.ixrivo.community.module.my.setting.contract.ModifyPhoneContract;
import com.ixrivo.community.module.my.setting.presenter.ModifyPhonePresenter;
import com.ixrivo.community.util.UserUtil;
import com.ixrivo.hmmylib.constant.Constants;
import com.ixrivo.hmmylib.constant.UserInfo;

/**
 * 修改手机号：原手机号验证码 + 新手机号验证码
 */
public class ModifyPhoneActivity extends BaseMvpActivity<ModifyPhonePresenter> implements ModifyPhoneContract.View {

    private TextView tvOldCode;
    private TextView tvNewCode;
    private EditText etOldVerify;
    private EditText etNewPhone;
    private EditText etNewVerify;
    /**
     * One timer per code button, so both countdowns can run at the same time. onDestroy cancels
     * each one that was started.
     */
    private CountDownTimer oldCountDown;
    private CountDownTimer newCountDown;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ModifyPhoneActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_phone;
    }

    @Override
    protected String getPageTitle() {
        return "修改手机号";
    }

    @Override
    protected void initPresenter() {
        mPresenter = new ModifyPhonePresenter();
        mPresenter.attachView(this);
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_old_phone)).setText(UserInfo.get().getTel());
        tvOldCode = findViewById(R.id.tv_old_verify_code);
        tvNewCode = findViewById(R.id.tv_new_verify_code);
        etOldVerify = findViewById(R.id.et_old_verify);
        etNewPhone = findViewById(R.id.et_new_phone);
        etNewVerify = findViewById(R.id.et_new_verify);
        tvOldCode.setOnClickListener(v -> {
            // The old number needs no check because it comes from UserInfo. The button stays
            // disabled until getOldVerifySuccess starts its countdown or getOldVerifyFail enables
            // it.
            tvOldCode.setEnabled(false);
            mPresenter.sendOldVerifyCode(UserInfo.get().getTel());
        });
        tvNewCode.setOnClickListener(v -> {
            // The new number is only checked for length against Constants.PHONENUM_LENGTH, not for
            // digits or prefix. A wrong length leaves the button enabled and sends nothing.
            if (etNewPhone.getText().length() != Constants.PHONENUM_LENGTH) {
                ToastUtils.show("请输入正确的手机号");
                return;
            }
            tvNewCode.setEnabled(false);
            mPresenter.sendVerifyCode(etNewPhone.getText().toString());
        });
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            // Both codes must be non-empty. The new phone field is read again at submit time, so
            // whatever it holds now is what gets sent with the new code.
            if (StringUtil.isEmpty(etOldVerify.getText().toString()) || StringUtil.isEmpty(etNewVerify.getText().toString())) {
                ToastUtils.show("请输入验证码");
                return;
            }
            mPresenter.modifyPhoneNum(UserInfo.get().getTel(), etOldVerify.getText().toString(),
                    etNewPhone.getText().toString(), etNewVerify.getText().toString());
        });
    }

    @Override
    protected void onDestroy() {
        if (oldCountDown != null) {
            oldCountDown.cancel();
        }
        if (newCountDown != null) {
            newCountDown.cancel();
        }
        super.onDestroy();
    }

    /**
     * Starts and returns a 60-second timer that shows the seconds left on the given button, for
     * example "30s" with 30000 ms left. It then enables the button again with the default label.
     * Callers keep the returned timer so onDestroy can cancel it.
     */
    private CountDownTimer countDown(final TextView button) {
        return new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long left) {
                button.setText(left / 1000 + "s");
            }

            @Override
            public void onFinish() {
                button.setEnabled(true);
                button.setText("获取验证码");
            }
        }.start();
    }

    @Override
    public void getOldVerifySuccess() {
        ToastUtils.show("验证码已发送至原手机号");
        // The "Old" callbacks answer sendOldVerifyCode for the current number and drive tvOldCode
        // only.
        oldCountDown = countDown(tvOldCode);
    }

    @Override
    public void getOldVerifyFail(String errorMsg) {
        ToastUtils.show(errorMsg);
        tvOldCode.setEnabled(true);
    }

    @Override
    public void getVerifySuccess() {
        // The unprefixed callbacks answer sendVerifyCode for the new number and drive tvNewCode
        // only.
        ToastUtils.show("验证码已发送至新手机号");
        newCountDown = countDown(tvNewCode);
    }

    @Override
    public void getVerifyFail(String errorMsg) {
        ToastUtils.show(errorMsg);
        tvNewCode.setEnabled(true);
    }

    /**
     * 手机号已修改
     */
    @Override
    public void modifyPhoneSuccess() {
        // Reads the new number from the field at success time and stores it through
        // UserUtil.updateTel before the page closes.
        UserUtil.updateTel(etNewPhone.getText().toString());
        ToastUtils.showCustomSuccess("手机号修改成功");
        finish();
    }

    @Override
    public void modifyPhoneFail(String errorMsg) {
        // The form and the timers stay as they are, so the user can correct a code and submit
        // again.
        ToastUtils.showCustomFail(errorMsg);
    }
}
