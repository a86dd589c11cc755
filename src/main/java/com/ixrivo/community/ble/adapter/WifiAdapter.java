/*
 * Binds ScanObj Wi-Fi scan results to the same item_scan row layout that the BLE scan list uses,
 * with the SSID as the only text shown.
 */
package com.ixrivo.community.ble.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivo.community.R;
import com.ixrivo.community.ble.config.ScanObj;

import java.util.List;

public class WifiAdapter extends BaseQuickAdapter<ScanObj, BaseViewHolder> {
    public WifiAdapter() {
        // The no-argument constructor starts the adapter with no data list.
        super(R.layout.item_scan);
    }

    public WifiAdapter(List<ScanObj> data) {
        super(R.layout.item_scan, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScanObj item) {
        helper.setText(R.id.tv_name,item.getSSID());
    }
}
