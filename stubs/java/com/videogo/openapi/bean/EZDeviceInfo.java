// Stand-in for the camera cloud SDK's bean (the SDK is not served): a device and its channels.
package com.videogo.openapi.bean;

import com.videogo.openapi.EZConstants;

import java.util.List;

public class EZDeviceInfo {
    private final EZConstants.EZTalkbackCapability supportTalk;
    private final boolean supportPTZ;
    private final List<EZCameraInfo> cameraInfoList;

    public EZDeviceInfo(EZConstants.EZTalkbackCapability supportTalk, boolean supportPTZ, List<EZCameraInfo> cameraInfoList) {
        this.supportTalk = supportTalk;
        this.supportPTZ = supportPTZ;
        this.cameraInfoList = cameraInfoList;
    }

    public EZConstants.EZTalkbackCapability isSupportTalk() {
        return supportTalk;
    }

    public boolean isSupportPTZ() {
        return supportPTZ;
    }

    public List<EZCameraInfo> getCameraInfoList() {
        return cameraInfoList;
    }
}
