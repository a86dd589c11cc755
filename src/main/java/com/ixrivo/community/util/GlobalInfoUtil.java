package com.ixrivo.community.util;

import com.ixrivo.baselib.util.StringUtil;
import com.ixrivo.hmmylib.bean.CompanyKeyBean;
import com.ixrivo.hmmylib.constant.UserInfo;

import java.util.List;

/**
 * App-wide state that several screens read: the company the member currently works in, and
 * whether the garden list must be reloaded (after the company was switched).
 */
public class GlobalInfoUtil {

    private static final GlobalInfoUtil INSTANCE = new GlobalInfoUtil();

    private boolean needRefreshGarden;

    public static GlobalInfoUtil getInstance() {
        return INSTANCE;
    }

    /**
     * The current company among the member's switchable companies (UserInfo's company key list):
     * the one whose account key is the key the requests carry, else the one marked current.
     * Null before the list has been loaded.
     */
    public CompanyKeyBean getCurrentCompanyResult() {
        List<CompanyKeyBean> list = UserInfo.get().getCompanyKeyList();
        if (list == null) {
            return null;
        }
        String key = UserInfo.get().getCompanyKey();
        if (StringUtil.isNotEmpty(key)) {
            for (CompanyKeyBean bean : list) {
                if (key.equals(bean.getAccountKey())) {
                    return bean;
                }
            }
        }
        for (CompanyKeyBean bean : list) {
            if (bean.isCurrentCompany()) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Stores the member's switchable companies (the company switch list) and the account key of the
     * current one in UserInfo.
     */
    public void saveCompanyKeyList(List<CompanyKeyBean> keyBeans) {
        // An empty list leaves the stored company key and list untouched.
        if (keyBeans.size()>0){
            // Index 0 is used when no company was chosen before, or when the
            // earlier companyId is no longer in the list.
            int selectedPosition = 0;
            CompanyKeyBean keyBean = GlobalInfoUtil.getInstance().getCurrentCompanyResult();
            if(keyBean!=null){ // 如果之前选中了某一家企业，根据其companyId找到对应位置
                int companyId = GlobalInfoUtil.getInstance().getCurrentCompanyResult().getCompanyId();
                for (int i=0;i<keyBeans.size();i++){
                    CompanyKeyBean candidate = keyBeans.get(i);
                    if (candidate.getCompanyId()==companyId){
                        selectedPosition = i;
                        break;
                    }
                }
            }
            // The key is taken from the selected entry. For example, if the
            // earlier companyId is found at index 2, keyBeans[2]'s account key
            // is stored. Key and list are both saved before the view is
            // notified.
            UserInfo.get().setCompanyKey(keyBeans.get(selectedPosition).getAccountKey());
            UserInfo.get().setCompanyKeyList(keyBeans);
        }
    }

    public void setNeedRefreshGarden(boolean needRefreshGarden) {
        this.needRefreshGarden = needRefreshGarden;
    }
}
