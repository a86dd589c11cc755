/*
 * Binds each CompanyKeyBean to a row of item_enterprise_list, showing the current marker or the
 * switch button depending on isCurrentCompany. It registers the switch button so that the list's
 * child-click listener receives its taps.
 */
package com.ixrivo.community.module.my.enterprise.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivo.community.R;
import com.ixrivo.hmmylib.bean.CompanyKeyBean;

import java.util.List;

/**
 * Rows of the companies the member can switch to: the current one is marked, the others offer
 * "切换" (change_btn).
 */
public class EnterpriseListAdapter extends BaseQuickAdapter<CompanyKeyBean, BaseViewHolder> {

    public EnterpriseListAdapter(List<CompanyKeyBean> data) {
        super(R.layout.item_enterprise_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CompanyKeyBean item) {
        helper.setText(R.id.tv_company_name, item.getCompanyName());
        // The two views are exclusive, so exactly one of them is visible on every row.
        helper.getView(R.id.tv_current).setVisibility(item.isCurrentCompany() ? View.VISIBLE : View.GONE);
        helper.getView(R.id.change_btn).setVisibility(item.isCurrentCompany() ? View.GONE : View.VISIBLE);
        helper.addOnClickListener(R.id.change_btn);
    }
}
