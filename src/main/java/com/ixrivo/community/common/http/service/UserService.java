/*
 * Declares Retrofit endpoints for member accounts: password, SMS and WeChat login, token refresh,
 * profile edits, company membership, invitations, applications and certification, plus the network
 * device list. Six paths are held as string constants at the end of the interface instead of
 * literals. That lets the same values serve both as @POST paths and as keys in the ServiceUtil
 * table that maps a request path to a module. Annotation values must be compile-time constants,
 * which these fields are because interface fields are implicitly static and final. A few literal
 * paths begin with a slash and resolve from the host root.
 */
package com.ixrivo.community.common.http.service;

import com.ixrivo.community.module.my.enterprise.bean.CompanyInfoResult;
import com.ixrivo.community.module.my.enterprise.bean.EnterpriseListResult;
import com.ixrivo.community.module.my.enterprise.model.CompanyApplyResult;
import com.ixrivo.community.module.my.login.bean.LoginResult;
import com.ixrivo.community.module.my.login.bean.RefreshResult;
import com.ixrivo.community.module.my.networkequipment.bean.NetworkEquipListResult;
import com.ixrivo.hmmylib.bean.BaseHintResult;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Describe: 用户接口
 */

public interface UserService {

    /**登录**/
    @POST("memberInfo/MemberAppLoginRpc/loginAppPassword")
    Observable<LoginResult> login(@Body Map<String,String> map);

    /**发送登录验证码**/
    @POST("memberInfo/MemberLoginRpc/sendLoginVerify")
    Observable<BaseHintResult> getVerifyCode(@Body Map<String,String> map);

    /**校验验证码**/
    @POST("/memberInfo/MemberLoginRpc/verifyCodeIsCorrect")
    Observable<BaseHintResult> verifyCodeIsCorrect(@Body Map<String,String> map);

    /**验证码登录**/
    @POST("memberInfo/MemberAppLoginRpc/loginAppSms")
    Observable<LoginResult> loginByPhoneVerifyCode(@Body Map<String,String> map);

    /**刷新令牌账号信息**/
    @POST("memberInfo/MemberQueryRpc/getMyInfo")
    Observable<RefreshResult> refreshLoginToken(@Body Map<String,String> map);

    /**修改默认企业**/
    @POST("memberInfo/MemberManagementRpc/switchCompany")
    Observable<BaseHintResult> chooseEnterprise(@Body Map<String,Object> map);

    /**更新企业简称**/
    @POST("memberInfo/MemberManagementRpc/updateCompanyShortName")
    Observable<BaseHintResult> updateCompanyShortName(@Body Map<String,Object> map);

    /**更新企业头像**/
    @POST("memberInfo/MemberManagementRpc/updateCompanyAvatar")
    Observable<BaseHintResult> updateCompanyAvatar(@Body Map<String,Object> map);

    /**企业邀请信息（二维码获取）**/
    @POST("memberInfo/MemberManagementRpc/qrCodeKey")
    Observable<BaseHintResult> enterpriseInvite(@Body Map<String,Object> map);

    /**接受企业成员邀请**/
    @POST("memberInfo/MemberManagementRpc/verificationQrCode")
    Observable<BaseHintResult> acceptInviteEnterprise(@Body Map<String,Object> map);

    /**删除企业人员**/
    @POST("memberInfo/MemberManagementRpc/companyDeleteUser")
    Observable<BaseHintResult> delCompanyUser(@Body Map<String,Object> map);

    /**查询当前操作企业信息**/
    @POST("memberInfo/MemberManagementRpc/selectCurrentCompany")
    Observable<CompanyInfoResult> getCurrentRoleInfo();

    /**获取我加入的企业列表**/
    @POST("memberInfo/MemberManagementRpc/selectMyJoinCompany")
    Observable<EnterpriseListResult> getEnterpriseList(@Body Map<String,Object> map);

    /**根据申请记录id获取审核列表**/
    @POST("memberInfo/MemberManagementRpc/queryCompanyAllApply")
    Observable<CompanyApplyResult> getCompanyApply(@Body RequestBody body);

    /**记录审核**/
    @POST("memberInfo/MemberManagementRpc/reviewApply")
    Observable<BaseHintResult> reviewCompanyApply(@Body Map<String,Object> map);

    /**获取我的企业和我加入的企业列表**/
    @POST("memberInfo/MemberManagementRpc/selectMyAndJoinCompany")
    Observable<EnterpriseListResult> getMyAndJoinEnterprise(@Body Map<String,String> map);

    /**获取我的企业列表**/
    @POST("memberInfo/MemberManagementRpc/selectMyCompany")
    Observable<EnterpriseListResult> getMyEnterprise(@Body Map<String,String> map);

    /**获取企业信息**/
    @POST("memberInfo/MemberManagementRpc/queryCompanyInfoOne")
    Observable<CompanyInfoResult> getEnterpriseInfo(@Body Map<String,Object> map);

    /**
     * The path is the changeNickname constant, which the ServiceUtil table also uses.
     */
    @POST(changeNickname)
    Observable<BaseHintResult> changeNickname(@Body Map<String, String> map);

    /**
     * The path is the updateHeadIcon constant, which the ServiceUtil table also uses.
     */
    @POST(updateHeadIcon)
    Observable<BaseHintResult> updateHeadIcon(@Body Map<String, String> map);

    /**
     * The path is the logout constant, which the ServiceUtil table also uses.
     */
    @POST(logout)
    Observable<BaseHintResult> logout(@Body Map<String, String> map);

