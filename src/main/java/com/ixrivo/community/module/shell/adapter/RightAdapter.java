/*
 * Binds category detail items into rows showing the breed name and an icon fetched from its URL
 * through PicLoader.
 */
package com.ixrivo.community.module.shell.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivo.community.R;
import com.ixrivo.community.common.shell.SCategoryDetailResult;
import com.ixrivo.community.util.PicLoader;

import java.util.List;

public class RightAdapter extends BaseQuickAdapter<SCategoryDetailResult.DataBean, BaseViewHolder> {

    private AppCompatActivity mContext;

    public RightAdapter(Context context, List<SCategoryDetailResult.DataBean> data) {
        super(R.layout.item_wiki_right, data);
        // mContext stays null when the context is not an AppCompatActivity.
        if (context instanceof AppCompatActivity) {
            this.mContext = (AppCompatActivity) context;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, SCategoryDetailResult.DataBean item) {

        helper.setText(R.id.tit, item.getBreedName());
        ImageView img = helper.getView(R.id.img);
        // The image is requested on every bind, so a recycled ImageView is given the new row's
        // URL.
        PicLoader.get().with().loadImage(img, item.getIconUrl());

    }
}
