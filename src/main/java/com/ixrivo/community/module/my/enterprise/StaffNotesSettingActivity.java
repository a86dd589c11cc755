/*
 * Lets the user set a note for one company member or remove that member from the company. initView
 * reads the member (applyBean), company name and company id from the launching intent. The confirm
 * tap sends the trimmed note through StaffNotesSettingPresenter; its success callback
 * setNotesSuccess returns RESULT_OK and closes the screen. The header-right tap asks for
 * confirmation first, and delUserHttp then posts the removal directly through HttpUtil rather than
 * through the presenter, showing a toast with the result.
 */
package com.ixrivo.community.module.my.enterprise;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixrivo.baselib.util.ToastUtils;
import com.ixrivo.community.R;
import com.ixrivo.community.base.BaseMvpActivity;
import com.ixrivo.community.common.http.BaseObserver;
import com.ixrivo.community.common.http.HttpUtil;
import com.ixrivo.community.module.my.enterprise.contract.StaffNotesSettingContract;
import com.ixrivo.community.module.my.enterprise.model.CompanyApplyBean;
import com.ixrivo.community.module.my.enterprise.presenter.StaffNotesSettingPresenter;
import com.ixrivo.community.widget.DialogUtil;
import com.ixrivo.hmmylib.bean.BaseHintResult;
import com.ixrivo.hmmylib.network.RxScheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StaffNotesSettingActivity extends BaseMvpActivity implements StaffNotesSettingContract.View {

    @BindView(R.id.tv_head_title)
    TextView tvHeadTitle;
    @BindView(R.id.et_apply_info)
    EditText etApplyInfo;
    @BindView(R.id.tv_head_right)
    TextView tvHeadRight;

    /**
     * Source of the member id and nickname; both click paths read it, so the "applyBean" extra
     * must be present.
     */
    CompanyApplyBean applyBean;

    private StaffNotesSettingPresenter staffNotesSettingPresenter;
    /**
     * -1 when the launching intent carries no "companyId" extra; that value is sent as is.
     */
    int companyId;
    String companyName;

    @Override
    protected void initView() {
        applyBean = getIntent().getParcelableExtra("applyBean");
        companyName = getIntent().getStringExtra("companyName");
        companyId = getIntent().getIntExtra("companyId", -1);

        tvHeadTitle.setText("设置");
        tvHeadRight.setText("移除员工");
        tvHeadRight.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The presenter is created and attached here, so it is ready before any click can reach
        // onViewClicked.
        staffNotesSettingPresenter = new StaffNotesSettingPresenter();
        // Attaching lets the presenter call setNotesSuccess on this activity.
        staffNotesSettingPresenter.attachView(this);
    }


    @OnClick({R.id.tv_confirm, R.id.tv_head_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //确定
            case R.id.tv_confirm:
                // The note is trimmed before sending, so "  team lead " goes out as "team lead"
                // and blank input goes out as an empty string.
                staffNotesSettingPresenter.setNotesRequest(applyBean.getMemberId(),
                        companyId, etApplyInfo.getText().toString().trim());
                break;

            case R.id.tv_head_right:
                // Only the confirm button of the dialog starts the removal; cancel does nothing.
                DialogUtil.showCommonHintDialog(this,
                        "移除用户", "确定从" + companyName + "中移除" + applyBean.getNickName() + "？",
                        new DialogUtil.HintCallback() {
                            @Override
                            public void onClickConfirm() {
                                delUserHttp();
                            }

                            @Override
                            public void onClickCancel() {

                            }
                        });
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_staff_notes_setting;
    }

    @Override
    protected void initPresenter() {

    }

    private void delUserHttp() {
        // Every showLoading here is matched by a hideLoading in both onSuccess and onFail.
        showLoading();
        // Builds the body {"listDto": {"companyId": id, "memberIds": [memberId]}}; for company 12
        // and member 34 that is {"listDto":{"companyId":12,"memberIds":[34]}}.
        Map<String, Object> listDto = new HashMap<>();
        HashMap<String, Object> map = new HashMap<>();
        List<Integer> list = new ArrayList<>();

        list.add(applyBean.getMemberId());
        listDto.put("companyId", companyId);
        listDto.put("memberIds", list);
        map.put("listDto", listDto);
        // bindAutoDispose ties the subscription to the activity's lifecycle.
        HttpUtil.userApi().delCompanyUser(map).compose(RxScheduler.Obs_io_main())
                .as(bindAutoDispose())
                .subscribe(new BaseObserver<BaseHintResult>() {
                    @Override
                    public void onSuccess(BaseHintResult result) {
                        hideLoading();
                        // On success the screen stays open and no result is set; only the note
                        // path finishes the activity.
                        ToastUtils.show("已从" + companyName + "中移除" + applyBean.getNickName());
                    }


                    @Override
                    protected void onFail(Throwable e) {
                        hideLoading();
                        // Shows the failure's message text.
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * 设置员工备注回调
     */
    @Override
    public void setNotesSuccess(String notes) {
        // RESULT_OK tells the caller the note changed, so it can refresh before this screen
        // closes.
        setResult(RESULT_OK);
        finish();
    }
}
