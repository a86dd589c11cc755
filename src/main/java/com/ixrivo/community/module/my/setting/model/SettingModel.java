/*
 * Settings model that adds nothing to BaseModel, since its contract's Model declares no methods.
 */
package com.ixrivo.community.module.my.setting.model;

import com.ixrivo.community.base.BaseModel;
import com.ixrivo.community.module.my.setting.contract.SettingContract;

public class SettingModel extends BaseModel implements SettingContract.Model {

}
