/*
 * Shows one company's header (icon, name and invite count) above a paged list of people who
 * applied to join it. For each applicant the user can approve, refuse or open staff settings. The
 * company id comes from the KEY_ID extra in initBeforeFetchData, and fetchData posts it as a JSON
 * page request. The first page also fills the header and caches companyName and photoUrl. Those
 * cached values feed the invite, edit and staff settings screens, and the event bus handlers keep
 * them current when this company is renamed or gets a new avatar.
 */
package com.ixrivo.community.module.my.enterprise;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivo.baselib.util.GsonUtils;
import com.ixrivo.baselib.util.ToastUtils;
import com.ixrivo.baselib.widget.rclayout.RCImageView;
import com.ixrivo.community.R;
import com.ixrivo.community.base.BaseListActivity;
import com.ixrivo.community.base.BaseListConfig;
import com.ixrivo.community.common.http.BaseObserver;
import com.ixrivo.community.common.http.HttpUtil;
import com.ixrivo.community.module.my.enterprise.adapter.EnterpriseMessageAdapter;
import com.ixrivo.community.module.my.enterprise.event.OnCompanyAvatarUpdateEvent;
import com.ixrivo.community.module.my.enterprise.event.OnCompanyNameUpdateEvent;
import com.ixrivo.community.module.my.enterprise.model.CompanyApplyBean;
import com.ixrivo.community.module.my.enterprise.model.CompanyApplyResult;
import com.ixrivo.community.module.my.enterprise.model.CompanyEditBean;
import com.ixrivo.community.module.my.enterprise.model.PageParamBean;
import com.ixrivo.community.module.my.enterprise.model.ParamBean;
import com.ixrivo.community.module.my.enterprise.model.ParamPageBean;
import com.ixrivo.community.util.PicLoader;
import com.ixrivo.hmmylib.bean.BaseHintResult;
import com.ixrivo.hmmylib.constant.Constants;
import com.ixrivo.hmmylib.network.RxScheduler;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description : 企业名称页面
 */
public class EnterpriseMessageActivity extends BaseListActivity<CompanyApplyBean> {
    @BindView(R.id.img_company_icon)
    RCImageView imgCompanyIcon;
    @BindView(R.id.company_name)
    TextView tvCompanyName;
    @BindView(R.id.tv_invite_number)
    TextView tvInviteNumber;
    /**
     * Extra key shared by start, which writes the id, and initBeforeFetchData, which reads it with
     * a default of 0.
     */
    private static final String KEY_ID = "ID";
    private int companyId;
    /**
     * companyName and photoUrl stay null until the first page arrives or an update event comes in,
     * so the invite or edit screen opened before that gets null values.
     */
    private String companyName;
    private String photoUrl;
    /**
     * Marks the return from StaffNotesSettingActivity in onActivityResult.
     */
    private static final int REQUEST_CODE = 101;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_enterprise_message;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    /**
     * Ignores events for other companies; for this one it updates the cached name, the header text
     * and the window title together.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThreadMain(OnCompanyNameUpdateEvent event) {
        if (companyId == event.getCompanyId()) {
            companyName = event.getCompanyName();
            tvCompanyName.setText(companyName);
            setTitle(companyName);
        }
    }

    /**
     * Reloads the circular header image for this company only and keeps photoUrl in step for the
     * invite and edit screens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThreadMain(OnCompanyAvatarUpdateEvent event) {
        if (companyId == event.getCompanyId()) {
            photoUrl = event.getCompanyAvatar();
            PicLoader.get().with(this).loadCircleImage(imgCompanyIcon, photoUrl, true);
        }
    }

    public static void start(Context context, int id) {
        Intent intent = new Intent(context, EnterpriseMessageActivity.class);
        intent.putExtra(KEY_ID, id);
        context.startActivity(intent);
    }

    /**
     * The fixed page title is replaced through setTitle with the company name once the first page
     * loads; the empty hint covers a company with no applications.
     */
    @Override
    protected BaseListConfig initConfig() {
        return new BaseListConfig.Build()
                .pageTitle("华苗木云")
                .rightTitle("邀请")
                .emptyTvHint("暂无用户申请")
                .emptyImgHint(R.drawable.img_empty)
                .build();
    }

    @Override
    protected void onRightClick() {
        // Hands over whatever is cached at that moment, including null name or photo if the first
        // page has not arrived.
        EnterpriseInviteActivity.start(this, companyId, companyName, photoUrl);
    }

