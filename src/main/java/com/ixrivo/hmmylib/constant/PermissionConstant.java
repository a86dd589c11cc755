/*
 * Holds fixed hint strings, one per permission group: camera, storage, both together, Wi-Fi
 * location and Bluetooth.
 */
package com.ixrivo.hmmylib.constant;

/**
 * 申请权限前向用户说明用途的文字（PermissionInterceptor 显示）
 */
public class PermissionConstant {
    public static final String CAMERA_HINT = "需要使用相机权限，用于扫描二维码、拍摄照片和视频";
    public static final String PHOTO_HINT = "需要使用存储权限，用于选择、保存图片和文件";
    public static final String CAMERA_AND_PHOTO_HINT = "需要使用相机和存储权限，用于拍摄、选择和保存图片";
    /**
     * Location is requested here to read the Wi-Fi name, as the text itself says.
     */
    public static final String WIFI_HINT = "需要使用定位权限，用于获取当前连接的WiFi名称以便为设备配网";
    public static final String BLE_HINT = "需要使用蓝牙和定位权限，用于搜索、连接附近的设备";
}
