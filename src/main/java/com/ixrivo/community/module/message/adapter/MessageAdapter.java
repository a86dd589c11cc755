/*
 * Binds GardenResult items into rows whose layout depends on each item's open flag. Open items use
 * item_message and show the run time, an alert count and two clickable areas. Closed items use
 * item_message_close and have one clickable card. Both kinds set the name and a circular icon.
 */
package com.ixrivo.community.module.message.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivo.community.R;
import com.ixrivo.community.module.message.bean.GardenResult;
import com.ixrivo.community.util.PicLoader;

import java.util.List;

public class MessageAdapter extends BaseMultiItemQuickAdapter<GardenResult, BaseViewHolder> {

    public MessageAdapter(List<GardenResult> data) {
        super(data);
        // The view type keys come from GardenResult.getItemType, so each item's ifOpen value
        // decides which of these two layouts it is inflated with.
        addItemType(GardenResult.TYPE_OPEN, R.layout.item_message);
        addItemType(GardenResult.TYPE_CLOSE, R.layout.item_message_close);
    }

    @Override
    protected void convert(BaseViewHolder helper, GardenResult item) {
        helper.setText(R.id.tv_name, item.getObject_name());
        ImageView img_icon = helper.getView(R.id.img_icon);
        PicLoader.get().with(mContext).loadCircleImage(img_icon, item.getView_img(), true);
        switch (helper.getItemViewType()) {
            case GardenResult.TYPE_OPEN:
                helper.setText(R.id.tv_time, item.getRun_time());
                // The count fills the %s slot, so a count of 3 puts "3" into the alert text.
                helper.setText(R.id.tv_alert, String.format("检测到%s条预警消息", item.getCount()));
                helper.addOnClickListener(R.id.right);
                helper.addOnClickListener(R.id.content);
                break;
            case GardenResult.TYPE_CLOSE:
                helper.addOnClickListener(R.id.close_card);
                break;
        }
    }
}
