/*
 * Binds scanned BleRssiDevice entries to item_scan rows, showing only the device name.
 */
package com.ixrivo.community.ble.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivo.community.R;
import com.ixrivo.community.ble.BleRssiDevice;

import java.util.List;

public class ScanAdapter extends BaseQuickAdapter<BleRssiDevice, BaseViewHolder> {
    public ScanAdapter(List<BleRssiDevice> data) {
        super(R.layout.item_scan, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BleRssiDevice item) {
        // TextUtils.isEmpty treats null and empty names alike, so a device with no name is shown
        // as Unknown.
        helper.setText(R.id.tv_name, TextUtils.isEmpty(item.getBleName()) ?"Unknown": item.getBleName()  );
    }
}
