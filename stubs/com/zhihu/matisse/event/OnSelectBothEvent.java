/* Stand-in for the Matisse fork's OnSelectBothEvent: what a pick of images or a video gave. */
package com.zhihu.matisse.event;

import java.util.ArrayList;

public class OnSelectBothEvent {

    private final boolean video;
    private final ArrayList<String> selectedPaths;
    private final long duration;

    public OnSelectBothEvent(boolean video, ArrayList<String> selectedPaths, long duration) {
        this.video = video;
        this.selectedPaths = selectedPaths;
        this.duration = duration;
    }

    public boolean isVideo() {
        return video;
    }

    public ArrayList<String> getSelectedPaths() {
        return selectedPaths;
    }

    /** Length of the video in milliseconds; 0 for images. */
    public long getDuration() {
        return duration;
    }
}
