package com.ixrivo.community.module.video.model;

import com.ixrivo.community.module.video.contract.PublishVideoContract;

/**
 * 发布videoModel
 */
public class PublishVideoModel implements PublishVideoContract.Model {
}
