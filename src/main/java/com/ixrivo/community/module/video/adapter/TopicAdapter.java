/*
 * Binds each topic record to a row that shows its name as the title, its detail text, and its
 * cover image loaded from the cover URL.
 */
package com.ixrivo.community.module.video.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivo.community.R;
import com.ixrivo.community.module.video.model.TopListResult;
import com.ixrivo.community.util.PicLoader;

import java.util.List;

/**
 * 话题适配器
 */
public class TopicAdapter extends BaseQuickAdapter<TopListResult.DataBean, BaseViewHolder> {

    public TopicAdapter(List<TopListResult.DataBean> data) {
        super(R.layout.item_topic, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopListResult.DataBean item) {
        //设置参数
        helper.setText(R.id.tv_title, item.getName());
        helper.setText(R.id.tv_content, item.getDetail());
        ImageView img = helper.getView(R.id.img);
        // The loader gets no Context here, unlike the other adapters, so PicLoader decides which
        // one to use.
        PicLoader.get().with().loadImage(img, item.getCoverurl());
    }
}
