/*
 * Carries the list of WebImgBean images given at construction, stored and returned as the same
 * reference.
 */
package com.ixrivo.community.common.event;

import com.ixrivo.community.common.bean.WebImgBean;

import java.util.List;

public class OnCameraTakePhotoEvent {

    private List<WebImgBean> imgArr;

    public OnCameraTakePhotoEvent(List<WebImgBean> imgArr) {
        this.imgArr = imgArr;
    }

    public List<WebImgBean> getImgArr() {
        return imgArr;
    }
}
