/*
 * Drives MainActivity under Robolectric the way the Dart side does: each call goes on the method
 * channel through DartSideExample.send, and the test checks the intent the activity starts and the
 * replies it gives. Pay and webView calls are only answered when the activity comes back to the
 * front, which comeBack plays out by restarting it. init_video_sdk answers at once with a code.
 * JUnit makes a new test instance per method, so each test gets its own freshly set-up activity.
 */
package com.zaldavan.star_chef_merchant;

import static com.zaldavan.star_chef_merchant.DartSideExample.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.zaldavan.star_chef_merchant.video.VideoDetailActivity;
import com.zaldavan.star_chef_merchant.webview.CustomWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity main = controller.get();

    private Intent lastStarted() {
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Runs the lifecycle of returning from another screen, which is where MainActivity answers
     * pending pay and webView calls.
     */
    private void comeBack() {
        controller.pause().stop().restart().resume();
    }

    @Test
    public void payGoesOutOnItsChannelAndOnlyTheLatestCallIsAnsweredOnceOnRestart() {
        List<Object> first = send(main, "pay", Map.of("payChannel", "01", "payData", "order-1"));
        Intent pay = lastStarted();
        assertEquals(UnifyPayPlugin.ACTION_PAY, pay.getAction());
        assertEquals("01", pay.getStringExtra("payChannel"));
        assertEquals("order-1", pay.getStringExtra("payData"));

        // An Integer channel of 1 goes out as the string 02, and a later call with no payChannel
        // also goes out with 02.
        send(main, "pay", Map.of("payChannel", 1, "payData", "order-2"));
        assertEquals("02", lastStarted().getStringExtra("payChannel"));
        List<Object> latest = send(main, "pay", Map.of("payData", "order-3"));
        assertEquals("02", lastStarted().getStringExtra("payChannel"));

        // Nothing is answered before the activity comes back. After two returns, the latest call
        // holds exactly one success and the first call holds none, so an earlier pending call is
        // dropped and a second return answers nothing more.
        assertTrue(latest.isEmpty());
        comeBack();
        comeBack();
        assertTrue(first.isEmpty());
        assertEquals(List.of("success"), latest);
    }

    @Test
    public void initVideoSdkAnswersItsCodeAndSetsUpOnce() throws Exception {
        MainActivity main = TestSupport.launch();
        // An empty or missing token answers -1, and the first real token answers 0.
        assertEquals(List.of("-1"), send(main, "init_video_sdk", Map.of("token", "")));
        assertEquals(List.of("-1"), send(main, "init_video_sdk", Map.of()));
        assertEquals(List.of("0"), send(main, "init_video_sdk", Map.of("token", "token-1")));
        // set up already: no second init, which would fail on the empty token
        assertEquals(List.of("0"), send(main, "init_video_sdk", Map.of("token", "")));
    }

    @Test
    public void navigateVideoDetailOpensTheVideoScreenWithAllExtras() {
        // channelNo is the only Integer and must arrive as an int extra. The other six values must
        // arrive as string extras equal to what was sent.
        Map<String, Object> arguments = new HashMap<>(Map.of("token", "t", "serialNo", "D00000001", "channelNo", 1,
                "storeName", "店", "facilityName", "冷库", "kitchenCode", "K01"));
        arguments.put("channelName", "后厨");
        Intent intent = TestSupport.started(main, "navigate_video_detail", arguments);
        assertEquals(VideoDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("channelNo", -1));
        for (String key : List.of("token", "serialNo", "storeName", "facilityName", "kitchenCode", "channelName")) {
            assertEquals(arguments.get(key), intent.getStringExtra(key));
        }
    }

    @Test
    public void webViewOpensThePageAndIsAnsweredOnRestart() {
        // checkPermission is sent as a Boolean and must arrive as a boolean extra. The call is
        // answered with success once the activity comes back.
        List<Object> replies = send(main, "webView", Map.of("url", "https://example.com/", "title", "T", "checkPermission", true));
        Intent intent = lastStarted();
        assertEquals(CustomWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://example.com/", intent.getStringExtra("url"));
        assertEquals("T", intent.getStringExtra("title"));
        assertTrue(intent.getBooleanExtra("checkPermission", false));
        comeBack();
        assertEquals(List.of("success"), replies);
    }

    @Test
    public void landscapeCallsOpenTheVideoScreenWithoutExtras() {
        // Both orientation calls open the video screen bare, with no extras bundle at all.
        for (String method : List.of("landscapeLeft", "landscapeRight")) {
            Intent intent = TestSupport.started(main, method, Map.of());
            assertEquals(VideoDetailActivity.class.getName(), intent.getComponent().getClassName());
            assertNull(intent.getExtras());
        }
    }
}
