/*
 * Renders category names as a single-choice list, drawing the row whose position equals checkIndex
 * in highlight colours and every other row in plain colours.
 */
package com.ixrivo.community.module.shell.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivo.community.R;
import com.ixrivo.community.common.shell.SCategoryResult;

import java.util.List;

public class LeftAdapter extends BaseQuickAdapter<SCategoryResult.DataBean, BaseViewHolder> {

    private AppCompatActivity mContext;
    /**
     * setCheckIndex only stores the value; rows already bound keep their colours until the adapter
     * rebinds them.
     */
    private int checkIndex = 0;

    public LeftAdapter(Context context, List<SCategoryResult.DataBean> data) {
        super(R.layout.item_wiki_left, data);
        // Any other context leaves mContext null.
        if (context instanceof AppCompatActivity) {
            this.mContext = (AppCompatActivity) context;
        }
    }

    public int getCheckIndex() {
        return checkIndex;
    }

    public void setCheckIndex(int checkIndex) {
        this.checkIndex = checkIndex;
    }

    @Override
    protected void convert(BaseViewHolder helper, SCategoryResult.DataBean item) {

        helper.setText(R.id.tit, item.getCategoryName());

        TextView tit = helper.getView(R.id.tit);
        // Both branches set background and text, so a recycled row that was highlighted is reset.
        // With checkIndex 2, only the third row is highlighted.
        if (helper.getAbsoluteAdapterPosition() == checkIndex) {
            tit.setBackgroundColor(Color.parseColor("#25de3e"));
            tit.setTextColor(Color.parseColor("#ffffff"));
        } else {
            tit.setBackgroundColor(Color.parseColor("#ffffff"));
            tit.setTextColor(Color.parseColor("#999999"));
        }

    }
}
