// Stand-in for the camera cloud SDK's callback (the SDK is not served).
package com.hikvision.cloud.sdk.core;

public interface OnCommonCallBack {
    void onSuccess();

    void onFailed(Exception e);
}
