/*
 * Runs the screen for composing a post from up to 500 characters of text and up to 9 photos, with
 * an agreement checkbox that must stay ticked. The photos sit in a 3-column grid that can be
 * reordered by long-press drag, and an "add" footer tile shows only while fewer than 9 photos are
 * chosen. Publishing runs in steps: confirmPublish validates the input and asks the presenter for
 * the post types, and getCircleTypeSuccess shows a picker. The chosen index goes to publishHttp,
 * which uploads local photos, rewrites their entries in photoList to remote URLs and sends the
 * post through the presenter. publishSuccess then closes the screen after a delay.
 */
package com.ixrivo.community.module.video;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixrivo.baselib.util.StringUtil;
import com.ixrivo.baselib.util.ToastUtils;
import com.ixrivo.baselib.util.UserSp;
import com.ixrivo.community.R;
import com.ixrivo.community.base.BaseMvpActivity;
import com.ixrivo.community.common.oss.OssUtil;
import com.ixrivo.community.common.oss.UploadBean;
import com.ixrivo.community.common.web.WebViewActivity;
import com.ixrivo.community.module.video.adapter.SeedCirclePhotoAdapter;
import com.ixrivo.community.module.video.contract.PublishSeedCircleContract;
import com.ixrivo.community.module.video.presenter.PublishSeedCirclePresenter;
import com.ixrivo.community.util.PhotoUtil;
import com.ixrivo.community.widget.DialogUtil;
import com.ixrivo.hmmylib.bean.seedcircle.PublishSeedCircleDto;
import com.ixrivo.hmmylib.bean.seedcircle.SeedCircleDto;
import com.ixrivo.hmmylib.bean.seedcircle.SeedCirclePhotoDto;
import com.ixrivo.hmmylib.constant.OssConstants;
import com.ixrivo.hmmylib.constant.UrlConstant;
import com.ixrivo.hmmylib.constant.UserInfo;
import com.ixrivo.hmmylib.network.RxScheduler;
import com.ixrivo.hmmylib.network.RxUtil;
import com.ixrivo.hmmylib.network.observer.SuccessObserver;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;
import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements the contract's View so the presenter can call back into getCircleTypeSuccess and
 * publishSuccess.
 */
public class PublishSeedCircleActivity extends BaseMvpActivity<PublishSeedCirclePresenter> implements PublishSeedCircleContract.View {

    @BindView(R.id.tv_head_title)
    TextView tvHeadTitle;

    @BindView(R.id.photoRv)
    SwipeRecyclerView photoRv;

    @BindView(R.id.img_user_service)
    ImageView imgUserService;

    @BindView(R.id.tv_content_length)
    TextView tvContentLength;

    @BindView(R.id.et_content)
    EditText etContent;

    @BindView(R.id.tv_publish)
    TextView tvPublish;

    /**
     * Created and attached in initView, not initPresenter, so it must exist before any click
     * reaches confirmPublish.
     */
    private PublishSeedCirclePresenter publishSeedCirclePresenter;

    private SeedCirclePhotoAdapter picLayerAdapter;

    /**
     * Ties the picker launched from the footer to the result handled in onActivityResult.
     */
    private static final int REQUEST_CODE = 23;
    //照片最多张数
    private static final int MAX_PHOTO_SIZE = 9;
    //文本内容限制字数
    private static final int ET_MAX_LENGTH = 500;

    private View footView;

    /**
     * Holds the photos in grid order, each entry either a local file path or a string starting
     * with "http" for an image already uploaded. The adapter is built over this same list object,
     * so swaps and in-place sets made here drive what the grid shows.
     */
    private List<String> photoList = new ArrayList<>();
    /**
     * Starts ticked, and publishing is refused whenever it is false.
     */
    private boolean checkUserService = true;

    private int type = 1;                  //动态类型