    /**
     * The path comes from modifyPassword, whose value points at the forgotPassword endpoint.
     * ServiceUtil lists the same string, so its lookup and this call always agree.
     */
    @POST(modifyPassword)
    Observable<BaseHintResult> modifyPassword(@Body Map<String, String> map);

    /**
     * Because of the leading slash, Retrofit resolves this path against the host root and drops
     * any path the base URL carries. Paths without the slash are appended to the base URL instead.
     */
    @POST("/memberInfo/MemberManagementRpc/updateMemberRemark")
    Observable<BaseHintResult> updateMemberRemark(@Body Map<String, Object> map);

    /**
     * 获取背景图片
     */
    @POST("gardenSystem/SentenceInfoRpc/selectBackgroundImg")
    Observable<BaseHintResult> selectBackgroundImg(@Body Map<String, Object> params);

     /**
     * 修改密码发送验证码
     */
    @POST("memberInfo/MemberLoginRpc/sendChangePassVerify")
    Observable<BaseHintResult> sendChangePasswordVerify(@Body Map<String, String> params);

    /**
     * The path is the modifyPhone constant, which ServiceUtil also uses as a key. The matching
     * verification-code request below uses a separate literal path instead.
     */
    @POST(modifyPhone)
    Observable<BaseHintResult> modifyPhone(@Body Map<String, String> map);

    /**
     * This literal path is not in the ServiceUtil table, so getModuleByUrl returns an empty
     * string for it.
     */
    @POST("memberInfo/MemberLoginRpc/sendChangePhoneVerify")
    Observable<BaseHintResult> sendModifyPhoneVerify(@Body Map<String, String> map);

    /**发送注册验证码**/
    @POST("memberInfo/MemberLoginRpc/sendRegisterVerify")
    Observable<BaseHintResult> getRegisterVerify(@Body Map<String,String> map);

    /**查询网换设备列表**/
    @POST("gardenService/DeviceSystemRpc/selectAllDeviceSystem")
    Observable<NetworkEquipListResult> getNetEquipmentList(@Body Map<String,Object> map);

    /**获取微信账号信息**/
    @POST("memberInfo/MemberScanLoginRpc/getWeChatUserInfo")
    Observable<LoginResult> getWeChatUserInfo(@Body Map<String,String> map);

    /**微信登录**/
    @POST("memberInfo/MemberLoginRpc/regiestMemberWeixin")
    Observable<LoginResult> registerByWeiXin(@Body Map<String,String> map);

    /**微信登录绑定微信手机号发送验证码**/
    @POST("memberInfo/MemberLoginRpc/sendBandWeChatPhoneVerify")
    Observable<BaseHintResult> sendBandWeChatPhoneVerify(@Body Map<String,String> map);

    /**微信登录绑定微信手机号**/
    @POST("memberInfo/MemberLoginRpc/bandWeChatPhone")
    Observable<LoginResult> bandWeChatPhone(@Body Map<String,String> map);

    /**企业认证**/
    @POST(UserService.addCompany)
    Observable<BaseHintResult> addCompany(@Body RequestBody body);

    /**修改经过认证的企业信息**/
    @POST("memberInfo/MemberEnterpriseCertificationRpc/changeCompanyApproveInfo")
    Observable<BaseHintResult> modifyAuthedCompanyInfo(@Body RequestBody body);

    /**根据租户标示查询企业信息**/
    @POST("memberInfo/MemberEnterpriseCertificationRpc/findCompanyInfo")
    Observable<CompanyInfoResult> queryCompanyInfo(@Body Map<String,Object> body);

    /**获取申请人权限详情**/
    @POST("memberInfo/CompanyDepositCertificationRpc/selectMyCertification")
    Observable<CompanyInfoResult> getCompanyAuthStatus(@Body HashMap<String,Integer> map);

    /**申请认证**/
    @POST("memberInfo/MemberEnterpriseCertificationRpc/askForCompanyNameConfirm")
    Observable<BaseHintResult> applyCompanyAuth(@Body RequestBody body);

    /**修改租户信息**/
    @POST("memberInfo/MemberEnterpriseCertificationRpc/updateCompany")
    Observable<BaseHintResult> updateCompany(@Body RequestBody body);

    /**
     * This constant is read by ServiceUtil and by the addCompany method above, whose body is a raw
     * RequestBody rather than a map.
     */
    public static final String addCompany = "memberInfo/MemberEnterpriseCertificationRpc/addCompany";

    /**
     * The value differs from the field name: modifyPassword() and its ServiceUtil entry both post
     * to the forgotPassword path, so editing this string moves both of them.
     */
    public static final String modifyPassword = "memberInfo/MemberAppLoginRpc/forgotPassword";

    /**
     * Shared by modifyPhone() and ServiceUtil's table; because both read this field, pointing the
     * endpoint elsewhere needs only this one edit.
     */
    public static final String modifyPhone = "memberInfo/MemberLoginRpc/changePhone";

    /**
     * Used by both changeNickname() and ServiceUtil; an edit here changes both.
     */
    public static final String changeNickname = "memberInfo/MemberUpdateRpc/updateNickName";

    /**
     * Feeds updateHeadIcon() and ServiceUtil; getModuleByUrl(updateHeadIcon) matches the fifth
     * table entry.
     */
    public static final String updateHeadIcon = "memberInfo/MemberUpdateRpc/updateHeaderUrl";

    /**
     * This is the last of the six constants ServiceUtil registers. The table lists them in the
     * order addCompany, modifyPassword, modifyPhone, changeNickname, updateHeadIcon, logout, so
     * getModuleByUrl(logout) compares five entries before it finds a match.
     */
    public static final String logout = "memberInfo/MemberLoginRpc/loginMemberOut";
}
