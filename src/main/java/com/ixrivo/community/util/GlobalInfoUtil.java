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

    public void setNeedRefreshGarden(boolean needRefreshGarden) {
        this.needRefreshGarden = needRefreshGarden;
    }
}
