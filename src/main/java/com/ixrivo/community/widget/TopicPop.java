/*
 * A bottom sheet from the XPopup library that lists topics in a vertical RecyclerView. The
 * constructor copies the given list, and onCreate binds that copy to a TopicAdapter. A tap passes
 * the tapped item to the select listener, if one is set, and then dismisses the sheet.
 */
package com.ixrivo.community.widget;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixrivo.community.R;
import com.ixrivo.community.module.video.adapter.TopicAdapter;
import com.ixrivo.community.module.video.model.TopListResult;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选话题：列出话题（名称、简介、封面），点一个交回并关闭。
 */
public class TopicPop extends BottomPopupView {

    private final List<TopListResult.DataBean> list;
    private OnItemSelectListener selectListener;

    public TopicPop(@NonNull Context context, List<TopListResult.DataBean> list) {
        super(context);
        // The list is copied, so later changes to the caller's list do not change the rows shown
        // or the item returned for a tapped position.
        this.list = new ArrayList<>(list);
    }

    /**
     * Returns this so it can be chained before the popup is shown.
     */
    public TopicPop setSelectListener(OnItemSelectListener selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_topic;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RecyclerView rv = findViewById(R.id.rv_topic);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        TopicAdapter adapter = new TopicAdapter(list);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                if (selectListener != null) {
                    // position indexes the same copy that backs the adapter, so the item handed
                    // back is the one in the tapped row.
                    selectListener.onItemSelect(list.get(position));
                }
                dismiss();
            }
        });
    }

    public interface OnItemSelectListener {
        void onItemSelect(TopListResult.DataBean dataBean);
    }
}
