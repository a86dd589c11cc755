/*
 * Drives company certification through one content container and a three-step indicator. initView
 * either shows an empty AuthCompleteFragment form or asks the presenter for the company's status.
 * onQueryCompanyInfoSuccess then puts in the fragment, step, hint and button label that fit
 * checkRealName. The fields company and fragment are shared state: onViewClicked reads both to
 * choose between adding a company, saving changes through the form, or resubmitting. Every
 * successful add or resubmit, and every modification event, ends by querying the status again,
 * which redraws the screen for the new state.
 */
package com.ixrivo.community.module.my.enterprise;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.ixrivo.baselib.util.ToastUtils;
import com.ixrivo.community.R;
import com.ixrivo.community.base.BaseMvpActivity;
import com.ixrivo.community.base.BaseMvpFragment;
import com.ixrivo.community.common.event.OnModifyCompanyInfoSuccessEvent;
import com.ixrivo.community.common.web.WebViewActivity;
import com.ixrivo.community.module.my.enterprise.bean.CompanyBaseInfo;
import com.ixrivo.community.module.my.enterprise.bean.CompanyResult;
import com.ixrivo.community.module.my.enterprise.contract.CompanyAuthContract;
import com.ixrivo.community.module.my.enterprise.fragment.AuthCompleteFragment;
import com.ixrivo.community.module.my.enterprise.fragment.AuthingFragment;
import com.ixrivo.community.module.my.enterprise.presenter.CompanyAuthPresenter;
import com.ixrivo.hmmylib.constant.UrlConstant;
import com.ixrivo.hmmylib.widget.step.FlowViewHorizontal;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 企业认证: a new company is filled in and submitted; a submitted one waits for review; a
 * certified one shows its details, of which some can still be changed; a refused one is corrected
 * and submitted again.
 */
public class CompanyAuthActivity extends BaseMvpActivity<CompanyAuthPresenter> implements CompanyAuthContract.View {

    private static final String KEY_COMPANY = "keyCompany";
    /** checkRealName values. */
    private static final int STATE_AUTHING = 1;
    private static final int STATE_AUTHED = 2;

    @BindView(R.id.step_view)
    FlowViewHorizontal stepView;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.tv_hint)
    TextView tvHint;

    /**
     * Null while a new company is being filled in.
     */
    private CompanyResult company;
    /**
     * The fragment currently in fl_auth_content. onViewClicked acts only when it is the form, and
     * onActivityResult forwards results to it.
     */
    private BaseMvpFragment fragment;

    /**
     * @param result the company to show (only its id is used), or null to add a new company
     */
    public static void start(Context context, CompanyResult result) {
        Intent intent = new Intent(context, CompanyAuthActivity.class);
        intent.putExtra(KEY_COMPANY, result);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_auth;
    }

    @Override
    protected String getPageTitle() {
        return "企业认证";
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new CompanyAuthPresenter();
        mPresenter.attachView(this);
    }

    @Override
    protected void initView() {
        stepView.setSteps("填写信息", "等待审核", "认证完成");
        CompanyResult result = getIntent().getParcelableExtra(KEY_COMPANY);
        // An id of 0 counts as no company, so a CompanyResult without an id opens the blank form,
        // just like a null extra.
        if (result == null || result.getCompanyId() == 0) {
            showForm(null, 0, "请如实填写企业信息，提交后由平台审核", "提交认证");
        } else {
            company = result;
            // The content area stays empty until the status comes back and
            // onQueryCompanyInfoSuccess fills it.
            mPresenter.queryCompanyStatus(result.getCompanyId(), true);
        }
    }

    private void showFragment(BaseMvpFragment newFragment) {
        fragment = newFragment;
        // commitNow runs the replacement at once, so the fragment field and the screen agree
        // before the step, hint and button are set.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_auth_content, newFragment).commitNow();
    }

    private void showForm(CompanyResult result, int step, String hint, String commitText) {
        showFragment(AuthCompleteFragment.newInstance(result));
        stepView.setCurrentStep(step);
        tvHint.setText(hint);
        tvCommit.setText(commitText);
        tvCommit.setVisibility(View.VISIBLE);
    }

    @Override
    public void onQueryCompanyInfoSuccess(CompanyResult result) {
        company = result;
        // Any checkRealName other than 1 or 2, such as 3 or 0, falls to the last branch and shows
        // the form again for resubmission. For example, 3 gives step 0 and the label 重新提交.
        if (result.getCheckRealName() == STATE_AUTHING) {
            showFragment(AuthingFragment.newInstance());
            stepView.setCurrentStep(1);
            tvHint.setText("企业信息审核中，请耐心等待");
            // Nothing can be submitted while the company is under review, so the button is hidden.
            // showForm makes it visible again on the next state that shows the form.
            tvCommit.setVisibility(View.GONE);
        } else if (result.getCheckRealName() == STATE_AUTHED) {
            showForm(result, 2, "企业已认证，可修改主营业务、管理性质、联系方式、地址和简介", "保存修改");
        } else {
            showForm(result, 0, "认证未通过，请修改后重新提交", "重新提交");
        }
    }

    /**
     * @param added true after a new company was submitted (msg is its id), false after a refused one
     *              was submitted again
     */
    @Override
    public void onAddOrEditCompanySuccess(String msg, boolean added) {
        hideLoading();
        if (added) {
            ToastUtils.show("提交成功，请等待审核");
            company = new CompanyResult();
            // msg must be the new id in decimal digits; for example, "57" gives companyId 57, and
            // parseInt throws on anything else. This stub keeps checkRealName 0 until the status
            // query replaces it.
            company.setCompanyId(Integer.parseInt(msg));
        } else {
            ToastUtils.show("已重新提交，请等待审核");
        }
        // Querying again redraws the screen from the server's state instead of setting the state
        // locally.
        mPresenter.queryCompanyStatus(company.getCompanyId(), false);
    }

    @Override
    public void onFail(String msg) {
        hideLoading();
        ToastUtils.show(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThreadMain(OnModifyCompanyInfoSuccessEvent event) {
        ToastUtils.show("修改成功");
        // Reloads the status after a saved modification, using the company set by the last query.
        mPresenter.queryCompanyStatus(company.getCompanyId(), false);
    }

    void onViewClicked() {
        // Does nothing while the under-review fragment is shown, since there is no form to read.
        if (!(fragment instanceof AuthCompleteFragment)) {
            return;
        }
        AuthCompleteFragment form = (AuthCompleteFragment) fragment;
        CompanyBaseInfo info = form.getCompanyInfo();
        // A null company adds a new company. A certified company passes its editable fields to the
        // form's own save. Any other status resubmits with the existing id, so the request refers
        // to the stored company.
        if (company == null) {
            showLoading();
            mPresenter.addCompany(info, true);
        } else if (company.getCheckRealName() == STATE_AUTHED) {
            info.setCompanyId(company.getCompanyId());
            // Unlike the other two branches, this one shows no loading indicator.
            form.modifyData(info);
        } else {
            info.setCompanyId(company.getCompanyId());
            showLoading();
            mPresenter.addCompany(info, false);
        }
    }

    void onIssueClick() {
        WebViewActivity.start(this, UrlConstant.COMPANY_AUTH_INTRODUCE, "企业认证说明");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The form reads the picked address from data, so only a confirmed pick is passed on.
        if (resultCode == RESULT_OK && data != null && fragment != null) {
            // The fragment's two-argument onActivityResult receives only the request code and the
            // data, because the result code was already checked.
            fragment.onActivityResult(requestCode, data);
        }
    }
}
