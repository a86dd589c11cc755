/*
 * Binds the child entries nested under one wiki detail section, each row pairing the entry name on
 * the left with its value on the right. WikiDetailAdapter creates one instance per section row,
 * passing that section's child list.
 */
package com.ixrivo.community.module.shell.adapter;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivo.community.R;
import com.ixrivo.community.common.shell.SWikiDetailResult;

import java.util.List;

public class WikiChildAdapter extends BaseQuickAdapter<SWikiDetailResult.DataBean.EntryDetailQueryListBean.ChildListBean, BaseViewHolder> {

    private AppCompatActivity mContext;

    public WikiChildAdapter(Context context, List<SWikiDetailResult.DataBean.EntryDetailQueryListBean.ChildListBean> data) {
        super(R.layout.item_wiki_detail_child, data);
        if (context instanceof AppCompatActivity) {
            this.mContext = (AppCompatActivity) context;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, SWikiDetailResult.DataBean.EntryDetailQueryListBean.ChildListBean item) {

        // The name is set on every bind, so a recycled row never keeps the previous entry's label.
        helper.setText(R.id.left, item.getEntryName());

        List<SWikiDetailResult.DataBean.EntryDetailQueryListBean.EntryDetailDtoListBean> entryDetailDtoList = item.getEntryDetailDtoList();
        // Only the first value is shown. A null or empty list clears the right text.
        if (entryDetailDtoList != null && entryDetailDtoList.size() > 0) {
            // With values [a, b], the right text shows a only.
            helper.setText(R.id.right, entryDetailDtoList.get(0).getEntryValue());
        } else {
            helper.setText(R.id.right, "");
        }

    }
}
