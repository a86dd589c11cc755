/*
 * Binds each ToolModel to an item_setting row: the title, the right-hand text, an optional round
 * image loaded through PicLoader, and a divider line that shows on every row except the first.
 */
package com.ixrivo.community.module.my.setting.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivo.community.R;
import com.ixrivo.community.module.my.login.bean.ToolModel;
import com.ixrivo.community.util.PicLoader;

import java.util.List;

public class SettingAdapter extends BaseQuickAdapter<ToolModel, BaseViewHolder> {

    public SettingAdapter(List<ToolModel> data) {
        super(R.layout.item_setting, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ToolModel item) {

        helper.setText(R.id.setting_title, item.getTitleStr());
        TextView textView = helper.getView(R.id.setting_right_tv);
        ImageView imageView = helper.getView(R.id.setting_right_iv);
        textView.setText(item.getAnotherTitleStr());

        // A null or empty image string hides the image with GONE so it takes no space; the VISIBLE
        // branch is still needed because a recycled row may keep an earlier row's visibility.
        if (item.getImagAddStr() != null && !item.getImagAddStr().isEmpty()) {
            imageView.setVisibility(View.VISIBLE);
            PicLoader.get().with(mContext).loadCircleImage(imageView, item.getImagAddStr());
        } else {
            imageView.setVisibility(View.GONE);
        }

        // Hiding the line only at position 0 leaves a separator above each later row.
        if (helper.getAdapterPosition() != 0) {
            helper.getView(R.id.my_tool_line).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.my_tool_line).setVisibility(View.GONE);
        }
    }

}
