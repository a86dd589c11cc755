/*
 * Shows a company's details from a CompanyResult argument and lets the user change the main
 * business, contact number, introduction, address and management nature. initView fills the views
 * and the addrCode, longitude and latitude fields through stuffData; the position picker and the
 * management-nature dialog update them later. getCompanyInfo reads the views and those fields back
 * into a CompanyBaseInfo, and modifyData sends part of a CompanyBaseInfo to the server, posting
 * OnModifyCompanyInfoSuccessEvent when the result code is a success. getCompanyInfo reads bound
 * views, so it only works while the view exists.
 */
package com.ixrivo.community.module.my.enterprise.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixrivo.baselib.util.EventManager;
import com.ixrivo.baselib.util.GsonUtils;
import com.ixrivo.baselib.util.ToastUtils;
import com.ixrivo.community.R;
import com.ixrivo.community.base.BaseMvpFragment;
import com.ixrivo.community.common.event.OnModifyCompanyInfoSuccessEvent;
import com.ixrivo.community.common.http.BaseObserver;
import com.ixrivo.community.common.http.HttpUtil;
import com.ixrivo.community.module.my.enterprise.bean.AuthCompanyInfo;
import com.ixrivo.community.module.my.enterprise.bean.AuthCompanyInfoDto;
import com.ixrivo.community.module.my.enterprise.bean.CompanyBaseInfo;
import com.ixrivo.community.module.my.enterprise.bean.CompanyResult;
import com.ixrivo.community.util.ConfigUtil;
import com.ixrivo.community.widget.DialogUtil;
import com.ixrivo.hmmylib.bean.BaseHintResult;
import com.ixrivo.hmmylib.bean.ConfigBean;
import com.ixrivo.hmmylib.constant.Constants;
import com.ixrivo.hmmylib.network.RxScheduler;
import com.ixrivo.hmmylib.widget.view.LinedEditText;
import com.ixrivo.maplib.locate.ChoosePositionActivity;
import com.ixrivo.maplib.util.LocateUtil;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class AuthCompleteFragment extends BaseMvpFragment {
    @BindView(R.id.f_legal_name)
    TextView companyLegalName;
    @BindView(R.id.f_legal_idcard)
    TextView companyLegalIdcard;
    @BindView(R.id.f_company_code)
    TextView companyCode;
    @BindView(R.id.f_company_major)
    EditText companyMajor;
    @BindView(R.id.f_company_managementNature)
    TextView companyManagementNature;
    @BindView(R.id.f_company_contactNumber)
    EditText companyContactNumber;
    @BindView(R.id.f_company_name)
    TextView companyName;
    @BindView(R.id.f_company_address)
    TextView companyAddress;
    @BindView(R.id.f_et_introduce)
    LinedEditText etIntroduce;
    /**
     * Argument key shared by newInstance and initView for the parcelled CompanyResult.
     */
    private static final String KEY = "keyInfo";

    /**
     * Identifies the position picker's result in onActivityResult; other request codes fall
     * through unhandled.
     */
    private static final int REQUEST_CODE_ADDRESS = 29;
    /**
     * Coordinates kept as strings, seeded from the company position in stuffData and replaced by
     * the picker; getCompanyInfo joins them into the position, and both stay null if neither has
     * run.
     */
    private String longitude, latitude;
    /**
     * Area code of the address, set together with the coordinates and sent as is by
     * getCompanyInfo.
     */
    private String addrCode;

    /**
     * The result travels as a parcelable argument, so it is restored with the fragment's arguments
     * rather than passed through a constructor.
     */
    public static AuthCompleteFragment newInstance(CompanyResult result) {
        AuthCompleteFragment fragment = new AuthCompleteFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY, result);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Copies only the address, area code, introduction, main business, position, management
     * nature, contact number and company id; legal person, licence number and company name are not
     * sent. The DTO is serialized to JSON and sent as the request body.
     */
    public void modifyData(CompanyBaseInfo info) {
        AuthCompanyInfo authCompanyInfo = new AuthCompanyInfo();
        authCompanyInfo.setCompanyAddress(info.getCompanyAddress());
        authCompanyInfo.setAddrCode(info.getAddrCode());
        authCompanyInfo.setDetailHTML(info.getDetailHTML());
        authCompanyInfo.setMainBusiness(info.getMainBusiness());
        authCompanyInfo.setCompanyPosition(info.getCompanyPosition());
        authCompanyInfo.setManagementNature(info.getManagementNature());
        authCompanyInfo.setContactNumber(info.getContactNumber());
        authCompanyInfo.setCompanyId(info.getCompanyId());
        // Loading is hidden in both onSuccess and onFail, so every finished request clears it.
        showLoading();
        AuthCompanyInfoDto dto = new AuthCompanyInfoDto(authCompanyInfo);
        RequestBody req = RequestBody.create(MediaType.parse("application/json"), GsonUtils.toJson(dto));
        HttpUtil.userApi().modifyAuthedCompanyInfo(req)
                .compose(RxScheduler.Obs_io_main())
                .as(bindAutoDispose())
                .subscribe(new BaseObserver<BaseHintResult>() {

                    @Override
                    public void onSuccess(BaseHintResult result) {
                        hideLoading();
                        // A delivered response still carries a result code; only
                        // MESSAGE_CODE_SUCCESS posts the event, and any other code shows the
                        // server's message.
                        if (result.getResultCode() == Constants.MESSAGE_CODE_SUCCESS) {
                            EventManager.post(new OnModifyCompanyInfoSuccessEvent());
                        } else {
                            ToastUtils.show(result.getResultMsg());
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        // Failures reported to the observer show the throwable's message.
                        hideLoading();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Builds a full CompanyBaseInfo from the trimmed text of every view; the position is joined by
     * connectLonglat from the longitude and latitude fields rather than read from a view. A null
     * field here means the view has been unbound, and getText then fails.
     */
    public CompanyBaseInfo getCompanyInfo() {
        String legalName = companyLegalName.getText().toString().trim();
        String legalIdcard = companyLegalIdcard.getText().toString().trim();
        String major = companyMajor.getText().toString().trim();
        String managementNature = companyManagementNature.getText().toString().trim();
        String contactNumber = companyContactNumber.getText().toString().trim();
        String code = companyCode.getText().toString().trim();
        String name = companyName.getText().toString().trim();
        String address = companyAddress.getText().toString().trim();
        String introduce = etIntroduce.getText().toString().trim();
        CompanyBaseInfo info = new CompanyBaseInfo();
        /*企业地址*/
        info.setCompanyAddress(address);
        // Taken from the field, not a view, so it reflects stuffData or the latest picker result
        // and is null until one of them runs.
        info.setAddrCode(addrCode);
        /*营业执照编号*/
        info.setBusinessLicenceNum(code);
        /*企业信息*/
        info.setDetailHTML(introduce);
        /*企业名称*/
        info.setCompanyName(name);
        /*法定人身份证*/
        info.setLegalPersonIdCard(legalIdcard);
        /*法定人名称*/
        info.setLegalPerson(legalName);
        /*企业主营业务*/
        info.setMainBusiness(major);
        /*企业定位*/
        info.setCompanyPosition(LocateUtil.get().connectLonglat(longitude, latitude));
        /*管理性质*/
        info.setManagementNature(managementNature);
        /*企业联系方式*/
        info.setContactNumber(contactNumber);

        return info;
    }


    @Override
    protected void initView(View view) {
        // Without arguments the views keep their layout text and the location fields stay null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            CompanyResult result = bundle.getParcelable(KEY);
            stuffData(result);
        }
    }

    private void stuffData(final CompanyResult result) {
        // Besides filling the views, this seeds addrCode and the coordinates that the picker opens
        // at and that getCompanyInfo sends back.
        if (result == null) return;
        companyLegalName.setText(result.getLegalPerson());
        companyLegalIdcard.setText(result.getLegalPersonIdCard());
        companyMajor.setText(result.getMainBusiness());
        companyManagementNature.setText(result.getManagementNature());
        companyContactNumber.setText(result.getContactNumber());
        companyCode.setText(result.getBusinessLicenceNum());
        companyName.setText(result.getCompanyName());
        companyName.setText(result.getCompanyName());
        companyAddress.setText(result.getCompanyAddress());
        etIntroduce.setText(result.getDetailHTML());
        addrCode = result.getAddrCode();
        // Longitude and latitude are read out of the single combined position value by LocateUtil.
        longitude = LocateUtil.get().getLongitudeString(result.getCompanyPosition());
        latitude = LocateUtil.get().getLatitudeString(result.getCompanyPosition());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_auth_complete;
    }

    @OnClick({R.id.f_company_address, R.id.f_company_managementNature})
    public void onViewClicked(View view) {
        // Both clickable rows share this handler and are told apart by id; the management-nature
        // row fetches its options before any dialog appears.
        switch (view.getId()) {
            case R.id.f_company_address:
                // Passing the current coordinates lets the picker start at the saved position; its
                // result returns under REQUEST_CODE_ADDRESS.
                ChoosePositionActivity.startForResult(mContext, longitude, latitude, REQUEST_CODE_ADDRESS);
                break;
            case R.id.f_company_managementNature:
                getManagementNature();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, Intent data) {
        // The picker's extras replace the coordinates, area code and shown address that
        // getCompanyInfo will read, while the other fields keep what was typed.
        switch (requestCode) {
            case REQUEST_CODE_ADDRESS:
                longitude = data.getStringExtra("longitude");
                latitude = data.getStringExtra("latitude");
                String address = data.getStringExtra("address");
                addrCode = data.getStringExtra("adCode");
                companyAddress.setText(address);
                break;
        }
    }

    /**
     * 企业管理性质
     */
    private void getManagementNature() {
        showLoading();
        // Options come from the config entry keyed memberInfo_managementNature; the dialog opens
        // only after they load, and a failure just hides loading without telling the user.
        ConfigUtil.getConfig(this, "memberInfo_managementNature", new ConfigUtil.Callback() {
            @Override
            public void onSuccess(List<List<ConfigBean>> result) {
                hideLoading();
                // Only the first list of the result is used as the option set.
                getConfigSuccess(result.get(0));

            }

            @Override
            public void onFail(String msg) {
                hideLoading();
            }
        });
    }

    public void getConfigSuccess(List<ConfigBean> list) {
        // Each ConfigBean's parmValue becomes one label in list order, so the picked index maps
        // straight back into stringItems; with three options, picking index 1 writes the second
        // label. An empty list gives an empty label array.
        String[] stringItems = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            stringItems[i] = list.get(i).getParmValue();
        }
        DialogUtil.showBottomDialog(mContext, stringItems, new DialogUtil.BottomCallback() {
            @Override
            public void onClickItem(int index) {
                // Only the label text is kept, and getCompanyInfo reads it back from this view.
                companyManagementNature.setText(stringItems[index]);
            }
        });
    }
}
