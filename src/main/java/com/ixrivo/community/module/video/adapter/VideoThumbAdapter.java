/*
 * Shows a strip of already decoded video frame bitmaps, and draws a selection frame behind each
 * item whose ThumbInfo is checked.
 */
package com.ixrivo.community.module.video.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivo.community.R;
import com.ixrivo.community.module.video.model.ThumbInfo;
import com.ixrivo.community.util.PicLoader;

import java.util.List;

public class VideoThumbAdapter extends BaseQuickAdapter<ThumbInfo, BaseViewHolder> {

    public VideoThumbAdapter(List<ThumbInfo> data) {
        super(R.layout.item_video_thumb, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ThumbInfo item) {
        // Resource id 0 clears the background, so recycled unchecked rows lose the frame left by
        // an earlier checked item.
        helper.getView(R.id.root_relative).setBackgroundResource(item.isCheck() ? R.drawable.cover_selector_slider : 0);
        ImageView img = helper.getView(R.id.img);
        PicLoader.get().with(img.getContext()).loadBitmap(img, item.getBitmap());

    }

    public void clearAllBitmap() {
    }
}
