/*
 * Lists every company the member owns or has joined, loaded in a single request without paging,
 * and keeps the rows up to date with edits made on other screens. Name and avatar update events
 * from the event bus patch the matching row in place, and only that row is redrawn. The list is
 * reloaded through refreshOperate each time the screen resumes. The right title opens
 * CompanyAuthActivity to add a company, and a row's button opens EnterpriseMessageActivity for
 * that company.
 */
package com.ixrivo.community.module.my.enterprise;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivo.community.R;
import com.ixrivo.community.base.BaseListActivity;
import com.ixrivo.community.base.BaseListConfig;
import com.ixrivo.community.common.http.BaseObserver;
import com.ixrivo.community.common.http.HttpUtil;
import com.ixrivo.community.module.my.enterprise.adapter.EnterpriseManagerAdapter;
import com.ixrivo.community.module.my.enterprise.bean.CompanyResult;
import com.ixrivo.community.module.my.enterprise.bean.EnterpriseListResult;
import com.ixrivo.community.module.my.enterprise.event.OnCompanyAvatarUpdateEvent;
import com.ixrivo.community.module.my.enterprise.event.OnCompanyNameUpdateEvent;
import com.ixrivo.hmmylib.constant.Constants;
import com.ixrivo.hmmylib.network.RxScheduler;
import com.uber.autodispose.ObservableSubscribeProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 企业管理
 */
public class EnterpriseManagerActivity extends BaseListActivity<CompanyResult> {

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, EnterpriseManagerActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Finds the first row whose company id matches the event by a linear scan; with ids 5, 9, 12
     * and an event for 9 the index is 1. If no row matches, nothing changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThreadMain(OnCompanyNameUpdateEvent event) {
        // Edits the adapter's own list object in place, so the new name shows as soon as that
        // single row is redrawn.
        List<CompanyResult> companys = adapter.getData();
        int needUpdate = -1;
        for (int i = 0; i < companys.size(); i++) {
            CompanyResult company = companys.get(i);
            if (company.getCompanyId() == event.getCompanyId()) {
                needUpdate = i;
                break;
            }
        }
        if (needUpdate != -1) {
            CompanyResult company = companys.get(needUpdate);
            company.setCompanyName(event.getCompanyName());
            adapter.notifyItemChanged(needUpdate);
        }
    }

    /**
     * Works the same way as the name handler, but copies the new avatar into the row's photoUrl.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThreadMain(OnCompanyAvatarUpdateEvent event) {
        List<CompanyResult> companys = adapter.getData();
        int needUpdate = -1;
        for (int i = 0; i < companys.size(); i++) {
            CompanyResult company = companys.get(i);
            if (company.getCompanyId() == event.getCompanyId()) {
                needUpdate = i;
                break;
            }
        }
        if (needUpdate != -1) {
            CompanyResult company = companys.get(needUpdate);
            company.setPhotoUrl(event.getCompanyAvatar());
            adapter.notifyItemChanged(needUpdate);
        }
    }

    /**
     * Reloads on every resume, including the first show, so the list is fresh after returning from
     * the add, detail or edit screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshOperate();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_enterpriselist;
    }

    @Override
    protected BaseListConfig initConfig() {
        return new BaseListConfig.Build()
                .pageTitle("企业管理")
                .rightTitle("新增企业")
                .refreshInitView(false)
                .build();
    }


    /**
     * Opts this screen into the event bus, so the two onThreadMain handlers receive name and
     * avatar updates on the main thread.
     */
    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void onRightClick() {
        // Passes no CompanyResult, unlike the row tap in EnterpriseListActivity, which passes an
        // existing company's id.
        CompanyAuthActivity.start(this, null);
    }

    /**
     * Paging is off because fetchData loads the whole list in one request and ignores pageIndex.
     */
    @Override
    protected boolean needLoadMore() {
        return false;
    }

    @Override
    protected void initBeforeFetchData() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.change_btn:
                        // The row's company id is the only value handed to
                        // EnterpriseMessageActivity; that screen loads everything else itself.
                        CompanyResult item = EnterpriseManagerActivity.this.adapter.getData().get(position);
                        EnterpriseMessageActivity.start(EnterpriseManagerActivity.this, item.getCompanyId());
                        break;
                }
            }
        });
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    protected BaseQuickAdapter<CompanyResult, BaseViewHolder> getAdapter() {
        return new EnterpriseManagerAdapter(new ArrayList<>(),this);
    }

    @Override
    protected void fetchData(final int pageIndex) {
        // The request is sent with an empty parameter map; the server picks the member's companies
        // without any page arguments.
        HashMap map = new HashMap<>();
        ((ObservableSubscribeProxy<EnterpriseListResult>) HttpUtil.userApi().getMyAndJoinEnterprise(map)
                .compose(RxScheduler.Obs_io_main())
                .as(bindAutoDispose()))
                .subscribe(new BaseObserver<EnterpriseListResult>() {
                    @Override
                    protected void onFail(Throwable e) {
                        // Network or parsing failures go through the base error handling with the
                        // exception message.
                        handleError(e.getMessage());
                    }

                    @Override
                    public void onSuccess(EnterpriseListResult enterpriseListResult) {
                        // A delivered response can still fail: any result code other than
                        // MESSAGE_CODE_SUCCESS is shown through handleError with the server's
                        // message.
                        if (enterpriseListResult.getResultCode() == Constants.MESSAGE_CODE_SUCCESS) {
                            handleListData(enterpriseListResult.getData());
                        } else {
                            handleError(enterpriseListResult.getResultMsg());
                        }
                    }
                });
    }
}
