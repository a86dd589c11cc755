/*
 * Renders each WarnBean as one item_warn_message row. The alarm flag drives the bar background,
 * the warning icon, the status text, the time shown and the text colours. Alarm rows use the
 * active drawables with red or head colours, and recovered rows use gray ones. The row icon is
 * loaded from the bean's SVG value, the content area is registered for clicks, and an expansion
 * listener swaps the spinner arrow.
 */
package com.ixrivo.community.module.message.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivo.baselib.util.StringUtil;
import com.ixrivo.community.R;
import com.ixrivo.community.module.message.bean.WarnBean;
import com.ixrivo.community.util.PicLoader;
import com.ixrivo.hmmylib.widget.expand.ExpandableLayout;
import com.ixrivo.hmmylib.widget.swipe.EasySwipeMenuLayout;

import java.util.List;

public class WarnMessageAdapter extends BaseQuickAdapter<WarnBean, BaseViewHolder> {

    public WarnMessageAdapter(List<WarnBean> data) {
        super(R.layout.item_warn_message, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WarnBean item) {
        ImageView img_hint = helper.getView(R.id.img_hint);
        ImageView img_warn = helper.getView(R.id.img_warn);
        img_hint.setBackgroundResource(item.isAlarm() ? R.drawable.hint_bar_bg : R.drawable.hint_gray_bar_bg);
        img_warn.setBackgroundResource(item.isAlarm() ? R.drawable.icon_open_warning : R.drawable.icon_close_warning);

        helper.setText(R.id.tv_param_name, item.getImgName());
        helper.setText(R.id.tv_desc, item.getImgName() + "异常");
        helper.setText(R.id.tv_deal, item.isAlarm() ? "告警中" : "已恢复");
        // An alarm row shows its start time and a recovered row its resume time, so only one of
        // the two times is ever displayed.
        helper.setText(R.id.tv_time, item.isAlarm() ? item.getStartTime() : item.getResumeTime());
        // Only the unit goes through StringUtil.nullToString, while the name and alarm value are
        // joined as they are. A name "PM2.5", value "80" and unit "ug/m3" give the warning prefix
        // followed by "PM2.5:80ug/m3".
        helper.setText(R.id.tv_value, "预警" + item.getImgName() + ":" + item.getAlarmValue() + StringUtil.nullToString(item.getUnite()));

        TextView tvValue=helper.getView(R.id.tv_value);
        tvValue.setTextColor(item.isAlarm() ?  mContext.getResources().getColor(R.color.red):mContext.getResources().getColor(R.color.app_gray_color));
        TextView tvDesc=helper.getView(R.id.tv_desc);
        tvDesc.setTextColor(item.isAlarm() ?  mContext.getResources().getColor(R.color.red):mContext.getResources().getColor(R.color.app_gray_color));
        TextView tvDeal=helper.getView(R.id.tv_deal);
        tvDeal.setTextColor(item.isAlarm() ?  mContext.getResources().getColor(R.color.app_head_color):mContext.getResources().getColor(R.color.app_gray_color));

        EasySwipeMenuLayout swipeLayout = helper.getView(R.id.swipe_layout);
        // Left swipe is switched off for this row's swipe layout on each bind.
        swipeLayout.setCanLeftSwipe(false);
        ImageView img_icon = helper.getView(R.id.img_icon);
        PicLoader.get().with().loadSvg(item.getImgValue(), img_icon);
        helper.addOnClickListener(R.id.content);

        ExpandableLayout expandLayout = helper.getView(R.id.expand_layout);
        ImageView imgSpinner = helper.getView(R.id.img_spinner);
        // A new listener is set on each bind and captures this row's spinner view. A state value
        // of 3 shows the up arrow, and any other state shows the down arrow.
        expandLayout.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
            @Override
            public void onExpansionUpdate(float expansionFraction, int state) {
                if (state == 3) {
                    imgSpinner.setImageResource(R.drawable.spinner_up);
                } else {
                    imgSpinner.setImageResource(R.drawable.spinner_down);
                }
            }
        });


    }
}
