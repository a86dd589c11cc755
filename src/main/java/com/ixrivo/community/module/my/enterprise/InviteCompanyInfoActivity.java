/*
 * Shows one company's details and, on confirm, opens the application screen with the session id
 * and company id that came with it. The static start method packs a CompanyResult and a session id
 * into one Bundle stored under EXTRA_DATA, and initView unpacks that same Bundle, so both methods
 * must use the same keys ("result" and "sessionId"). initView keeps the unpacked values in fields,
 * and the confirm click reads them from there.
 */
package com.ixrivo.community.module.my.enterprise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixrivo.community.R;
import com.ixrivo.community.base.BaseMvpActivity;
import com.ixrivo.community.module.my.enterprise.bean.CompanyResult;

/**
 * 企业信息
 */
public class InviteCompanyInfoActivity extends BaseMvpActivity {

    /**
     * Intent extra key for the nested Bundle; start writes it and initView reads it back.
     */
    public static final String EXTRA_DATA = "company_result";

    @BindView(R.id.tv_head_title)
    TextView tvHeadTitle;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_auth_time)
    TextView tvAuthTime;
    @BindView(R.id.tv_major)
    TextView tvMajor;
    @BindView(R.id.tv_manage)
    TextView tvManage;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_tel)
    TextView tvTel;
    @BindView(R.id.tv_introduce)
    TextView tvIntroduce;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    /**
     * Null when the parcel holds no company; the confirm click then passes -1 as the company id.
     */
    private CompanyResult data;
    /**
     * Session id handed through unchanged from start to ApplicationInfoActivity.
     */
    private String sessionId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_info;
    }

    @Override
    protected void initPresenter() {

    }

    /**
     * Both values travel inside a single Bundle rather than as separate extras, so callers should
     * launch this screen only through this method.
     */
    public static void start(Context context, CompanyResult bean, String sessionId) {
        Intent intent = new Intent(context, InviteCompanyInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("result", bean);
        bundle.putString("sessionId", sessionId);
        intent.putExtra(EXTRA_DATA, bundle);
        context.startActivity(intent);

    }

    @Override
    protected void initView() {

        tvHeadTitle.setText("企业信息");
        // Expects a launch through start: the Bundle and its keys come from there.
        Bundle bundle = getIntent().getBundleExtra(EXTRA_DATA);
        data = bundle.getParcelable("result");
        sessionId = bundle.getString("sessionId");
        // With no company, every text view keeps whatever the layout shows.
        if (data != null) {
            tvName.setText(data.getCompanyName());
            tvAuthTime.setText(data.getCheckRealNameTime());
            tvMajor.setText(data.getMainBusiness());
            tvManage.setText(data.getManagementNature());
            tvAddress.setText(data.getCompanyAddress());
            tvTel.setText(data.getContactNumber());
            tvIntroduce.setText(data.getDetailHTML());
        }


    }

    /**
     * Passes on the session id and company id received in start; without a company the id is -1,
     * which the application screen refuses.
     */
    @OnClick(R.id.tv_confirm)
    public void onViewClicked() {
        ApplicationInfoActivity.start(this, sessionId, data == null ? -1 : data.getCompanyId());
    }
}
