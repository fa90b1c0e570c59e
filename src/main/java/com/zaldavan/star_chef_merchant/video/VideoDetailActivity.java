/*
 * Android screen that plays one camera channel's video and mirrors the player state that a
 * presenter reports back through the IVideoView callbacks. onCreate reads the device identifiers
 * from the launching intent, then builds views, listeners and the surface callback before creating
 * VideoDetailPresenter, which owns playback. Surface creation and destruction, button taps,
 * definition choices and recorded-file picks from BackPlayFragment are all forwarded to that
 * presenter. The presenter in turn drives the loading, playing, stopped and failed UI states and
 * asks for a device verification code when needed. Rotation switches the player area between a
 * fixed-ratio portrait box and full screen.
 */
package com.zaldavan.star_chef_merchant.video;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.zaldavan.star_chef_merchant.R;
import com.zaldavan.star_chef_merchant.util.DisplayUtils;
import com.zaldavan.star_chef_merchant.util.FragmentUtils;
import com.zaldavan.star_chef_merchant.util.Logs;
import com.zaldavan.star_chef_merchant.util.StatusBarUtil;
import com.hikvision.cloud.sdk.CloudOpenSDK;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;

public class VideoDetailActivity extends FragmentActivity implements IVideoView,
        View.OnClickListener, OnBackPlayFileSelected {

    private RelativeLayout mPlayerAreaRl;
    private ViewGroup mPlayerControlArea, mPlayerControlLl;

    private ProgressBar mProgressBar;
    private SurfaceView mSurfaceView;
    private RelativeLayout mPlayerPlayLargeBtn;
    private ImageView mPlayerStopBtn, mPlayerSoundBtn,
            mPlayerFullScreenBtn;

    private VideoDetailPresenter mPresenter;

    private int channelNo;
    private String serialNo, facilityName, storeName, kitchenCode, channelName;
    private AlertDialog mVerifyCodeAlertDialog;


    private RxPermissions mRxPermissions;
    private BackPlayFragment backPlayFragment;

    private TextView tvDefinition;
    private ViewGroup vgTitleBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Nothing can play without an initialized cloud SDK, so the screen closes at once rather
        // than showing a dead player.
        if (getIntent() == null || !CloudOpenSDK.getInstance().isInitSuccess()) {
            finish();
            return;
        }
        final String token = getIntent().getStringExtra("token");
        // -1 is the default used when the extra is absent, so the check below treats it as a
        // missing channel.
        channelNo = getIntent().getIntExtra("channelNo", -1);
        serialNo = getIntent().getStringExtra("serialNo");
        facilityName = getIntent().getStringExtra("facilityName");
        storeName = getIntent().getStringExtra("storeName");
        kitchenCode = getIntent().getStringExtra("kitchenCode");
        channelName = getIntent().getStringExtra("channelName");
        // All later setup assumes these three extras exist; any missing one ends the activity
        // before a layout or presenter is created.
        if (token == null || serialNo == null || channelNo == -1) {
            finish();
            return;
        }

        setContentView(R.layout.activity_video_detail);

        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setColorNoTranslucent(this, Color.WHITE);

        findViews();

        initListeners();

        // The surface callback is registered before mPresenter is assigned, but it only calls the
        // presenter once the surface exists. That happens after onCreate has returned and the
        // presenter is set.
        initPlayer();
        mPresenter = new VideoDetailPresenter(VideoDetailActivity.this, serialNo, channelNo);


        mRxPermissions = new RxPermissions(this);

    }


    void findViews() {
        vgTitleBar = findViewById(R.id.vgTitleBar);
        tvDefinition = findViewById(R.id.tvDefinition);
        mSurfaceView = findViewById(R.id.realplay_id_surface_v);

        mProgressBar = findViewById(R.id.realplay_id_pb);

        mPlayerPlayLargeBtn = findViewById(R.id.player_play_btn);

        mPlayerAreaRl = findViewById(R.id.realplay_player_area);
        ViewGroup.LayoutParams cameraAreaRlLp = mPlayerAreaRl.getLayoutParams();
        // Portrait player height is the screen width divided by 1.667, roughly a 5:3 box; for a
        // 1080 px wide screen, 1080 / 1.667 ≈ 647.9, truncated to 647. The params object is
        // changed in place before the first layout pass.
        cameraAreaRlLp.height = (int) (DisplayUtils.getScreenWidth(VideoDetailActivity.this) / 1.667);

        mPlayerControlArea = findViewById(R.id.realplay_player_control_area);
        mPlayerControlLl = findViewById(R.id.play_control_bar);

        mPlayerStopBtn = findViewById(R.id.play_stop_btn);
        mPlayerSoundBtn = findViewById(R.id.play_sound_btn);
        mPlayerFullScreenBtn = findViewById(R.id.fullscreen_button);


        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(v -> onBackPressed());
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("视频监控");

        TextView tvFacilityName = findViewById(R.id.tvFacilityName);
        TextView tvStoreName = findViewById(R.id.tvStoreName);
        TextView tvCameraNo = findViewById(R.id.tvCameraNo);

        tvFacilityName.setText(facilityName);
        // Kitchen code and store name share one label, separated by a space.
        tvStoreName.setText(String.format("%s %s", kitchenCode, storeName));
        tvCameraNo.setText(channelName);
    }

    void initListeners() {
        findViewById(R.id.btnPlayBack).setOnClickListener(this);
        mPlayerPlayLargeBtn.setOnClickListener(this);
        tvDefinition.setOnClickListener(this);
        // 全屏
        mPlayerFullScreenBtn.setOnClickListener(view ->
                DisplayUtils.toggleScreenOrientation(VideoDetailActivity.this));
        // 播放/暂停
        mPlayerStopBtn.setOnClickListener(view -> {
            mPresenter.togglePlay();
        });
        // 声音
        mPlayerSoundBtn.setOnClickListener(v -> {
            // toggleSound returns the new sound state: true shows the sound-on icon and false
            // shows the muted icon.
            if (mPresenter.toggleSound()) {
                mPlayerSoundBtn.setImageResource(R.drawable.play_control_sound_selector);
            } else {
                mPlayerSoundBtn.setImageResource(R.drawable.play_control_sound_off_selector);
            }
        });

        mSurfaceView.setOnClickListener(view -> {
            // Taps on the video only show or hide the control bar while the presenter reports an
            // open stream; otherwise they are ignored.
            if (!mPresenter.isPlayOpenStatus) return;
            if (mPlayerControlLl.getVisibility() == View.VISIBLE) {
                mPlayerControlLl.setVisibility(View.GONE);
            } else {
                mPlayerControlLl.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initPlayer() {
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mPresenter.onSurfaceCreated();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mPresenter.onSurfaceDestroyed();
            }
        });
    }

    @Override
    public void showVerifyDialog() {
        // The dialog is built once and reused, so repeated verification requests reopen the same
        // input instead of stacking new dialogs.
        if (mVerifyCodeAlertDialog == null) {

            View root = LayoutInflater.from(VideoDetailActivity.this).inflate(R.layout.item_edit_view, null);
            final EditText editText = root.findViewById(R.id.input_id_et);
            mVerifyCodeAlertDialog = new AlertDialog.Builder(VideoDetailActivity.this)
                    .setTitle("设备验证码").setIcon(R.mipmap.ic_launcher).setView(root)
                    .setPositiveButton("确定", (dialog, which) -> {
                        String verifyCode = editText.getText().toString().trim();
                        // The code is trimmed first, so input made only of spaces counts as empty
                        // and produces the reminder toast instead of reaching the presenter.
                        if (verifyCode.length() > 0) {
                            mPresenter.onVerifyCodeInput(verifyCode);
                            mVerifyCodeAlertDialog.dismiss();
                        } else {
                            Toast.makeText(VideoDetailActivity.this, "请输入设备验证码", Toast.LENGTH_SHORT).show();
                        }
                    }).setNegativeButton("取消", (dialog, which) -> mVerifyCodeAlertDialog.dismiss()).create();
            // Touches outside the dialog do not close it, so only the two buttons end it.
            mVerifyCodeAlertDialog.setCanceledOnTouchOutside(false);
        }
        // Guards against calling show twice when the presenter asks again while the dialog is
        // already visible.
        if (!mVerifyCodeAlertDialog.isShowing()) {
            mVerifyCodeAlertDialog.show();
        }
    }

    @Override
    public void onVideoDefinitionChanged(String def) {
        tvDefinition.setText(def);
    }

    @Override
    public SurfaceHolder getSurfaceHolder() {
        return mSurfaceView.getHolder();
    }

    @Override
    public void toast(String message) {
        // The application context is used, so the toast can outlive this activity.
        Toast.makeText(getApplication(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onStartPlay() {
        // Loading state: the large play button is hidden and the spinner is shown until onPlaying
        // or onPlayFailure replaces it.
        mPlayerPlayLargeBtn.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        Logs.e("onStartPlay");
    }

    @Override
    public void onStopPlay() {
        // Resets every control to its idle look (muted icon, play icon, bar hidden) and offers the
        // large play button again.
        mPlayerSoundBtn.setImageResource(R.drawable.play_control_sound_off_selector);
        mPlayerStopBtn.setImageResource(R.drawable.player_play_selector);
        mPlayerControlLl.setVisibility(View.GONE);
        mPlayerPlayLargeBtn.setVisibility(View.VISIBLE);
        Logs.e("onStopPlay");
    }

    @Override
    public void onPlaying(boolean isSoundOpen) {
        mPlayerPlayLargeBtn.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);

        // The sound icon is always set to on here, whatever isSoundOpen says.
        mPlayerSoundBtn.setImageResource(R.drawable.play_control_sound_selector);
        mPlayerStopBtn.setImageResource(R.drawable.player_stop_selector);
        Logs.e("onPlaying");
    }

    @Override
    public void onPlayFailure() {
        mProgressBar.setVisibility(View.GONE);
        mPlayerPlayLargeBtn.setVisibility(View.VISIBLE);
        Logs.e("onPlayFailure");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape makes the player fill the window, with fullscreen flags set, the title bar and
        // control area hidden and the navigation keys hidden.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            StatusBarUtil.setTranslucent(this);

            ViewGroup.LayoutParams cameraAreaRlLp = mPlayerAreaRl.getLayoutParams();
            cameraAreaRlLp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            cameraAreaRlLp.width = RelativeLayout.LayoutParams.MATCH_PARENT;

            mPlayerControlArea.setVisibility(View.GONE);
            vgTitleBar.setVisibility(View.GONE);
            DisplayUtils.hideNavKey(this);

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            StatusBarUtil.setColorNoTranslucent(this, Color.WHITE);

            ViewGroup.LayoutParams cameraAreaRlLp = mPlayerAreaRl.getLayoutParams();
            cameraAreaRlLp.height = (int) (DisplayUtils.getScreenWidth(VideoDetailActivity.this) / 1.667);
            cameraAreaRlLp.width = RelativeLayout.LayoutParams.MATCH_PARENT;

            mPlayerControlArea.setVisibility(View.VISIBLE);
            vgTitleBar.setVisibility(View.VISIBLE);
            DisplayUtils.showNavKey(this, 0);
        }

    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    VideoDefinitionPopWindow definitionPopWindow;

    private void showDefinitionPopMenu() {
        // The popup is created lazily on first tap and reused. Its callback sends the chosen level
        // to the presenter, which reports the resulting label back through
        // onVideoDefinitionChanged.
        if (definitionPopWindow == null) {
            definitionPopWindow = new VideoDefinitionPopWindow(VideoDetailActivity.this, new VideoDefinitionPopWindow.DefinitionCallback() {
                @Override
                public void onDefinitionChanged(int level) {
                    mPresenter.setVideoLevel(level);
                }
            });
        }
        // Anchored to the definition label so the menu opens next to it.
        definitionPopWindow.show(tvDefinition);
    }


    @Override
    public void onLocalBackFileSelected(EZDeviceRecordFile recordFile) {
        // Recorded-file picks from the playback fragment are passed straight to the presenter,
        // which decides how to play them.
        mPresenter.onLocalBackFileSelected(recordFile);
    }

    @Override
    public void onCloudBackFileSelected(EZCloudRecordFile recordFile) {
        mPresenter.onCloudBackFileSelected(recordFile);
    }

    @Override
    public void onSelectOtherDay() {
        // Choosing another day stops the current stream so no earlier clip keeps playing while new
        // records load.
        mPresenter.stopPlay();
    }

    @Override
    public void onClosed() {
        // backPlayFragment is null until the playback button is first tapped, so closing without
        // one only informs the presenter.
        if (backPlayFragment != null) {
            FragmentUtils.removeFragment(getSupportFragmentManager(), backPlayFragment);
        }
        mPresenter.onPlayBackClosed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.player_play_btn:
                mPresenter.startPlay();
                return;
            case R.id.btnPlayBack:
                // Each tap builds a fresh playback fragment for this device and channel and
                // replaces the stored reference, so onClosed removes the latest one.
                backPlayFragment = BackPlayFragment.newInstance(serialNo, channelNo, 0L);
                FragmentUtils.showFragment(getSupportFragmentManager(), backPlayFragment, R.id.fragment_containter);
                return;
            case R.id.tvDefinition:
                showDefinitionPopMenu();
                return;
        }
    }
}
