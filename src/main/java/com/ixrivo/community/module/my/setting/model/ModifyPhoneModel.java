/*
 * Model for the phone-change contract; its only method, updateUserInfo, has an empty body.
 */
package com.ixrivo.community.module.my.setting.model;

import com.ixrivo.community.module.my.setting.contract.ModifyPhoneContract;

public class ModifyPhoneModel implements ModifyPhoneContract.Model {

    @Override
    public void updateUserInfo() {
    }
}
