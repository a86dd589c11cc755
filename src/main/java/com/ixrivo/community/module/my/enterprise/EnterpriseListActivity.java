/*
 * Lists the companies of the logged-in member page by page through EnterprisePresenter, and lets
 * the user open a company's auth screen or switch the active company. initBeforeFetchData creates
 * and attaches the presenter, so it must run before any fetchData call or switch tap. The
 * presenter answers through this class's contract methods: list pages go to handleListData or
 * handleError, and a successful switch returns the row position. That position is then used to
 * store the new company key, move the current-company flag and announce the role change to the
 * rest of the app.
 */
package com.ixrivo.community.module.my.enterprise;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivo.baselib.util.EventManager;
import com.ixrivo.community.R;
import com.ixrivo.community.base.BaseListActivity;
import com.ixrivo.community.base.BaseListConfig;
import com.ixrivo.community.common.event.OnChangeRoleEvent;
import com.ixrivo.community.module.my.enterprise.adapter.EnterpriseListAdapter;
import com.ixrivo.community.module.my.enterprise.bean.CompanyResult;
import com.ixrivo.community.module.my.enterprise.contract.EnterpriseContract;
import com.ixrivo.community.module.my.enterprise.presenter.EnterprisePresenter;
import com.ixrivo.community.util.GlobalInfoUtil;
import com.ixrivo.hmmylib.bean.CompanyKeyBean;
import com.ixrivo.hmmylib.constant.UserInfo;
import com.ixrivo.hmmylib.widget.view.ProCardView;

import java.util.ArrayList;
import java.util.List;

/**
 * description : 企业
 */
public class EnterpriseListActivity extends BaseListActivity<CompanyKeyBean> implements EnterpriseContract.View {

    /**
     * Filled in by EnterpriseListActivity_ViewBinding from R.id.outer_view and set back to null
     * when the bindings are released.
     */
    @BindView(R.id.outer_view)
    ProCardView outerView;

    /**
     * Created in initBeforeFetchData; fetchData and the switch button both dereference it, so
     * neither may run before that method.
     */
    private EnterprisePresenter mPresenter;


    /**
     * Sends no extras, because the list is keyed on the member id read from UserInfo at each
     * fetch.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, EnterpriseListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_enterpriselist;
    }

    @Override
    protected BaseListConfig initConfig() {
        return new BaseListConfig.Build()
                .pageTitle("企业列表")
                .build();
    }

    @Override
    protected void initBeforeFetchData() {
        mPresenter = new EnterprisePresenter();
        // Registers this activity as the contract view, so the presenter's success and fail
        // callbacks below are delivered here.
        mPresenter.attachView(this);

        // Taps on rows whose company id is 0 do nothing; any other row opens CompanyAuthActivity
        // with a CompanyResult that carries only the id and checkRealName.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the activity's adapter field, because the listener's own parameter
                // named adapter shadows it and is untyped.
                CompanyKeyBean model = EnterpriseListActivity.this.adapter.getData().get(position);
                if (model.getCompanyId() != 0) {
                    CompanyResult result = new CompanyResult();
                    result.setCompanyId(model.getCompanyId());
                    result.setCheckRealName(2);
                    CompanyAuthActivity.start(EnterpriseListActivity.this, result);
                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.change_btn://切换企业
                        // The row position travels with the request, so chooseCompanyActionSuccess
                        // can find the same row when the answer comes back.
                        mPresenter.chooseCompanyAction(EnterpriseListActivity.this.adapter.getData().get(position).getCompanyId(), position);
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
    protected BaseQuickAdapter<CompanyKeyBean, BaseViewHolder> getAdapter() {
        return new EnterpriseListAdapter(new ArrayList<>());
    }

    @Override
    protected void fetchData(final int pageIndex) {
        // pageIndex is passed through unchanged, and the member id is read again on every page.
        mPresenter.getEnterpriseListRequest(UserInfo.get().getMemberId(), pageIndex);
    }


    @Override
    public void getEnterpriseListRequestSuccess(List<CompanyKeyBean> enterpriseResultList) {
        handleListData(enterpriseResultList);
    }

    @Override
    public void getEnterpriseListRequestFail(String errorStr) {
        handleError(errorStr);
    }

    /**
     * position is the one sent with chooseCompanyAction; the row at that index becomes the single
     * current company.
     */
    @Override
    public void chooseCompanyActionSuccess(int position) {
        CompanyKeyBean model = adapter.getData().get(position);

        CompanyResult result = new CompanyResult();
        result.setCompanyId(model.getCompanyId());
        result.setCompanyName(model.getCompanyName());

        showToast("切换成功");
        // Stores the chosen row's account key as the user's company key, so later requests that
        // read UserInfo use the new company.
        UserInfo.get().setCompanyKey(model.getAccountKey());

        // Keeps exactly one row flagged as current: with three rows and position 1 the flags
        // become false, true, false.
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (i != position) {
                adapter.getData().get(i).setCurrentCompany(false);
            } else {
                adapter.getData().get(i).setCurrentCompany(true);
            }
        }
        // Redraws the whole list, because both the old and the new current row can change.
        adapter.notifyDataSetChanged();

        // Posted as a sticky event, so a subscriber that registers after this point still receives
        // the role change; the garden refresh flag is also raised.
        EventManager.postSticky(new OnChangeRoleEvent());
        GlobalInfoUtil.getInstance().setNeedRefreshGarden(true);
    }
}
