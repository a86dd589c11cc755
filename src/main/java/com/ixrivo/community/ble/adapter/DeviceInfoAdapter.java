/*
 * Binds each BleRssiDevice in a RecyclerView list to an item_device_info row, filling two text
 * views per row from the device's address and name.
 */
package com.ixrivo.community.ble.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivo.community.R;
import com.ixrivo.community.ble.BleRssiDevice;

import java.util.List;

public class DeviceInfoAdapter extends BaseQuickAdapter<BleRssiDevice, BaseViewHolder> {
    public DeviceInfoAdapter() {
        super(R.layout.item_device_info);
    }

    public DeviceInfoAdapter(List<BleRssiDevice> data) {
        super(R.layout.item_device_info, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BleRssiDevice device) {
        // tv_service_uuid receives the BLE address and tv_type receives the BLE name.
        helper.setText(R.id.tv_service_uuid,device.getBleAddress());
        helper.setText(R.id.tv_type,device.getBleName());
    }
}
