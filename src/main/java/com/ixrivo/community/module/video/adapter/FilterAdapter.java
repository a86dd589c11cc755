/*
 * Binds each filter type to a row showing its background image and name, and highlights the row
 * whose type equals the current type held by the shared MagicFilterFactory instance. The adapter
 * keeps no selection state of its own, so the highlight only moves when rows are bound again after
 * the current filter changes.
 */
package com.ixrivo.community.module.video.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivo.community.R;
import com.ixrivo.community.util.PicLoader;
import com.ixrivo.player.helper.MagicFilterFactory;
import com.ixrivo.player.helper.TidalPatFilterType;

import java.util.List;

/**
 * 滤镜adapter
 */
public class FilterAdapter extends BaseQuickAdapter<TidalPatFilterType, BaseViewHolder> {


    public FilterAdapter(List<TidalPatFilterType> data) {
        super(R.layout.layout_tidal_pat_filter, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, TidalPatFilterType item) {
        ImageView img = helper.getView(R.id.img);
        PicLoader.get().with(mContext).loadImage(img,item.getFilterBackgroundRes());

        //设置参数
        helper.setText(R.id.tv_name,item.getFilterName());

        TextView tv_name = helper.getView(R.id.tv_name);

        // A reference comparison with the factory's current type picks the selected style. The
        // else branch resets the background and text colour, because a recycled holder still
        // carries the previous row's styling.
        if(MagicFilterFactory.getInstance().getCurrentFilterType()==item){
            helper.getView(R.id.item_bg).setBackgroundResource(R.drawable.bg_tidal_pat_filter_selected);
            tv_name.setTextColor(0xffface15);

        }else {
            helper.getView(R.id.item_bg).setBackgroundColor(Color.TRANSPARENT);
            tv_name.setTextColor(0xFFFFFFFF);

        }

    }
}
