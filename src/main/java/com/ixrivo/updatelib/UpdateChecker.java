/*
 * Turns the raw version-check reply into an outcome: it parses the JSON, compares the published
 * version with the installed one, and then either opens UpdatePrompt or reports an UpdateError
 * through XUpdate's failure listener.
 */
package com.ixrivo.updatelib;

import com.ixrivo.baselib.util.GsonUtils;
import com.ixrivo.updatelib.entity.CheckVersionResult;
import com.ixrivo.updatelib.entity.UpdateError;
import com.ixrivo.updatelib.utils.UpdateUtils;

/**
 * 版本检查结果的处理（新版本提示与下载在这里接上）
 */
class UpdateChecker {

    static void onCheckResult(XUpdate.Builder builder, String json) {
        CheckVersionResult result;
        try {
            result = GsonUtils.convertObj(json, CheckVersionResult.class);
        } catch (Exception e) {
            // Any parse exception ends up in the same null case, so both are reported as
            // CHECK_PARSE with the raw JSON as the message.
            result = null;
        }
        if (result == null) {
            XUpdate.get().onUpdateError(new UpdateError(UpdateError.CHECK_PARSE, json));
            return;
        }
        CheckVersionResult.DataBean latest = result.getData();
        String current = UpdateUtils.getVersionName(builder.getContext());
        // Equal or older counts as no update (for example, "1.2.0" against an installed "1.2"),
        // and so does a missing data block; both go to the failure listener, not to a prompt.
        if (latest == null || UpdateUtils.compareVersion(latest.getVersionNumber(), current) <= 0) {
            XUpdate.get().onUpdateError(new UpdateError(UpdateError.CHECK_NO_NEW_VERSION, "已是最新版本"));
            return;
        }
        new UpdatePrompt(builder.getContext(), latest).show();
    }
}
