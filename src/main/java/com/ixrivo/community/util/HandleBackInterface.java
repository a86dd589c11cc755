package com.ixrivo.community.util;

/**
 * Fragment 处理返回键：返回 true 表示已处理
 */
public interface HandleBackInterface {
    boolean onBackPressed();
}
