/*
 * Exercises VideoDetailActivity under Robolectric as the app reaches it. Each screen opens from
 * the intent MainActivity starts for navigate_video_detail after init_video_sdk. Surface
 * callbacks, clicks and dialog buttons are then driven by hand, and idleUntil waits for io work to
 * show on the main looper. State is read only from views: playing and stopped depend on which
 * buttons show and which icons they carry. The tests rely on how CloudOpenSDK answers each serial
 * number: D00000001 plays, D00000002 asks for a verify code, D00000003 plays at 高清, and D99999999
 * fails.
 */
package com.zaldavan.star_chef_merchant.video;

import static com.zaldavan.star_chef_merchant.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hikvision.cloud.sdk.CloudOpenSDK;
import com.zaldavan.star_chef_merchant.DartSideExample;
import com.zaldavan.star_chef_merchant.MainActivity;
import com.zaldavan.star_chef_merchant.R;
import com.zaldavan.star_chef_merchant.TestSupport;
import com.zaldavan.star_chef_merchant.util.DisplayUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailActivityTest {

    /**
     * Set by open. Each open replaces the previous screen without destroying it.
     */
    private ActivityController<VideoDetailActivity> controller;
    private VideoDetailActivity activity;

    /** The screen as the channel's navigate_video_detail opens it, the SDK set up first as the app does. */
    private Intent intent(String serialNo, int channelNo) throws Exception {
        // launch resets the SDK, so init_video_sdk sets it up again before navigate_video_detail
        // starts the screen.
        MainActivity main = TestSupport.launch();
        DartSideExample.send(main, "init_video_sdk", Map.of("token", "t"));
        return TestSupport.started(main, "navigate_video_detail", Map.of("token", "t", "serialNo", serialNo,
                "channelNo", channelNo, "storeName", "店", "facilityName", "冷库", "kitchenCode", "K01", "channelName", "后厨"));
    }

    private void open(String serialNo, int channelNo) throws Exception {
        // setup runs create, start and resume. Live play also needs a surface, which surface(true)
        // supplies.
        controller = Robolectric.buildActivity(VideoDetailActivity.class, intent(serialNo, channelNo)).setup();
        activity = controller.get();
    }

    private void playLive(String serialNo, int channelNo) throws Exception {
        open(serialNo, channelNo);
        surface(true);
        // The test fails if live play has not shown within idleUntil's three seconds.
        assertTrue(idleUntil(this::playing));
    }

    private void surface(boolean created) {
        // Robolectric creates no real surface, so the callbacks the activity registered on the
        // fake holder are called directly, as the system would call them on creation or
        // destruction.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((android.view.SurfaceView) view(R.id.realplay_id_surface_v)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            if (created) {
                callback.surfaceCreated(holder);
            } else {
                callback.surfaceDestroyed(holder);
            }
        }
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private boolean shown(int id) {
        return view(id).getVisibility() == View.VISIBLE;
    }

    private int icon(int id) {
        // Reads which drawable resource the image was created from, so icons are compared by
        // resource id.
        return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private boolean playing() {
        // Playing means the overlay play button and the progress bar are hidden, the play/stop
        // button shows the stop icon, and the sound icon is on.
        return !shown(R.id.player_play_btn) && !shown(R.id.realplay_id_pb)
                && icon(R.id.play_stop_btn) == R.drawable.player_stop_selector
                && icon(R.id.play_sound_btn) == R.drawable.play_control_sound_selector;
    }

    private boolean stopped() {
        // Stopped means the overlay play button shows, the play/stop button shows the play icon,
        // and the control bar is hidden. The sound icon is not part of this check.
        return shown(R.id.player_play_btn) && icon(R.id.play_stop_btn) == R.drawable.player_play_selector
                && !shown(R.id.play_control_bar);
    }

    private void click(int id) {
        view(id).performClick();
    }

    @Test
    public void opensWithTheCameraNamesAndClosesWithoutWhatItNeeds() throws Exception {
        open("D00000001", 1);
        assertEquals("视频监控", text(R.id.tv_title));
        assertEquals("冷库", text(R.id.tvFacilityName));
        assertEquals("K01 店", text(R.id.tvStoreName));
        assertEquals("后厨", text(R.id.tvCameraNo));
        // The player area's height is the screen width divided by 1.667, rounded down by the cast;
        // for example, a width of 1080 gives 647.
        assertEquals((int) (DisplayUtils.getScreenWidth(activity) / 1.667), view(R.id.realplay_player_area).getLayoutParams().height);

        // Dropping any one of token, serialNo or channelNo makes the activity finish during
        // create.
        for (String missing : new String[]{"token", "serialNo", "channelNo"}) {
            Intent intent = intent("D00000001", 1);
            intent.removeExtra(missing);
            assertTrue(Robolectric.buildActivity(VideoDetailActivity.class, intent).create().get().isFinishing());
        }
        // The intent is built while the SDK is set up, and then launch resets the SDK. So an
        // activity started with a complete intent but no SDK set up also finishes.
        Intent intent = intent("D00000001", 1);
        TestSupport.launch();
        assertTrue(Robolectric.buildActivity(VideoDetailActivity.class, intent).create().get().isFinishing());
    }

    @Test
    public void liveViewPlaysAtTheFluentLevelOrTheCamerasOwnAndAnUnknownDeviceNothing() throws Exception {
        // The first camera's own level is 0 and shows as 标清, while D00000003 shows 高清, so the
        // label follows each camera's level.
        playLive("D00000001", 1);
        assertEquals("标清", text(R.id.tvDefinition));
        assertEquals(0, CloudOpenSDK.getEZDeviceInfo("D00000001").getCameraInfoList().get(0).getVideoLevel().getVideoLevel());
        playLive("D00000003", 1);
        assertEquals("高清", text(R.id.tvDefinition));

        // An unknown device never starts: the play button stays shown for the whole wait, and the
        // definition label stays empty.
        open("D99999999", 1);
        surface(true);
        assertFalse(idleUntil(() -> !shown(R.id.player_play_btn)));
        assertEquals("", text(R.id.tvDefinition));
    }

    @Test
    public void anEncryptedStreamPlaysOnceTheRightVerifyCodeIsGiven() throws Exception {
        open("D00000002", 1);
        surface(true);
        // The encrypted device asks for a verify code in a dialog instead of playing.
        assertTrue(idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = dialog.findViewById(R.id.input_id_et);
        // Confirming an empty code closes the dialog and toasts a prompt for the code.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(idleUntil(() -> "请输入设备验证码".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(dialog.isShowing());

        // A wrong code brings the dialog back without playing. The right code with spaces around
        // it does play, so the surrounding spaces must not count.
        input.setText("WRONG");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(idleUntil(dialog::isShowing));
        assertFalse(playing());
        input.setText(" ABCDEF ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(idleUntil(this::playing));
    }

    @Test
    public void playButtonsStopAndStartAndAFailedPlayShowsTheFailure() throws Exception {
        playLive("D00000001", 1);
        // The same button stops and starts in turn, and the overlay play button starts play as
        // well.
        click(R.id.play_stop_btn);
        assertTrue(idleUntil(this::stopped));
        click(R.id.play_stop_btn);
        assertTrue(idleUntil(this::playing));
        click(R.id.play_stop_btn);
        assertTrue(idleUntil(this::stopped));
        click(R.id.player_play_btn);
        assertTrue(idleUntil(this::playing));

        // A failed play ends with the overlay play button back and the progress bar gone.
        open("D99999999", 1);
        click(R.id.player_play_btn);
        assertTrue(idleUntil(() -> shown(R.id.player_play_btn) && !shown(R.id.realplay_id_pb)));
        assertFalse(playing());
    }

    @Test
    public void soundButtonTogglesSoundOnlyWhilePlaying() throws Exception {
        playLive("D00000001", 1);
        // While playing, each click flips the sound icon. After a stop, a click ends on the
        // sound-off icon and does not turn sound on.
        click(R.id.play_sound_btn);
        assertEquals(R.drawable.play_control_sound_off_selector, icon(R.id.play_sound_btn));
        click(R.id.play_sound_btn);
        assertEquals(R.drawable.play_control_sound_selector, icon(R.id.play_sound_btn));

        click(R.id.play_stop_btn);
        assertTrue(idleUntil(this::stopped));
        click(R.id.play_sound_btn);
        assertEquals(R.drawable.play_control_sound_off_selector, icon(R.id.play_sound_btn));
    }

    @Test
    public void tappingTheVideoTogglesTheControlBarOnlyWhilePlaying() throws Exception {
        playLive("D00000001", 1);
        // While playing, each tap on the video hides or shows the control bar. Once stopped, a tap
        // leaves the bar hidden.
        click(R.id.realplay_id_surface_v);
        assertFalse(shown(R.id.play_control_bar));
        click(R.id.realplay_id_surface_v);
        assertTrue(shown(R.id.play_control_bar));

        click(R.id.play_stop_btn);
        assertTrue(idleUntil(this::stopped));
        click(R.id.realplay_id_surface_v);
        assertFalse(shown(R.id.play_control_bar));
    }

    /**
     * Opens the definition popup from its label, picks an option and checks that the popup closes.
     * definitionPopWindow is read directly, so it must stay visible to this package.
     */
    private void chooseDefinition(int id) {
        click(R.id.tvDefinition);
        assertTrue(activity.definitionPopWindow.isShowing());
        activity.definitionPopWindow.getContentView().findViewById(id).performClick();
        assertFalse(activity.definitionPopWindow.isShowing());
    }

    @Test
    public void definitionPopupSetsTheLevelTheCameraOffers() throws Exception {
        playLive("D00000001", 1);
        // Choosing 高清 and then 标清 each restarts play and updates the label.
        chooseDefinition(R.id.tvHD);
        assertTrue(idleUntil(() -> text(R.id.tvDefinition).equals("高清") && playing()));
        chooseDefinition(R.id.tvNormal);
        assertTrue(idleUntil(() -> text(R.id.tvDefinition).equals("标清") && playing()));
        // the level it has already: no restart, which would hide the control bar
        click(R.id.realplay_id_surface_v);
        chooseDefinition(R.id.tvNormal);
        assertFalse(idleUntil(() -> !shown(R.id.play_control_bar)));

        // Channel 2 of the same device does not take the HD level: a failure toast shows and the
        // label keeps 标清.
        playLive("D00000001", 2);
        chooseDefinition(R.id.tvHD);
        assertTrue(idleUntil(() -> "设置清晰度失败".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("标清", text(R.id.tvDefinition));
    }

    @Test
    public void definitionLabels() {
        // Levels 0 to 3 map to their own labels. Level 7, outside that range, falls back to 标清,
        // the same label as 0.
        String[] labels = {"标清", "均衡", "高清", "超清", "标清"};
        int[] levels = {0, 1, 2, 3, 7};
        for (int i = 0; i < levels.length; i++) {
            assertEquals(labels[i], CloudSdkHelper.getDefinitionLevel(levels[i]));
        }
    }

    @Test
    public void fullScreenButtonTurnsTheScreenAndTheLayoutFollows() throws Exception {
        open("D00000001", 1);
        ViewGroup.LayoutParams player = view(R.id.realplay_player_area).getLayoutParams();
        // This LayoutParams object is kept and read after each turn, so the layout is expected to
        // change on the existing view.
        int portraitHeight = player.height;
        // The button only requests landscape. Setting the qualifier and calling
        // configurationChange then play the system turning the screen, after which the title bar
        // and control area hide and the player fills the height.
        click(R.id.fullscreen_button);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertFalse(shown(R.id.vgTitleBar) || shown(R.id.realplay_player_control_area));
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, player.height);

        // Back in portrait, both areas show again and the height returns to its width-based value.
        click(R.id.fullscreen_button);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertTrue(shown(R.id.vgTitleBar) && shown(R.id.realplay_player_control_area));
        assertEquals(portraitHeight, player.height);
    }

    @Test
    public void playbackPanelListsADaysRecordingsAndPlaysThemBack() throws Exception {
        playLive("D00000001", 1);
        // The playback button adds the panel, and its record list exists only while the panel is
        // shown.
        click(R.id.btnPlayBack);
        assertTrue(idleUntil(() -> view(R.id.llRecords) != null));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar day = Calendar.getInstance();
        // The panel starts on today.
        assertEquals(format.format(day.getTime()), text(R.id.tvDay));

        for (int daysBack = 1; daysBack <= 2; daysBack++) {
            // Choosing another day stops live play before the picker shows.
            click(R.id.btnOtherDay);
            assertTrue(idleUntil(this::stopped));
            // Each round steps back one day, across month or year ends as Calendar handles them,
            // and confirms it in the picker.
            day.add(Calendar.DAY_OF_MONTH, -1);
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            LinearLayout rows = view(R.id.llRecords);
            // Each of these days lists twelve rows, cloud rows first: the first row is a cloud
            // recording from 00:00 to 00:30 and the last is a device recording from 22:00 to
            // 23:00.
            assertTrue(idleUntil(() -> rows.getChildCount() == 12));
            assertEquals(format.format(day.getTime()), text(R.id.tvDay));
            assertEquals("云存储 00:00 - 00:30", ((TextView) rows.getChildAt(0)).getText().toString());
            assertEquals("设备存储 22:00 - 23:00", ((TextView) rows.getChildAt(11)).getText().toString());
            // Clicking the first row and the seventh row each plays back.
            rows.getChildAt(0).performClick();
            assertTrue(idleUntil(this::playing));
            rows.getChildAt(6).performClick();
            assertTrue(idleUntil(this::playing));
        }
        // Closing removes the panel, and live play comes back.
        click(R.id.btnClose);
        assertTrue(idleUntil(() -> view(R.id.llRecords) == null && playing()));
    }

    @Test
    public void aRecreatedSurfaceResumesOnlyWhatWasPlaying() throws Exception {
        playLive("D00000001", 1);
        // Losing the surface stops play, and a new surface resumes it.
        surface(false);
        assertTrue(idleUntil(this::stopped));
        surface(true);
        assertTrue(idleUntil(this::playing));

        // A stop by the user is kept: after the surface is destroyed and created again, play stays
        // stopped for the whole wait.
        click(R.id.play_stop_btn);
        assertTrue(idleUntil(this::stopped));
        surface(false);
        surface(true);
        assertFalse(idleUntil(() -> !stopped()));
    }
}
