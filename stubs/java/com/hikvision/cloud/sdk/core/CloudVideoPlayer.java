// Stand-in for the camera cloud SDK's player (the SDK is not served, and nothing is drawn): it
// answers through its listeners on the main looper, after the call that asked has returned.
package com.hikvision.cloud.sdk.core;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.hikvision.cloud.sdk.CloudOpenSDK;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;

public class CloudVideoPlayer {
    public static final int ERROR_NO_VERIFY_CODE = 400035;
    public static final int ERROR_WRONG_VERIFY_CODE = 400036;
    public static final int ERROR_NO_DEVICE = 404;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CloudOpenSDK.Camera camera;
    private String verifyCode;
    private boolean realPlaying;
    private boolean backPlaying;
    private CloudOpenSDKListener.OnRealPlayListener realPlayListener;
    private CloudOpenSDKListener.OnBackPlayListener backPlayListener;

    public CloudVideoPlayer(CloudOpenSDK.Camera camera) {
        this.camera = camera;
    }

    /** Nothing is drawn here. */
    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
    }

    public void setOnRealPlayListener(CloudOpenSDKListener.OnRealPlayListener listener) {
        realPlayListener = listener;
    }

    public void setOnBackPlayListener(CloudOpenSDKListener.OnBackPlayListener listener) {
        backPlayListener = listener;
    }

    /** No voice talk is ever started here, so this listener is never called. */
    public void setOnVoicTalkListener(CloudOpenSDKListener.OnVoiceTalkListener listener) {
    }

    public void setPlayVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    /** 0 where the stream opens, else why not. */
    private int refusal() {
        if (camera == null) {
            return ERROR_NO_DEVICE;
        }
        if (camera.verifyCode.isEmpty() || camera.verifyCode.equals(verifyCode)) {
            return 0;
        }
        return verifyCode == null ? ERROR_NO_VERIFY_CODE : ERROR_WRONG_VERIFY_CODE;
    }

    public boolean startRealPlay() {
        mainHandler.post(() -> {
            int error = refusal();
            realPlaying = error == 0;
            if (realPlayListener == null) {
                return;
            }
            if (realPlaying) {
                realPlayListener.onRealPlaySuccess();
            } else {
                realPlayListener.onRealPlayFailed(error, "", String.valueOf(error), "real play refused");
            }
        });
        return true;
    }

    public boolean stopRealPlay() {
        if (realPlaying) {
            realPlaying = false;
            mainHandler.post(() -> {
                if (realPlayListener != null) {
                    realPlayListener.onStopRealPlaySuccess();
                }
            });
        }
        return true;
    }

    public boolean startPlayback(EZDeviceRecordFile recordFile) {
        return startPlayback();
    }

    public boolean startPlayback(EZCloudRecordFile recordFile) {
        return startPlayback();
    }

    private boolean startPlayback() {
        mainHandler.post(() -> {
            int error = refusal();
            backPlaying = error == 0;
            if (backPlayListener == null) {
                return;
            }
            if (backPlaying) {
                backPlayListener.onBackPlaySuccess();
            } else {
                backPlayListener.onBackPlayFailed(error, "", String.valueOf(error), "playback refused");
            }
        });
        return true;
    }

    public boolean stopPlayback() {
        if (backPlaying) {
            backPlaying = false;
            mainHandler.post(() -> {
                if (backPlayListener != null) {
                    backPlayListener.onStopBackPlaySuccess();
                }
            });
        }
        return true;
    }

    /** Sound can be switched only while a stream plays. */
    public boolean openSound() {
        return realPlaying || backPlaying;
    }

    public boolean closeSound() {
        return realPlaying || backPlaying;
    }

    /** Takes the level where the camera offers it. */
    public boolean setVideoLevel(int level) {
        if (camera != null) {
            for (int offered : camera.levels) {
                if (offered == level) {
                    camera.level = level;
                    return true;
                }
            }
        }
        return false;
    }

    /** No voice talk is ever started here, so there is none to stop. */
    public boolean stopVoiceTalk() {
        return false;
    }

    public void setVoiceTalkStatus(boolean speaking) {
    }

    /** No local recording is ever started here, so there is none to stop. */
    public boolean stopLocalRecord() {
        return false;
    }
}
