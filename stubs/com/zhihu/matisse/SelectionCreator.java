/*
 * Stand-in for Matisse SelectionCreator: the options of one pick, then forResult() starts the
 * system picker for them (results past maxSelectable are dropped by obtainResult). With postSelectBothEvent() the picked files come back as an
 * OnSelectBothEvent on EventBus instead of through the Activity's onActivityResult.
 */
package com.zhihu.matisse;

import android.content.Intent;

import java.util.Set;

public final class SelectionCreator {

    private final Matisse matisse;
    private final Set<MimeType> mimeTypes;
    private int maxSelectable = 1;
    private boolean postBothEvent;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator postSelectBothEvent() {
        this.postBothEvent = true;
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        boolean images = false;
        boolean videos = false;
        for (MimeType t : mimeTypes) {
            if (t.isVideo()) {
                videos = true;
            } else {
                images = true;
            }
        }
        if (images && videos) {
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        } else {
            intent.setType(videos ? "video/*" : "image/*");
        }
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        Matisse.maxSelectable = maxSelectable;
        if (postBothEvent) {
            SelectBothFragment.start(matisse.activity, intent, requestCode);
        } else {
            matisse.activity.startActivityForResult(intent, requestCode);
        }
    }
}
