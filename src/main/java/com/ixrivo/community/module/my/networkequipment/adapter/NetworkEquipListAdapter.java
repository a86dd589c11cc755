/*
 * Binds each NetworkEquipBean to the item_network_equip row layout through BaseQuickAdapter's
 * convert callback, one row per bean in the list.
 */
package com.ixrivo.community.module.my.networkequipment.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivo.community.R;
import com.ixrivo.community.module.my.networkequipment.bean.NetworkEquipBean;

import java.util.List;

/**
 * Rows of the network-access device systems: name, type, number of devices, online state.
 */
public class NetworkEquipListAdapter extends BaseQuickAdapter<NetworkEquipBean, BaseViewHolder> {

    public NetworkEquipListAdapter(List<NetworkEquipBean> data) {
        super(R.layout.item_network_equip, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NetworkEquipBean item) {
        helper.setText(R.id.tv_system_name, item.getSystemName());
        helper.setText(R.id.tv_system_type, item.getSystemType());
        // The count gets a unit suffix, for example 3 gives "3台设备". The online flag picks one of
        // two fixed labels, "在线" or "离线".
        helper.setText(R.id.tv_device_count, item.getDeviceCount() + "台设备");
        helper.setText(R.id.tv_online, item.isOnline() ? "在线" : "离线");
    }
}
