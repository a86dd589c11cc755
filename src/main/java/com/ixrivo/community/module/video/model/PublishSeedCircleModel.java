package com.ixrivo.community.module.video.model;

import com.ixrivo.community.module.video.contract.PublishSeedCircleContract;

/**
 * 发布SeedCircleModel
 */
public class PublishSeedCircleModel implements PublishSeedCircleContract.Model {
}
