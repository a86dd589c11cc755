/*
 * Empty model for the password-change contract, whose Model declares no methods.
 */
package com.ixrivo.community.module.my.setting.model;

import com.ixrivo.community.module.my.setting.contract.ModifyPasswordContract;

public class ModifyPasswordModel implements ModifyPasswordContract.Model {
}
