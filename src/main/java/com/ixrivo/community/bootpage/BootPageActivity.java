/*
 * Launch screen that decides between a first-run privacy prompt and going straight to the main
 * screen. initView reads a persisted first-launch flag. If the flag is set, it shows
 * PrivacyHintPop, and only the confirm path initializes the SDK, clears the flag and opens the
 * main screen. Declining closes the activity and leaves the flag set, so the prompt returns on the
 * next launch. Each exit path finishes this activity.
 */
package com.ixrivo.community.bootpage;

import android.widget.Button;

import butterknife.BindView;

import com.ixrivo.baselib.util.UserSp;
import com.ixrivo.community.MainActivity;
import com.ixrivo.community.R;
import com.ixrivo.community.app.SdkUtil;
import com.ixrivo.community.base.BaseMvpActivity;
import com.ixrivo.community.widget.PrivacyHintPop;
import com.ixrivo.hmmylib.constant.Constants;

public class BootPageActivity extends BaseMvpActivity {

    @BindView(R.id.skip_btn)
    Button skipBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.activicity_boot_page2;
    }

    @Override
    protected void operateBeforeOnCreate() {
        super.operateBeforeOnCreate();
        setTheme(R.style.AppTheme_NoActionBar);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        // The flag defaults to true, so a fresh install with nothing stored takes the privacy
        // path.
        boolean isFirst = UserSp.getBoolean(Constants.FIRST_IN_KEY, true);
        if (isFirst) {
            //显示隐私弹层
            showFirstInPrivacyDialog();
        } else {
            //跳转主页
            go2Main();
        }


    }


    private void showFirstInPrivacyDialog() {
        PrivacyHintPop pop = new PrivacyHintPop(this);
        pop.setOnItemClickListener(new PrivacyHintPop.onItemClickListener() {
            @Override
            public void onConfirm() {
                //初始化sdk
                SdkUtil.get().initSdk();
                // The flag is cleared only after the SDK has been initialized on consent, so later
                // launches skip straight to go2Main.
                UserSp.putBoolean(Constants.FIRST_IN_KEY, false);
                go2Main();
            }

            @Override
            public void onCancel() {
                // The flag is not written here, so the next launch asks again.
                finish();
            }
        });
        pop.show();
    }

    private void go2Main() {
        //跳转到主页
        MainActivity.start(this);
        // Finishing here keeps this launch screen out of the back stack once the main screen is
        // open.
        finish();
    }


}
