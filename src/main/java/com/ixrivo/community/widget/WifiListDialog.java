/*
 * A bottom sheet listing scanned Wi-Fi entries in a RecyclerView. The adapter is created with the
 * popup, so setNewData can fill it before or after onCreate binds it to the list. Tapping a row
 * passes that entry to the listener when the listener is set and the entry is non-null, and then
 * dismisses the sheet.
 */
package com.ixrivo.community.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixrivo.community.R;
import com.ixrivo.community.ble.adapter.WifiAdapter;
import com.ixrivo.community.ble.config.ScanObj;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的WIFI列表，选中一项后关闭
 */
public class WifiListDialog extends BottomPopupView {

    /**
     * Created with the field rather than in onCreate, so setNewData works before the view exists.
     */
    private final WifiAdapter adapter = new WifiAdapter();
    private onItemClickListener listener;

    public WifiListDialog(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_wifi_list;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RecyclerView rv = findViewById(R.id.rv_wifi_list);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, android.view.View view, int position) {
                // When no item comes back for the position, the callback is skipped, but the sheet
                // closes either way.
                ScanObj scanObj = adapter.getItem(position);
                if (listener != null && scanObj != null) {
                    listener.onConfirm(scanObj);
                }
                dismiss();
            }
        });
    }

    public void setNewData(List<ScanObj> list) {
        // Passes a copy, so the caller's list stays separate from the adapter's data.
        adapter.setNewData(new ArrayList<>(list));
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }

    public interface onItemClickListener {
        void onConfirm(ScanObj scanObj);
    }
}
