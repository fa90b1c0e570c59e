/*
 * Configures and starts the cloud video SDK, and turns SDK video quality levels into display
 * labels.
 */
package com.zaldavan.star_chef_merchant.video;

import android.app.Application;

import com.hikvision.cloud.sdk.CloudOpenSDK;
import com.hikvision.cloud.sdk.core.OnCommonCallBack;
import com.videogo.openapi.EZConstants;

public class CloudSdkHelper {
    /**
     * 初始化云SDK配置
     *
     * @param appKey 应用的appKey
     */
    public static void initCloudOpenSDKConfig(Application application, String appKey, OnCommonCallBack callBack) {
        // Debug logging and encrypted data caching are configured on the singleton before init is
        // called. init reports its outcome through callBack.
        CloudOpenSDK.getInstance()
                .setLogDebugMode(true)//开启log
                .setDataCacheEncrypt(
                        true, "_star_chef_merchant")//开启数据缓存加密
                .init(application, appKey, callBack);
    }

    /**
     * Checks level against each EZVideoLevel value in turn. Any value that matches none of them
     * gets the same label as VIDEO_LEVEL_FLUNET.
     */
    public static String getDefinitionLevel(int level) {
        if (level == EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET.getVideoLevel()) {
            return "标清";
        } else if (level == EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED.getVideoLevel()) {
            return "均衡";
        } else if (level == EZConstants.EZVideoLevel.VIDEO_LEVEL_HD.getVideoLevel()) {
            return "高清";
        } else if (level == EZConstants.EZVideoLevel.VIDEO_LEVEL_SUPERCLEAR.getVideoLevel()) {
            return "超清";
        }
        return "标清";
    }
}
