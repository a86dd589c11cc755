/*
 * Lets a user change a company's avatar and name. It opens with a company bean and shows that
 * company's current photo and name. It then sends edits to its presenter: a picked photo is
 * uploaded and its URL passed to editIcon, and a name typed in an input dialog goes to editName.
 * The presenter reports back through updateHeadUrlSuccess and updateNameSuccess. These refresh the
 * view and post an event that carries the company id and the new value.
 */
package com.ixrivo.community.module.my.enterprise;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixrivo.baselib.util.EventManager;
import com.ixrivo.baselib.util.ToastUtils;
import com.ixrivo.baselib.widget.rclayout.RCImageView;
import com.ixrivo.community.R;
import com.ixrivo.community.base.BaseMvpActivity;
import com.ixrivo.community.common.oss.OssUtil;
import com.ixrivo.community.common.oss.UploadBean;
import com.ixrivo.community.module.my.enterprise.contract.CompanyEditContract;
import com.ixrivo.community.module.my.enterprise.event.OnCompanyAvatarUpdateEvent;
import com.ixrivo.community.module.my.enterprise.event.OnCompanyNameUpdateEvent;
import com.ixrivo.community.module.my.enterprise.model.CompanyEditBean;
import com.ixrivo.community.module.my.enterprise.presenter.CompanyEditPresenter;
import com.ixrivo.community.util.PhotoUtil;
import com.ixrivo.community.util.PicLoader;
import com.ixrivo.community.widget.InputDialog;
import com.ixrivo.hmmylib.constant.OssConstants;
import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业编辑
 */
public class CompanyEditActivity extends BaseMvpActivity<CompanyEditPresenter> implements CompanyEditContract.View {

    private static final String KEY_INFO = "keyInfo";
    /**
     * Request code that onActivityResult matches to recognise the photo picker's result.
     */
    private static final int CODE_PICK_PHOTO = 99;

    /**
     * The bean travels as a Parcelable extra under KEY_INFO. initView reads it back without a null
     * check, so the screen must be opened with a bean.
     */
    public static void start(Context context, CompanyEditBean bean) {
        Intent intent = new Intent(context, CompanyEditActivity.class);
        intent.putExtra(KEY_INFO, bean);
        context.startActivity(intent);
    }

    @BindView(R.id.img_icon)
    RCImageView imgIcon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_head_title)
    TextView tvTitle;

    /**
     * Copied from the bean in initView and sent with every edit request and event, so all of them
     * refer to the company the screen was opened for.
     */
    private int companyId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_edit;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new CompanyEditPresenter();
        mPresenter.attachView(this);
    }

    @Override
    protected void initView() {
        CompanyEditBean bean = getIntent().getParcelableExtra(KEY_INFO);
        companyId = bean.getCompanyId();
        PicLoader.get().with(this).loadCircleImage(imgIcon, bean.getPhotoUrl(), true);
        tvName.setText(bean.getName());

        tvTitle.setText("企业编辑");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results for other request codes are ignored.
        if (resultCode == RESULT_OK && requestCode == CODE_PICK_PHOTO) {
            if (data == null) return;
            List<String> paths = Matisse.obtainPathResult(data);
            // Only the first picked path is uploaded; an empty selection does nothing.
            if (paths.size() > 0) {
                ArrayList<UploadBean> upLoadBean = new ArrayList<>();
                upLoadBean.add(new UploadBean(paths.get(0), 0));

                showLoading();
                // In this callback, loading is hidden only when the upload fails; on success the
                // new URL goes straight on to the presenter.
                PhotoUtil.upLoadPhoto(this, OssConstants.BUCKET_USER, upLoadBean, new PhotoUtil.UpLoadCallback() {
                    @Override
                    public void onSuccess(List<UploadBean> successList) {
                        // Builds the image URL from the bucket and the first uploaded item, then
                        // asks the presenter to save it for this company.
                        String headUrl = OssUtil.getPhotoUrl(OssConstants.BUCKET_USER, successList.get(0));
                        mPresenter.editIcon(companyId, headUrl);
                    }

                    @Override
                    public void onFail(String errorMessage) {
                        hideLoading();
                        ToastUtils.showCustomFail("上传图片失败");
                    }
                });
            }
        }
    }

    @OnClick({R.id.img_icon, R.id.name_linear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_icon:
                // Opens the picker with CODE_PICK_PHOTO, so the chosen photo arrives in
                // onActivityResult; a denied permission only shows a toast.
                PhotoUtil.pickPhoto(this, false, CODE_PICK_PHOTO, new PhotoUtil.PermissionDenyListener() {
                    @Override
                    public void onDeny(boolean isNeverAsk) {
                        ToastUtils.show("无权限访问");
                    }
                });
                break;
            case R.id.name_linear:
                // The dialog opens prefilled with the name now shown. tvName changes only after
                // the presenter calls updateNameSuccess, not when the user confirms.
                InputDialog inputDialog = new InputDialog(this,tvName.getText().toString());
                inputDialog.setOnItemClickListener(new InputDialog.onItemClickListener() {
                    @Override
                    public void onConfirm(String text) {
                        mPresenter.editName(companyId,text);
                    }
                });
                inputDialog.show();
                break;
        }
    }

    @Override
    public void updateHeadUrlSuccess(String headUrl) {
        // Called by the presenter once the new avatar URL is saved; the URL is reloaded as a
        // circular image.
        PicLoader.get().with(this).loadCircleImage(imgIcon,headUrl,true);
        OnCompanyAvatarUpdateEvent updateEvent = new OnCompanyAvatarUpdateEvent();
        updateEvent.setCompanyId(companyId);
        updateEvent.setCompanyAvatar(headUrl);
        // The event pairs the company id with the new URL, so any subscriber can tell which
        // company changed.
        EventManager.post(updateEvent);
    }

    @Override
    public void updateNameSuccess(String name) {
        // Called by the presenter after a successful rename; the name shown and the posted event
        // both use the value it passes in.
        tvName.setText(name);

        OnCompanyNameUpdateEvent updateEvent = new OnCompanyNameUpdateEvent();
        updateEvent.setCompanyId(companyId);
        updateEvent.setCompanyName(name);
        EventManager.post(updateEvent);
    }
}