    @Override
    protected void initBeforeFetchData() {
        // Must run before fetchData, because the request and the event filters all use companyId;
        // it falls back to 0 when the extra is missing.
        companyId = getIntent().getIntExtra(KEY_ID, 0);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.refuse_btn://拒绝
                        reviewCompanyApply(position, false);
                        break;
                    case R.id.agree_btn://同意
                        reviewCompanyApply(position, true);
                        break;
                    case R.id.setting_btn://详情
                        settingUser(position);
                        break;
                }
            }
        });
    }

    /**
     * 同意或拒绝加入企业
     *
     * @param position
     * @param confirm  是否同意
     */
    private void reviewCompanyApply(int position, final boolean confirm) {
        showLoading();
        // The applicant is captured before the request, so the success toast names that person
        // even if the list changes meanwhile.
        final CompanyApplyBean applyBean = adapter.getData().get(position);
        HashMap<String, Object> map = new HashMap<>();
        map.put("companyId", companyId);
        map.put("memberId", applyBean.getMemberId());
        map.put("confirm", confirm);
        HttpUtil.userApi().reviewCompanyApply(map)
                .compose(RxScheduler.Obs_io_main())
                .as(bindAutoDispose())
                .subscribe(new BaseObserver<BaseHintResult>() {
                    @Override
                    public void onSuccess(BaseHintResult baseHintResult) {
                        hideLoading();
                        if (confirm) {
                            ToastUtils.show("同意" + applyBean.getNickName() + "加入企业成功");
                            // On approval the row stays and is marked as added, so only that row
                            // is redrawn.
                            adapter.getData().get(position).setAdd(true);
                            adapter.notifyItemChanged(position);
                        } else {
                            ToastUtils.show("已拒绝");
                            // On refusal the row is removed and the whole list is redrawn, because
                            // every later row shifts up one place.
                            adapter.getData().remove(position);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    protected void onFail(Throwable e) {
                        hideLoading();
                        // On failure the row is left as it was and only the error message is
                        // shown.
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * 用户设置
     */
    private void settingUser(int position) {
        // Hands the applicant plus the company name and id to the settings screen, and starts it
        // for a result so the list can be reloaded on return.
        CompanyApplyBean user = adapter.getData().get(position);
        Intent intent = new Intent(EnterpriseMessageActivity.this, StaffNotesSettingActivity.class);
        intent.putExtra("applyBean", user);
        intent.putExtra("companyName", companyName);
        intent.putExtra("companyId", companyId);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    protected BaseQuickAdapter<CompanyApplyBean, BaseViewHolder> getAdapter() {
        return new EnterpriseMessageAdapter(new ArrayList<>(), this);
    }

    @Override
    protected void fetchData(final int pageIndex) {
        // Builds the request body: ParamPageBean with ParamBean(companyId), pageNum set to
        // pageIndex and pageSize set to Constants.PAGE_SIZE. It is wrapped in PageParamBean and
        // serialized to a JSON body.
        ParamPageBean paramPageBean = new ParamPageBean();
        paramPageBean.setParam(new ParamBean(companyId));
        paramPageBean.setPageNum(pageIndex);
        paramPageBean.setPageSize(Constants.PAGE_SIZE);

        //创建一个RequestBody
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), GsonUtils.toJson(new PageParamBean(paramPageBean)));

        HttpUtil.userApi().getCompanyApply(requestBody)
                .compose(RxScheduler.Obs_io_main())
                .as(bindAutoDispose())
                .subscribe(new BaseObserver<CompanyApplyResult>() {
                    @Override
                    protected void onFail(Throwable e) {
                        handleError(e.getMessage());
                    }

                    @Override
                    public void onSuccess(CompanyApplyResult companyApplyResult) {
                        if (companyApplyResult.getResultCode() == Constants.MESSAGE_CODE_SUCCESS) {
                            CompanyApplyResult.DataBean data = companyApplyResult.getData();
                            // The header and the cached name and photo are refreshed only for page
                            // 1, so loading further pages does not reload the image; every refresh
                            // starts at page 1 and updates them.
                            if (pageIndex == 1) {
                                PicLoader.get().with(EnterpriseMessageActivity.this).loadCircleImage(imgCompanyIcon, data.getPhotoUrl(), true);
                                tvCompanyName.setText(data.getCompanyName());
                                // Builds the label from the server count, for example a count of 3
                                // gives 邀请人数:3人.
                                tvInviteNumber.setText("邀请人数:" + data.getCount() + "人");
                                companyName = data.getCompanyName();
                                setTitle(companyName);
                                photoUrl = data.getPhotoUrl();
                            }
                            // The applicant list of every page, including page 1, goes to the base
                            // list handling.
                            handleListData(data.getDtoList());
                        } else {
                            handleError(companyApplyResult.getResultMsg());
                        }
                    }
                });
    }

    @OnClick(R.id.edit_linear)
    public void onViewClicked() {
        // Fills the edit bean from the current id and the cached name and photo, which are null
        // before the first load.
        CompanyEditBean companyEditBean = new CompanyEditBean();
        companyEditBean.setCompanyId(companyId);
        companyEditBean.setName(companyName);
        companyEditBean.setPhotoUrl(photoUrl);
        CompanyEditActivity.start(this, companyEditBean);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the staff settings screen reloads the list, whatever the result code,
        // including a cancel.
        if (REQUEST_CODE == requestCode) {
            refreshOperate();
        }
    }
}