    public static void start(Context context) {
        Intent starter = new Intent(context, PublishSeedCircleActivity.class);
        context.startActivity(starter);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_seed_circle;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {

        // Attaching here makes the presenter's callbacks reach this activity.
        publishSeedCirclePresenter = new PublishSeedCirclePresenter();
        publishSeedCirclePresenter.attachView(this);

        tvHeadTitle.setText("发布");

        //设置输入
        InputFilter[] filters = {new InputFilter.LengthFilter(ET_MAX_LENGTH)};
        // The length filter truncates typed or pasted input at 500 characters, so the counter can
        // never show more than 500/500.
        etContent.setFilters(filters);
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter counts trimmed text, so leading and trailing spaces are ignored; for
                // example "  ab " shows 2/500.
                String content = s.toString().trim();
                if (StringUtil.isNotEmpty(content)) {
                    tvContentLength.setText(content.length() + "/" + ET_MAX_LENGTH);
                } else {
                    tvContentLength.setText("0/" + ET_MAX_LENGTH);
                }
            }
        });

        //处理适配器拖拽
        photoRv.setLongPressDragEnabled(true);
        // Long-press drag reorders photoList so that the publish order follows the visible order.
        photoRv.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(final RecyclerView.ViewHolder srcHolder, final RecyclerView.ViewHolder targetHolder) {
                //动态改变数据源
                int fromPosition = srcHolder.getAdapterPosition();
                int toPosition = targetHolder.getAdapterPosition();
                int photoSize = photoList.size();
                // The footer tile sits at position photoList.size(), so any move from or onto it
                // is refused by returning false.
                if (toPosition < photoSize && fromPosition < photoSize) {
                    // A chain of adjacent swaps shifts the item and the ones in between, which
                    // matches notifyItemMoved. For example, moving 0 to 2 in [A,B,C] gives
                    // [B,C,A].
                    if (fromPosition < toPosition) {
                        for (int i = fromPosition; i < toPosition; i++) {
                            Collections.swap(photoList, i, i + 1);
                        }
                    } else {
                        for (int i = fromPosition; i > toPosition; i--) {
                            Collections.swap(photoList, i, i - 1);
                        }
                    }
                    // Moves focus onto the counter label before the grid changes, so the EditText
                    // does not hold focus while items move.
                    controlScroll();
                    picLayerAdapter.notifyItemMoved(fromPosition, toPosition);
                    return true;
                }
                return false;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            }
        });

        //初始化适配器
        initPhotoAdapter(new ArrayList<>());

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from this screen's own picker request is handled, and the
        // chosen paths are appended after the existing photos.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            List<String> fileList = Matisse.obtainPathResult(data);
            if (fileList != null && fileList.size() > 0) {
                initPhotoAdapter(fileList);
            }
        }
    }

    @OnClick({R.id.img_back
            , R.id.img_user_service
            , R.id.tv_publish
            , R.id.tv_user_service
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_user_service:
                choiceUserService();
                break;
            case R.id.tv_publish:
                confirmPublish();
                break;
            case R.id.tv_user_service:
                // Opens the agreement page in an in-app web view.
                WebViewActivity.start(this, UrlConstant.SEED_CIRCLE, "苗木圈协议");
                break;
        }
    }

    /**
     * 点击协议
     */
    private void choiceUserService() {
        // Flips the agreement flag and swaps the checkbox icon to match.
        checkUserService = !checkUserService;
        imgUserService.setImageResource(checkUserService ? R.drawable.oval_check : R.drawable.oval_uncheck);
    }

    /**
     * 确认发布
     */
    private void confirmPublish() {

        // A post needs the agreement ticked and at least some text (after trimming) or at least
        // one photo.
        if (!checkUserService) {
            ToastUtils.show("请先阅读并同意《示例应用苗木圈协议》!");
            return;
        }

        String content = etContent.getText().toString().trim();

        if (photoList.size() <= 0 && !StringUtil.isNotEmpty(content)) {
            ToastUtils.show("请输入内容或者选择图片");
            return;
        }

        //获取动态类型
        publishSeedCirclePresenter.getCircleType();
    }

    /**
     * The type is the index the user picked in the type list, and it is stored as the post's
     * dynamic type.
     */
    private void publishHttp(int type) {
        String content = etContent.getText().toString().trim();
        PublishSeedCircleDto publishSeedCircleDto = new PublishSeedCircleDto();
        SeedCircleDto seedCircleDto = new SeedCircleDto();
        seedCircleDto.setMemberId(UserInfo.get().getMemberId());
        seedCircleDto.setDynamicContent(content);
        seedCircleDto.setDynamicStatus(1);
        seedCircleDto.setDynamicType(type);
        // The location is taken from the last position saved under key_last_position in UserSp.
        seedCircleDto.setMapLocaltion(UserSp.getString("key_last_position"));
        publishSeedCircleDto.setDto(seedCircleDto);
        // The loading indicator shown here is hidden in this file only on upload failure.
        showLoading();

        if (photoList.size() > 0) {
            //上传照片
            List<String> urlLocalList = new ArrayList<>();
            for (int i = 0; i < photoList.size(); i++) {
                if (!photoList.get(i).startsWith("http")) {
                    urlLocalList.add(photoList.get(i));
                }
            }
            if (urlLocalList.size() > 0) {
                //本地图片要上传
                PhotoUtil.upLoadPhoto(this, OssConstants.BUCKET_NURSERY_STOCK, getUploadList(urlLocalList), new PhotoUtil.UpLoadCallback() {
                    @Override
                    public void onSuccess(List<UploadBean> uploadBeanList) {
                        // 将本地图片 改为 远程链接
                        List<SeedCirclePhotoDto> list = new ArrayList<>();
                        // Rewrites photoList in place and in order, so the image list keeps the
                        // grid order. A later publish attempt then sees "http" entries and does
                        // not upload them again.
                        for (int i = 0; i < photoList.size(); i++) {
                            if (!photoList.get(i).startsWith("http")) {
                                // Gets an empty string if no uploaded item matches this path.
                                String url = getRealUrl(photoList.get(i), uploadBeanList);
                                photoList.set(i, url);
                            }
                            list.add(new SeedCirclePhotoDto(photoList.get(i)));
                        }

                        publishSeedCircleDto.setImgList(list);
                        publish(publishSeedCircleDto);
                    }

                    @Override
                    public void onFail(String text) {
                        hideLoading();
                        ToastUtils.showCustomFail("上传图片失败");
                    }
                });

            } else {
                List<SeedCirclePhotoDto> list = new ArrayList<>();
                for (int i = 0; i < photoList.size(); i++) {
                    list.add(new SeedCirclePhotoDto(photoList.get(i)));
                }
                publishSeedCircleDto.setImgList(list);

                publish(publishSeedCircleDto);
            }
        } else {
            //直接发布
            publishSeedCircleDto.setImgList(null);
            publish(publishSeedCircleDto);

        }
    }

    /**
     * 设置 realUrl
     */
    private String getRealUrl(String localUrl, List<UploadBean> uploadBeanList) {
        // Matches on the upload's origin URL, which is the local path it was built from. The first
        // match wins, and an empty string is returned when nothing matches.
        String realUrl = "";
        for (int i = 0; i < uploadBeanList.size(); i++) {
            if (uploadBeanList.get(i).getOriginUrl().equals(localUrl)) {
                realUrl = OssUtil.getPhotoUrl(OssConstants.BUCKET_NURSERY_STOCK, uploadBeanList.get(i));
                return realUrl;
            }
        }
        return realUrl;
    }


    /**
     * The index stored in each UploadBean is its position in the filtered local-only list, not in
     * photoList.
     */
    private List<UploadBean> getUploadList(List<String> photoList) {
        List<UploadBean> uploadBeanList = new ArrayList<>();
        for (int i = 0; i < photoList.size(); i++) {
            uploadBeanList.add(new UploadBean(photoList.get(i), i));
        }
        return uploadBeanList;
    }

    private void publish(PublishSeedCircleDto publishSeedCircleDto) {
        publishSeedCirclePresenter.publish(publishSeedCircleDto);
    }

    private void initPhotoAdapter(List<String> photoLists) {
        // A null list is ignored, so the adapter is left as it was.
        if (photoLists == null)
            return;

        // The first call builds the adapter and its footer, and later calls append the photos,
        // update the footer and then refresh the adapter's data.
        if (null == picLayerAdapter) {
            photoList.addAll(photoLists);
            picLayerAdapter = new SeedCirclePhotoAdapter(this, photoList, true);
            // Three columns, so the footer tile takes the next free cell after the photos.
            photoRv.setLayoutManager(new GridLayoutManager(this, 3));
            photoRv.setAdapter(picLayerAdapter);
            picLayerAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Only taps on a photo's delete button remove it, and onDataChange then
                    // decides from photoList.size() whether the footer must come back.
                    if (view.getId() == R.id.img_delete) {
                        controlScroll();
                        picLayerAdapter.remove(position);
                        onDataChange();
                    }
                }
            });
            addFoot();
        } else {
            photoList.addAll(photoLists);
            onDataChange();
            picLayerAdapter.replaceData(photoList);
        }

    }

    /**
     * 图片列表变化时控制滑动
     */
    private void controlScroll() {
        tvContentLength.setFocusable(true);
        tvContentLength.setFocusableInTouchMode(true);
        tvContentLength.requestFocus();
    }

    /**
     * 数据发生改变将会要做的所有事情
     */

    private void onDataChange() {
        // At 9 or more photos the footer is removed and footView is nulled, so that dropping below
        // 9 inflates a new one. For example, 9 photos and then one delete leaves 8, and addFoot
        // runs again.
        if (photoList.size() >= MAX_PHOTO_SIZE) {
            picLayerAdapter.removeAllFooterView();
            footView = null;
        } else {
            if (null == footView) {
                addFoot();
            }
        }
    }

    private void addFoot() {
        // The inflated footer is reused while it exists, so calling this again does not inflate
        // another view.
        if (footView == null) {
            footView = LayoutInflater.from(this).inflate(R.layout.layout_seed_circle_pic_foot, photoRv, false);
        }
        // Lays the footer out as a grid cell after the photos instead of a full-width row.
        picLayerAdapter.setFooterViewAsFlow(true);
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (photoList.size() >= MAX_PHOTO_SIZE) {
                    ToastUtils.show("最多选择" + MAX_PHOTO_SIZE + "张图片");
                    return;
                }
                //选择图片
                PhotoUtil.pickPhoto(PublishSeedCircleActivity.this, REQUEST_CODE, false, false, MAX_PHOTO_SIZE - photoList.size(), new PhotoUtil.PermissionDenyListener() {
                    @Override
                    public void onDeny(boolean showDialog) {
                        // The settings dialog appears only when the permission callback asks for
                        // it.
                        if (showDialog) {
                            DialogUtil.showNoPermissionDialog(PublishSeedCircleActivity.this, "没有权限", "获取您本地文件,无法为你进行图片选择!是否去设置应用权限");
                        }
                    }
                });
            }
        });
        picLayerAdapter.addFooterView(footView);
    }

    @Override
    public void publishSuccess() {
        ToastUtils.showCustomSuccess("发布动态成功");

        // Closes the screen after a delay so the success toast can be seen. The subscription is
        // bound to the activity's lifecycle, so it is disposed if the activity goes away first.
        RxUtil.getInstance()
                .getDelayObservable()
                .compose(RxScheduler.Obs_io_main())
                .as(this.bindAutoDispose())
                .subscribe(new SuccessObserver<Long>() {
                    @Override
                    public void onSuccess(Long value) {
                        finish();
                    }
                });

    }

    @Override
    public void getCircleTypeSuccess(String circleType) {
        // The presenter returns the types as one comma-separated string, and each type's position
        // in it is the number sent to the server.
        final String[] typeList = circleType.split(",");

        List<String> typeStringList = new ArrayList<>();
        for (int i = 0; i < typeList.length; i++) {
            // The three feed categories are left out of the choices.
            if (!typeList[i].equals("推荐") && !typeList[i].equals("关注") && !typeList[i].equals("视频")) {
                typeStringList.add(typeList[i]);
            }
        }
        if (typeStringList.size() > 0) {
            final String[] typeListNew = new String[typeStringList.size()];
            for (int i = 0; i < typeStringList.size(); i++) {
                typeListNew[i] = typeStringList.get(i);
            }

            DialogUtil.showBottomDialog(PublishSeedCircleActivity.this, typeListNew, new DialogUtil.BottomCallback() {
                @Override
                public void onClickItem(int pos) {
                    // Maps the pick back to its position in the unfiltered list. For example, from
                    // "推荐,A,关注,B" the choices are [A,B], and picking B (pos 1) finds j=3, so
                    // publishHttp(3) is called.
                    for (int j = 0; j < typeList.length; j++) {
                        if (typeListNew[pos].equals(typeList[j])) {
                            pos = j;
                            break;
                        }
                    }

                    publishHttp(pos);
                }
            }, "请选择动态类型");
        } else {
            // If every entry was filtered out, the full list is shown and the picked position is
            // used as is.
            DialogUtil.showBottomDialog(PublishSeedCircleActivity.this, typeList, new DialogUtil.BottomCallback() {
                @Override
                public void onClickItem(int pos) {
                    publishHttp(pos);
                }
            }, "请选择动态类型");
        }
    }


}
