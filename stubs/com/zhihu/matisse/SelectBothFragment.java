/*
 * Part of the Matisse stand-in: a headless android.app.Fragment that starts the picker, and turns
 * its result into an OnSelectBothEvent (a video with its duration, or images) posted on EventBus.
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import com.zhihu.matisse.event.OnSelectBothEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public final class SelectBothFragment extends Fragment {

    private Intent pick;
    private int requestCode;

    static void start(Activity activity, Intent pick, int requestCode) {
        SelectBothFragment f = new SelectBothFragment();
        f.pick = pick;
        f.requestCode = requestCode;
        activity.getFragmentManager().beginTransaction().add(f, "matisse-both-" + requestCode).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (pick != null) {
            startActivityForResult(pick, requestCode);
            pick = null;
        }
    }

    @Override
    public void onActivityResult(int code, int resultCode, Intent data) {
        if (code != requestCode) {
            return;
        }
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        List<String> paths = Matisse.obtainPathResult(data);
        if (paths.isEmpty()) {
            return;
        }
        String first = paths.get(0);
        String type = data.getData() != null && getActivity() != null ? getActivity().getContentResolver().getType(data.getData()) : null;
        if (type == null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(first));
        }
        boolean video = type != null && type.startsWith("video/");
        long duration = 0;
        if (video) {
            MediaMetadataRetriever r = new MediaMetadataRetriever();
            try {
                r.setDataSource(first);
                String d = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                duration = d == null ? 0 : Long.parseLong(d);
            } catch (Exception ignored) {
                // unreadable video: duration stays 0
            } finally {
                try {
                    r.release();
                } catch (Exception ignored) {
                    // nothing to free
                }
            }
        }
        EventBus.getDefault().post(new OnSelectBothEvent(video, new ArrayList<>(paths), duration));
    }
}
