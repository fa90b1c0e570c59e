/*
 * Drives one camera channel's live view and recorded playback for a video view, using a cloud SDK
 * player bound to the view's surface holder. Surface lifecycle calls start and stop playing. On
 * the first surface creation in live mode, device info is loaded off the main thread, the camera
 * matching the channel gives its quality levels, and then the code either switches to the fluent
 * level or starts playing. Play, sound and talk flags are shared by the toggle methods and the SDK
 * listener callbacks, which set them as playing succeeds, stops or fails. Choosing a local or
 * cloud record file switches to playback mode until onPlayBackClosed returns to live view.
 */
package com.zaldavan.star_chef_merchant.video;

import com.zaldavan.star_chef_merchant.util.Logs;
import com.zaldavan.star_chef_merchant.util.RxUtils;
import com.hikvision.cloud.sdk.CloudOpenSDK;
import com.hikvision.cloud.sdk.core.CloudOpenSDKListener;
import com.hikvision.cloud.sdk.core.CloudVideoPlayer;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.openapi.bean.EZVideoQualityInfo;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailPresenter {

    private IVideoView mView;

    /**
     * True until the first onSurfaceCreated. It separates the first setup, which may fetch device
     * info, from a surface that is re-created later.
     */
    private boolean isHolderFirstCreated = true;
    private boolean isSoundOpenStatus;
    private boolean isRecordOpenStatus;
    /**
     * Snapshot of isPlayOpenStatus taken when the surface is destroyed, so a re-created surface
     * resumes only if something was playing.
     */
    private boolean isOldPlaying;
    private boolean isTalkOpenStatus;
    /**
     * Set once a verify code is entered. Nothing in this class clears it, so every later start
     * passes the code to the players.
     */
    private boolean isEncry = false;

    private String mDeviceSerial;
    private int mChannelNo;
    private CloudVideoPlayer mRealPlayer;
    public String verifyCode;
    private EZDeviceInfo mDeviceInfo;
    private EZConstants.EZTalkbackCapability mTalkAbility;
    private ArrayList<EZVideoQualityInfo> mVideoQualityList;
    /**
     * Second player on the same device and channel that carries the voice talk listener; created
     * only by startRealPlay.
     */
    private CloudVideoPlayer mTalkPlayer;
    /**
     * Stays -1 until device info reports the camera's current level. setVideoLevel compares
     * against it to skip a change to the same level.
     */
    private int mCurrentlevelQuality=-1;
    private boolean isSupportPTZ;

    /**
     * Held so each observer can dispose its own subscription when it completes or fails.
     */
    private Disposable mPlayerDeviceInfoDisposable;
    private Disposable mPlayerLevelSettingDisposable;




    //******************录像回放*************************
    private boolean isBackPlay;

    /**
     * Records which kind of file was chosen last; startPlay uses it to pick which stored file to
     * replay.
     */
    private boolean isDeviceRecord;

    private EZDeviceRecordFile mEZDeviceRecordFile;

    private EZCloudRecordFile mEZCloudRecordFile;

    /**
     * No player is made here; one is created when play first starts, once the view can supply its
     * surface holder.
     */
    VideoDetailPresenter(IVideoView videoView,String deviceSerial,int channelNo){
        mView=videoView;
        mDeviceSerial=deviceSerial;
        mChannelNo=channelNo;
    }


    //***********************播放************************
    void onSurfaceCreated() {
        if (isHolderFirstCreated) {
            isHolderFirstCreated = false;
            // Playback mode was chosen before the surface existed, so the chosen file is replayed
            // directly and device info is not loaded.
            if(isBackPlay){
                startPlay();
            }else {
                getDeviceInfo();
            }
        } else {
            // Surface re-created, for example after returning to the view: restart only if playing
            // was on when it was destroyed.
            if (isOldPlaying){
                startPlay();
            }
        }
    }

    void onSurfaceDestroyed() {
        // The flag must be read before stopPlay, whose stop callback later sets isPlayOpenStatus
        // to false.
        isOldPlaying = isPlayOpenStatus;
        stopPlay();
    }
    void onVerifyCodeInput(String verifyCode){
        this.verifyCode=verifyCode;
        // The new code is applied to the current mode, live or playback, through startPlay.
        isEncry=true;
        startPlay();
    }

    /**
     * 获取设备信息,更新清晰度 能否对讲
     */
    private void getDeviceInfo() {
        mPlayerDeviceInfoDisposable = io.reactivex.Observable.create((ObservableOnSubscribe<EZDeviceInfo>) emitter -> {
            EZDeviceInfo deviceInfo = CloudOpenSDK.getEZDeviceInfo(mDeviceSerial);
            if (deviceInfo != null) {
                emitter.onNext(deviceInfo);
            } else {
                // A null device info ends the stream with an error, which reaches onPlayFailure;
                // under RxJava's contract the onComplete after it is ignored.
                emitter.onError(new Throwable());
            }
            emitter.onComplete();
        }).compose(RxUtils.io2Main())
                .subscribeWith(new DisposableObserver<EZDeviceInfo>() {
                    @Override
                    public void onNext(EZDeviceInfo ezDeviceInfo) {
                        mDeviceInfo = ezDeviceInfo;
                        mTalkAbility = mDeviceInfo.isSupportTalk();
                        isSupportPTZ = mDeviceInfo.isSupportPTZ();
                        List<EZCameraInfo> cameraInfos = mDeviceInfo.getCameraInfoList();
                        // With no camera list, this returns before any player exists, so nothing
                        // plays and the view gets no failure callback.
                        if (cameraInfos == null) {
                            return;
                        }
                        for (EZCameraInfo cameraInfo : cameraInfos) {
                            // Every camera whose number matches the channel updates the quality
                            // list and notifies the view; if several match, the last one wins.
                            if (cameraInfo.getCameraNo() == mChannelNo) {
                                mVideoQualityList = cameraInfo.getVideoQualityInfos();
                                mCurrentlevelQuality = cameraInfo.getVideoLevel().getVideoLevel();
                                String definitionLevel = CloudSdkHelper.getDefinitionLevel(mCurrentlevelQuality);
                                mView.onVideoDefinitionChanged(definitionLevel);
                            }
                        }
                        // The player is created before the level change because setVideoLevel
                        // calls it on a background thread.
                        if (mRealPlayer==null){
                            mRealPlayer=CloudOpenSDK.getInstance().createPlayer(mDeviceSerial,mChannelNo);
                            mRealPlayer.setSurfaceHolder(mView.getSurfaceHolder());

                        }
                        // For live view, playback starts from here. If the level is not already
                        // fluent, it starts from setVideoLevel, which stops and restarts the player
                        // on success, or plays at the current level when the level is refused.
                        if(mCurrentlevelQuality!=EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET.getVideoLevel()){
                            setVideoLevel(EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET.getVideoLevel());
                        }else {
                            //更新后开始播放
                            startRealPlay(isEncry);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Disposing inside its own terminal callback releases the stored
                        // subscription; the field is not cleared.
                        if (mPlayerDeviceInfoDisposable != null && !mPlayerDeviceInfoDisposable.isDisposed()) {
                            mPlayerDeviceInfoDisposable.dispose();
                        }
                        mView.onPlayFailure();
                    }

                    @Override
                    public void onComplete() {
                        if (mPlayerDeviceInfoDisposable != null && !mPlayerDeviceInfoDisposable.isDisposed()) {
                            mPlayerDeviceInfoDisposable.dispose();
                        }
                    }
                });
    }
    void togglePlay(){
        // The flag flips at once; the player callbacks later confirm it or reset it to false on
        // stop or failure.
        if(isPlayOpenStatus){
            stopPlay();
            isPlayOpenStatus=false;
        }else {
            startPlay();
            isPlayOpenStatus=true;
        }
    }

    /**
     * Returns the resulting sound state. A successful closeSound returns true, so the status
     * becomes false; a failed open keeps it false.
     */
    boolean toggleSound(){
        if (!isPlayOpenStatus) {
            //播放状态时才能操作音频
            return isSoundOpenStatus;
        }
        if (isSoundOpenStatus) {
            isSoundOpenStatus = !mRealPlayer.closeSound();
        } else {
            isSoundOpenStatus = mRealPlayer.openSound();
        }
        return isSoundOpenStatus;
    }

    void startPlay(){
        if(isBackPlay){
            // The cloud file is always passed, but startBackPlay prefers the device file when
            // isDeviceRecord makes it non-null.
            startBackPlay(isEncry,isDeviceRecord?mEZDeviceRecordFile:null,mEZCloudRecordFile);
        }else{
            startRealPlay(isEncry);
        }
    }

    private void startRealPlay(boolean isEncry){
        if (mRealPlayer == null) {
            mRealPlayer = CloudOpenSDK.getInstance().createPlayer(mDeviceSerial, mChannelNo);
            mRealPlayer.setSurfaceHolder(mView.getSurfaceHolder());
        }
        if (mTalkPlayer == null) {
            mTalkPlayer = CloudOpenSDK.getInstance().createPlayer(mDeviceSerial, mChannelNo);
            mTalkPlayer.setOnVoicTalkListener(onVoiceTalkListener);
        }
        // The verify code is set on both players before starting, so the talk player can also open
        // an encrypted stream.
        if (isEncry) {
            mRealPlayer.setPlayVerifyCode(verifyCode);
            mTalkPlayer.setPlayVerifyCode(verifyCode);
        }
        // Live view starts muted; sound is opened only in onRealPlaySuccess.
        mRealPlayer.closeSound();

        mRealPlayer.startRealPlay();
        mView.onStartPlay();
        //设置回调函数
        mRealPlayer.setOnRealPlayListener(new CloudOpenSDKListener.OnRealPlayListener() {
            @Override
            public void onRealPlaySuccess() {
                isPlayOpenStatus = true;
                if (mRealPlayer.openSound()) {
                    isSoundOpenStatus = true;
                }
                mView.onPlaying(mRealPlayer.openSound());
            }

            @Override
            public void onStopRealPlaySuccess() {
                isPlayOpenStatus = false;
                isSoundOpenStatus = false;
                mView.onStopPlay();
            }

            @Override
            public void onRealPlayFailed(int errorCode, String moduleCode, String errorCodeStr, String description) {
                isPlayOpenStatus = false;
                isSoundOpenStatus = false;
                //当码流加密且码流异常时错误码为400035、400036
                if (errorCode == 400035 || errorCode == 400036) {
                    // No stop here: the player waits for the user's code, and onVerifyCodeInput
                    // restarts play with it.
                    mView.showVerifyDialog();
                }else{
                    mView.onPlayFailure();
                    // Other failures tell the view first, then stop the player.
                    stopPlay();
                }
            }

            @Override
            public void onVideoSizeChanged(int i, int i1) {
            }
        });
    }

    /**
     * Unlike live view, playback creates no talk player and sets the verify code only on the main
     * player.
     */
    private void startBackPlay(boolean isEncry, EZDeviceRecordFile deviceRecordFile, EZCloudRecordFile cloudRecordFile){
        if (mRealPlayer == null) {
            mRealPlayer = CloudOpenSDK.getInstance().createPlayer(mDeviceSerial, mChannelNo);
            mRealPlayer.setSurfaceHolder(mView.getSurfaceHolder());
        }
        if (isEncry) {
            mRealPlayer.setPlayVerifyCode(verifyCode);
        }
        mRealPlayer.closeSound();
        mView.onStartPlay();
        //设置回调函数
        mRealPlayer.setOnBackPlayListener(new CloudOpenSDKListener.OnBackPlayListener() {
            @Override
            public void onBackPlaySuccess() {
                isPlayOpenStatus = true;
                if (mRealPlayer.openSound()) {
                    isSoundOpenStatus = true;
                }
                mView.onPlaying(mRealPlayer.openSound());
            }

            @Override
            public void onStopBackPlaySuccess() {
                isPlayOpenStatus = false;
                isSoundOpenStatus = false;
                mView.onStopPlay();
            }

            @Override
            public void onBackPlayFailed(int errorCode, String moduleCode, String errorCodeStr, String description) {
                isPlayOpenStatus = false;
                isSoundOpenStatus = false;
                //当码流加密且码流异常时错误码为400035、400036
                if (errorCode == 400035 || errorCode == 400036) {
                    mView.showVerifyDialog();
                }else{
                    mView.onPlayFailure();
                    stopPlay();
                }
            }

            @Override
            public void onVideoSizeChanged(int i, int i1) {
            }
        });
        // A device record file wins when both are set. Each caller passes only the file last
        // chosen, the other as null.
        if(deviceRecordFile!=null){
            mRealPlayer.startPlayback(deviceRecordFile);
        }else {
            mRealPlayer.startPlayback(cloudRecordFile);
        }
    }

    /**
     * Stops playback and live play both, whatever the current mode. The play and sound flags are
     * left to the stop callbacks.
     */
    void stopPlay(){
        if (mRealPlayer!=null){
            mRealPlayer.closeSound();
            mRealPlayer.stopPlayback();
            mRealPlayer.stopRealPlay();
            if (mTalkPlayer!=null){
                mTalkPlayer.stopVoiceTalk();
            }
            if(isRecordOpenStatus){
                mRealPlayer.stopLocalRecord();
            }
        }
    }


    //*****************本地录像**************************
    void onLocalBackFileSelected(EZDeviceRecordFile deviceRecordFile){
        // Anything playing is stopped before the player is reused for the chosen file.
        if(isPlayOpenStatus){
            stopPlay();
        }
        // Stored so that startPlay, for example after the surface is re-created, replays this same
        // file.
        mEZDeviceRecordFile=deviceRecordFile;
        isDeviceRecord=true;
        isBackPlay=true;
        startBackPlay(isEncry,deviceRecordFile,null);
    }

    //*****************云录像***************************
    void onCloudBackFileSelected(EZCloudRecordFile cloudRecordFile){
        if(isPlayOpenStatus){
            stopPlay();
        }
        mEZCloudRecordFile=cloudRecordFile;
        isDeviceRecord=false;
        isBackPlay=true;
        startBackPlay(isEncry,null,cloudRecordFile);
    }

    void onPlayBackClosed(){
        // Cleared first so later startPlay calls choose live view.
        isBackPlay=false;
        if(isPlayOpenStatus){
            stopPlay();
        }
        // Calls startRealPlay directly, so device info is not reloaded and the fluent level is not
        // applied again.
        startRealPlay(isEncry);
    }

    //*******************************设置清晰度****************************
    boolean isPlayOpenStatus;
    /**
     * True only when the level appears in the camera's quality list; false until device info has
     * loaded that list.
     */
    private boolean containVideoLevel(int videoLevel) {
        if (mVideoQualityList == null) {
            return false;
        }
        for (EZVideoQualityInfo qualityInfo : mVideoQualityList) {
            if (videoLevel == qualityInfo.getVideoLevel()) {
                return true;
            }
        }
        return false;
    }


    /**
     * Example: with current level 2 and levelVal 0, the SDK call runs on a background thread. If
     * it returns true, the level becomes 0, the player restarts and the view shows the new
     * definition. If it returns false, a toast is shown and play starts only if nothing is
     * playing.
     */
    void setVideoLevel(int levelVal){
        Logs.e("设置清晰度 current = "+mCurrentlevelQuality+" new = "+levelVal);
        // A request for the current level returns at once and starts nothing.
        if(mCurrentlevelQuality==levelVal){
            return;
        }
        mPlayerLevelSettingDisposable = io.reactivex.Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            // mRealPlayer must already exist; getDeviceInfo creates it before its call here.
            emitter.onNext(mRealPlayer.setVideoLevel(levelVal));
            emitter.onComplete();
        }).compose(RxUtils.io2Main())
                .subscribeWith(new DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean b) {
                        if(b){
                            mCurrentlevelQuality=levelVal;
                            //更新后开始播放
                            stopPlay();
                            startPlay();
                            mView.onVideoDefinitionChanged(CloudSdkHelper.getDefinitionLevel(levelVal));
                            Logs.e("设置清晰度成功");
                        }else {
                            Logs.e("设置清晰度失败");
                            mView.toast("设置清晰度失败");
                            // A refused change still starts play at the current level, unless
                            // something is already playing.
                            if (!isPlayOpenStatus) startPlay();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mPlayerLevelSettingDisposable != null && !mPlayerLevelSettingDisposable.isDisposed()) {
                            mPlayerLevelSettingDisposable.dispose();
                        }
                        Logs.e("设置清晰度错误 "+e.toString());
                        // The same fallback as a refused change: an error while changing levels
                        // still starts play if nothing is playing.
                        if (!isPlayOpenStatus) startPlay();
                    }

                    @Override
                    public void onComplete() {
                        Logs.e("设置清晰度完成");
                        if (mPlayerLevelSettingDisposable != null && !mPlayerLevelSettingDisposable.isDisposed()) {
                            mPlayerLevelSettingDisposable.dispose();
                        }
                    }
                });
    }




    //******************对讲*****************************
    private CloudOpenSDKListener.OnVoiceTalkListener onVoiceTalkListener = new CloudOpenSDKListener.OnVoiceTalkListener() {
        @Override
        public void onStartVoiceTalkSuccess() {
            isTalkOpenStatus = true;
            // Live sound is muted while talk is active and its flag cleared, so toggleSound
            // reports it as off.
            if (isSoundOpenStatus) {
                isSoundOpenStatus = false;
                mRealPlayer.closeSound();
            }
            // Only half-duplex devices need the talking state turned on once talk has started.
            if (mTalkAbility == EZConstants.EZTalkbackCapability.EZTalkbackHalfDuplex) {
                //如果是半双工，开启讲话状态
                mTalkPlayer.setVoiceTalkStatus(true);
            }

        }

        @Override
        public void onStopVoiceTalkSuccess() {
            isTalkOpenStatus = false;
            // Sound is reopened after talk ends even if it was off before talk started.
            if (!isSoundOpenStatus) {
                isSoundOpenStatus = true;
                mRealPlayer.openSound();
            }
        }

        @Override
        public void onVoiceTalkFail(int errorCode, String moduleCode, String errorCodeStr, String description) {
            // Only the SDK's error code string is shown; isTalkOpenStatus keeps its previous
            // value.
            mView.toast(errorCodeStr);
        }

    };


}
