/*
 * Binds home feed items into rows with a rounded cover image, title, formatted add time and
 * content rendered from HTML.
 */
package com.ixrivo.community.module.shell.adapter;

import android.content.Context;
import android.text.Html;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivo.baselib.util.TimeUtil;
import com.ixrivo.baselib.util.UnitUtils;
import com.ixrivo.community.R;
import com.ixrivo.community.common.shell.SHomeResult;
import com.ixrivo.community.util.PicLoader;

import java.util.List;

public class SHomeAdapter extends BaseQuickAdapter<SHomeResult.DataBean, BaseViewHolder> {

    private AppCompatActivity mContext;

    public SHomeAdapter(Context context, List<SHomeResult.DataBean> data) {
        super(R.layout.item_s_home, data);
        if (context instanceof AppCompatActivity) {
            this.mContext = (AppCompatActivity) context;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, SHomeResult.DataBean item) {

        ImageView img = helper.getView(R.id.img);
        // The corner radius is 8 dp converted to pixels for the current screen density.
        PicLoader.get().with().loadRoundImage(img, item.getCoverimageurl(), UnitUtils.dp2px(8f));
        helper.setText(R.id.tit, item.getTitle());
        // TimeUtil turns the raw add time into display text.
        helper.setText(R.id.time, TimeUtil.getFormatDate(item.getAddtime()));
        // fromHtml turns markup in the content into styled text, so tags are not shown literally.
        helper.setText(R.id.con, Html.fromHtml(item.getContent()));

    }
}
