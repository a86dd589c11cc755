package com.ixrivo.community.base;

/**
 * MVP 中 Model 的基类
 */
public class BaseModel {
}
