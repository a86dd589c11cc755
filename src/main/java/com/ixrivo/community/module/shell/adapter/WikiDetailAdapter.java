/*
 * Binds each wiki detail section into a row with its name, its first value and, when it has
 * children, a nested vertical list driven by a WikiChildAdapter. Each bind builds the nested
 * adapter afresh from the section's own child list.
 */
package com.ixrivo.community.module.shell.adapter;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivo.community.R;
import com.ixrivo.community.common.shell.SWikiDetailResult;

import java.util.List;

public class WikiDetailAdapter extends BaseQuickAdapter<SWikiDetailResult.DataBean.EntryDetailQueryListBean, BaseViewHolder> {

    private AppCompatActivity mContext;

    public WikiDetailAdapter(Context context, List<SWikiDetailResult.DataBean.EntryDetailQueryListBean> data) {
        super(R.layout.item_wiki_detail, data);
        if (context instanceof AppCompatActivity) {
            // Otherwise mContext stays null and is passed as is to the nested layout manager and
            // adapter.
            mContext = (AppCompatActivity) context;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, SWikiDetailResult.DataBean.EntryDetailQueryListBean item) {

        helper.setText(R.id.tit, item.getEntryName());

        List<SWikiDetailResult.DataBean.EntryDetailQueryListBean.EntryDetailDtoListBean> entryDetailDtoList = item.getEntryDetailDtoList();
        // Only the first value is used. A null or empty list clears the text a recycled row had.
        if (entryDetailDtoList != null && entryDetailDtoList.size() > 0) {
            helper.setText(R.id.con, entryDetailDtoList.get(0).getEntryValue());
        } else {
            helper.setText(R.id.con, "");
        }

        List<SWikiDetailResult.DataBean.EntryDetailQueryListBean.ChildListBean> childrenList = item.getChildrenList();
        // Without children the nested RecyclerView loses the adapter a recycled row had.
        if (childrenList != null && childrenList.size() > 0) {
            // A new layout manager and child adapter are created on every bind, so a recycled row
            // shows the current section's children.
            RecyclerView rv = helper.getView(R.id.rv);
            // LinearLayoutManager's default orientation is vertical, so children stack one per
            // line.
            rv.setLayoutManager(new LinearLayoutManager(mContext));
            rv.setAdapter(new WikiChildAdapter(mContext, childrenList));
        } else {
            ((RecyclerView) helper.getView(R.id.rv)).setAdapter(null);
        }

    }
}
