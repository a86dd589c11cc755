/*
 * Shows image paths through PicLoader, each with an optional delete button whose clicks are
 * forwarded to the adapter's child-click listener. Tapping an image opens an image viewer on a
 * copy of the whole current list, starting at the tapped position.
 */
package com.ixrivo.community.module.video.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivo.community.R;
import com.ixrivo.community.util.PicLoader;
import com.ixrivo.community.widget.DialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片适配器
 */
public class SeedCirclePhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Fixed at construction; when false, every delete icon is hidden.
     */
    private boolean showDelBtn;
    /**
     * This field hides the inherited mContext, so image loading and the viewer both use the
     * Context passed to the constructor.
     */
    private Context mContext;

    public SeedCirclePhotoAdapter(Context context, List<String> list, boolean showDelBtn) {
        //布局
        super(R.layout.item_seed_circle_photo, list);
        this.mContext = context;
        this.showDelBtn = showDelBtn;
    }

    @Override
    protected void convert(BaseViewHolder helper, final String path) {
        ImageView iv = helper.getView(R.id.layer_iv);
        PicLoader.get().with(mContext).loadImage(iv,path);
        // Registering the view routes its clicks to the adapter's child-click listener; deleting
        // the item is left to whoever listens there.
        helper.addOnClickListener(R.id.img_delete);
        helper.getView(R.id.img_delete).setVisibility(showDelBtn ? View.VISIBLE :View.GONE);
        //单击预览
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //图片查看器
                DialogUtil.showImageViewerDialog(mContext, view, helper.getAdapterPosition(), new ArrayList<>(getData()));

            }
        });

    }

}
