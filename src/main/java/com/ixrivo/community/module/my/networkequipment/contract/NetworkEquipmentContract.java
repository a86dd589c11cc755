package com.ixrivo.community.module.my.networkequipment.contract;

import com.ixrivo.community.base.BaseView;
import com.ixrivo.community.module.my.networkequipment.bean.NetworkEquipBean;

import java.util.List;

/**
 * Contract of the network-access equipment list: the presenter loads one page, the view gets the
 * rows or the failure message.
 */
public interface NetworkEquipmentContract {

    interface View extends BaseView {
        void getNetEquipmentListSuccess(List<NetworkEquipBean> list);

        void getNetEquipmentListFail(String msg);
    }

    interface Presenter {
        void getNetEquipmentList(int page);
    }
}
