/*
 * Sends a request to join a company. The screen is opened with an invite's session id and a
 * company id, and the confirm button passes both, with the trimmed remark, to
 * InviteCompanyInfoPresenter. The presenter answers through parseResult, which shows the message
 * in a dialog. The presenter is created and attached in initPresenter, so it exists before
 * initView wires the button to it.
 */
package com.ixrivo.community.module.my.enterprise;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ixrivo.community.R;
import com.ixrivo.community.base.BaseMvpActivity;
import com.ixrivo.community.module.my.enterprise.contract.InviteCompanyInfoContract;
import com.ixrivo.community.module.my.enterprise.presenter.InviteCompanyInfoPresenter;
import com.ixrivo.community.widget.CustomAlertDialog;

/**
 * 申请加入企业: the applicant writes a remark for the company's administrator and sends the
 * application with the invite's session id. The outcome (or the refusal) is shown, and confirming
 * it closes the screen.
 */
public class ApplicationInfoActivity extends BaseMvpActivity<InviteCompanyInfoPresenter> implements InviteCompanyInfoContract.View {

    private static final String KEY_SESSION_ID = "sessionId";
    private static final String KEY_COMPANY_ID = "companyId";

    private EditText etRemark;
    private String sessionId;
    private int companyId;

    /**
     * Puts both values under the keys initView reads back. If the Activity is opened any other way
     * without them, it gets a null session id and company id -1.
     */
    public static void start(Context context, String sessionId, int companyId) {
        Intent intent = new Intent(context, ApplicationInfoActivity.class);
        intent.putExtra(KEY_SESSION_ID, sessionId);
        intent.putExtra(KEY_COMPANY_ID, companyId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_application_info;
    }

    @Override
    protected String getPageTitle() {
        return "申请加入";
    }

    @Override
    protected void initPresenter() {
        mPresenter = new InviteCompanyInfoPresenter();
        mPresenter.attachView(this);
    }

    @Override
    protected void initView() {
        sessionId = getIntent().getStringExtra(KEY_SESSION_ID);
        // -1 marks a missing id; the presenter refuses it.
        companyId = getIntent().getIntExtra(KEY_COMPANY_ID, -1);
        etRemark = findViewById(R.id.et_apply_info);
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The remark is trimmed, so a remark made only of spaces is sent as an empty
                // string. Each tap sends a new request.
                mPresenter.acceptCompanyInvite(sessionId, companyId, etRemark.getText().toString().trim());
            }
        });
    }

    /**
     * A new dialog is built on every call, so two answers show two dialogs. Only the dialog's
     * confirm action is handled.
     */
    @Override
    public void parseResult(String msg) {
        CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.title("提示");
        dialog.hint(msg);
        dialog.setOnItemClickListener(new CustomAlertDialog.onItemClickListener() {
            @Override
            public void onConfirm() {
                finish();
            }
        });
        dialog.show();
    }
}
