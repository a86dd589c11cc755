/*
 * A bottom sheet for picking a video cover frame, with a horizontal strip of thumbnails, a large
 * preview of the selected one, and cancel and save buttons. setData may be called several times,
 * before or after onCreate. It sorts frames by index and reapplies the selection, which is kept as
 * a frame index in checked rather than a list position so it survives each new list. Save turns
 * that index into milliseconds with step(), which relies on the duration from setVideoInfo.
 */
package com.ixrivo.community.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixrivo.community.R;
import com.ixrivo.community.module.video.adapter.VideoThumbAdapter;
import com.ixrivo.community.module.video.model.ThumbInfo;
import com.ixrivo.community.util.PicLoader;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;

/**
 * 选封面：下方一排视频帧，点一帧选中并放大预览，"完成"交回这帧在视频里的时间（毫秒）。
 * 帧的间隔与发布页取帧时一致：10 秒以上十等分，1~10 秒每秒一帧，不足 1 秒每 300 毫秒一帧。
 */
public class ChooseCoverPopup extends BottomPopupView {

    /**
     * This list is shared with the adapter. It is cleared and refilled in place rather than
     * replaced, so the adapter keeps seeing the same list object.
     */
    private final ArrayList<ThumbInfo> thumbs = new ArrayList<>();
    private VideoThumbAdapter adapter;
    private ImageView imgCover;
    private onSaveClickListener listener;
    private long duration;
    /**
     * Index of the selected frame as reported by getIndex, or -1 while nothing is chosen.
     */
    private int checked = -1;

    public ChooseCoverPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_choose_cover;
    }

    public void setVideoInfo(String videoPath, long duration) {
        this.duration = duration;
    }

    public void setItemClickListener(onSaveClickListener listener) {
        this.listener = listener;
    }

    /**
     * 换成新的一组帧（先是占位，帧全部解出后再给一次），保留已选中的位置
     */
    public void setData(ArrayList<ThumbInfo> list) {
        ArrayList<ThumbInfo> sorted = new ArrayList<>(list);
        // Sorted by frame index, so the strip follows time order even when frames arrive out of
        // order.
        java.util.Collections.sort(sorted, (a, b) -> a.getIndex() - b.getIndex());
        thumbs.clear();
        thumbs.addAll(sorted);
        for (ThumbInfo info : thumbs) {
            // Marks the frame that matches the kept index, so a selection made on placeholders
            // carries over when the decoded frames arrive.
            info.setCheck(info.getIndex() == checked);
        }
        // Before onCreate there is no adapter yet, and onCreate itself binds the filled list and
        // shows the preview.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            showPreview();
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        imgCover = findViewById(R.id.img_cover);
        RecyclerView rv = findViewById(R.id.rv_thumb);
        rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new VideoThumbAdapter(thumbs);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                // Stores the frame index rather than the position, so setData can restore the
                // selection in a new list.
                checked = thumbs.get(position).getIndex();
                for (ThumbInfo info : thumbs) {
                    info.setCheck(info.getIndex() == checked);
                }
                adapter.notifyDataSetChanged();
                showPreview();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_save).setOnClickListener(v -> {
            if (checked >= 0 && listener != null) {
                // The time is index times step. A 25000 ms video has step 2500, so frame 4 reports
                // 10000 ms, and an 8000 ms video has step 1000, so frame 4 reports 4000 ms. With
                // nothing chosen, save only closes the sheet.
                listener.onSaveClick(checked * step());
            }
            dismiss();
        });
        showPreview();
    }

    private void showPreview() {
        for (ThumbInfo info : thumbs) {
            // Frames without a bitmap are skipped, so a selected placeholder leaves the earlier
            // preview in place.
            if (info.isCheck() && info.getBitmap() != null) {
                PicLoader.get().with(getContext()).loadBitmap(imgCover, info.getBitmap());
                return;
            }
        }
    }

    /**
     * Exactly 10000 ms falls to the 1000 ms branch, while 10001 ms gives 1000 by integer division.
     * A 600 ms video steps by 300.
     */
    private long step() {
        if (duration > 10000) {
            return duration / 10;
        }
        return duration >= 1000 ? 1000 : 300;
    }

    public interface onSaveClickListener {
        /**
         * @param startTime 选中帧的时间（毫秒）
         */
        void onSaveClick(long startTime);
    }
}
