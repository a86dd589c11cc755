/*
 * Binds each CompanyResult to a row of item_enterprise_manager. PicLoader loads the photo as a
 * circle using the context given at construction, and checkRealName is turned into a text label.
 */
package com.ixrivo.community.module.my.enterprise.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivo.community.R;
import com.ixrivo.community.module.my.enterprise.bean.CompanyResult;
import com.ixrivo.community.util.PicLoader;

import java.util.List;

/**
 * Rows of the member's own and joined companies: avatar, name, certification state and a
 * "管理" button (change_btn).
 */
public class EnterpriseManagerAdapter extends BaseQuickAdapter<CompanyResult, BaseViewHolder> {

    public EnterpriseManagerAdapter(List<CompanyResult> data, Context context) {
        super(R.layout.item_enterprise_manager, data);
        // mContext is set here so the image loader has a context as soon as rows are bound.
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CompanyResult item) {
        PicLoader.get().with(mContext).loadCircleImage((ImageView) helper.getView(R.id.img_company_icon), item.getPhotoUrl());
        helper.setText(R.id.tv_company_name, item.getCompanyName());
        helper.setText(R.id.tv_auth_state, authState(item.getCheckRealName()));
        helper.addOnClickListener(R.id.change_btn);
    }

    /**
     * Maps the status code to its label. Any value outside 1 to 3, including 0, reads 未认证.
     */
    private static String authState(int checkRealName) {
        switch (checkRealName) {
            case 1:
                return "审核中";
            case 2:
                return "已认证";
            case 3:
                return "未通过";
            default:
                return "未认证";
        }
    }
}
