/*
 * Binds each CompanyApplyBean to a row of item_enterprise_message: avatar, nick name, one remark
 * line, and either the applicant buttons or the member buttons, chosen by isAdd. All three buttons
 * are registered for child clicks on every row, whether hidden or not, so a listener can still
 * tell them apart by id.
 */
package com.ixrivo.community.module.my.enterprise.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivo.community.R;
import com.ixrivo.community.module.my.enterprise.model.CompanyApplyBean;
import com.ixrivo.community.util.PicLoader;

import java.util.List;

/**
 * Rows of a company's page: an application shows its remark with "拒绝"/"同意"; a member already
 * added shows the company's note for them, "已添加" and "设置".
 */
public class EnterpriseMessageAdapter extends BaseQuickAdapter<CompanyApplyBean, BaseViewHolder> {

    public EnterpriseMessageAdapter(List<CompanyApplyBean> data, Context context) {
        super(R.layout.item_enterprise_message, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CompanyApplyBean item) {
        PicLoader.get().with(mContext).loadCircleImage((ImageView) helper.getView(R.id.img_avatar), item.getPhotoUrl());
        helper.setText(R.id.tv_nick_name, item.getNickName());
        // The member's note is used only when the row is a member and the note is non-empty;
        // otherwise the applicant's remark is shown. For example, isAdd true with memberRemark
        // "sales" shows 备注：sales, while isAdd false always shows remark.
        String remark = item.isAdd() && !TextUtils.isEmpty(item.getMemberRemark()) ? "备注：" + item.getMemberRemark() : item.getRemark();
        // A null remark is shown as empty text.
        helper.setText(R.id.tv_remark, remark == null ? "" : remark);
        helper.getView(R.id.refuse_btn).setVisibility(item.isAdd() ? View.GONE : View.VISIBLE);
        helper.getView(R.id.agree_btn).setVisibility(item.isAdd() ? View.GONE : View.VISIBLE);
        helper.getView(R.id.tv_added).setVisibility(item.isAdd() ? View.VISIBLE : View.GONE);
        helper.getView(R.id.setting_btn).setVisibility(item.isAdd() ? View.VISIBLE : View.GONE);
        helper.addOnClickListener(R.id.refuse_btn);
        helper.addOnClickListener(R.id.agree_btn);
        helper.addOnClickListener(R.id.setting_btn);
    }
}
