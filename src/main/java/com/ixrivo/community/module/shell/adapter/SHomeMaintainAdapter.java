/*
 * Shows the same home item type as SHomeAdapter in a different row layout, with only a rounded
 * cover image and a title.
 */
package com.ixrivo.community.module.shell.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivo.baselib.util.UnitUtils;
import com.ixrivo.community.R;
import com.ixrivo.community.common.shell.SHomeResult;
import com.ixrivo.community.util.PicLoader;

import java.util.List;

public class SHomeMaintainAdapter extends BaseQuickAdapter<SHomeResult.DataBean, BaseViewHolder> {

    private AppCompatActivity mContext;

    public SHomeMaintainAdapter(Context context, List<SHomeResult.DataBean> data) {
        super(R.layout.item_s_home_maintain, data);
        // Any other context leaves mContext null.
        if (context instanceof AppCompatActivity) {
            this.mContext = (AppCompatActivity) context;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, SHomeResult.DataBean item) {

        ImageView img = helper.getView(R.id.img);
        // The radius here is 15 dp converted to pixels, giving rounder corners than the 8 dp
        // SHomeAdapter uses for the same cover images.
        PicLoader.get().with().loadRoundImage(img, item.getCoverimageurl(), UnitUtils.dp2px(15f));
        helper.setText(R.id.tit, item.getTitle());

    }
}
