// Stand-in for the camera cloud SDK's player listeners (the SDK is not served).
package com.hikvision.cloud.sdk.core;

public interface CloudOpenSDKListener {
    interface OnRealPlayListener {
        void onRealPlaySuccess();

        void onStopRealPlaySuccess();

        void onRealPlayFailed(int errorCode, String moduleCode, String errorCodeStr, String description);

        void onVideoSizeChanged(int width, int height);
    }

    interface OnBackPlayListener {
        void onBackPlaySuccess();

        void onStopBackPlaySuccess();

        void onBackPlayFailed(int errorCode, String moduleCode, String errorCodeStr, String description);

        void onVideoSizeChanged(int width, int height);
    }

    interface OnVoiceTalkListener {
        void onStartVoiceTalkSuccess();

        void onStopVoiceTalkSuccess();

        void onVoiceTalkFail(int errorCode, String moduleCode, String errorCodeStr, String description);
    }
}
