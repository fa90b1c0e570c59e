/*
 * Drives CustomWebViewActivity under Robolectric from the intent that TestSupport.started gives
 * for MainActivity, the name "webView" and a map holding a URL, a title and a checkPermission
 * flag. Without the flag, the page must show the title, load the URL with JavaScript on and
 * request no permission, and its back button must finish it. With the flag, it must ask for the
 * camera and hold the URL back until the request is answered.
 */
package com.zaldavan.star_chef_merchant.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.webkit.WebView;
import android.widget.TextView;

import com.zaldavan.star_chef_merchant.MainActivity;
import com.zaldavan.star_chef_merchant.R;
import com.zaldavan.star_chef_merchant.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CustomWebViewActivityTest {

    /**
     * setup() takes the activity through create, start and resume, so the load or the permission
     * request has already happened when this returns.
     */
    private CustomWebViewActivity open(boolean checkPermission) throws Exception {
        MainActivity main = TestSupport.launch();
        return Robolectric.buildActivity(CustomWebViewActivity.class, TestSupport.started(main, "webView",
                Map.of("url", "https://example.com/", "title", "订单", "checkPermission", checkPermission))).setup().get();
    }

    @Test
    public void showsThePageUnderItsTitleAndBackClosesIt() throws Exception {
        CustomWebViewActivity page = open(false);
        assertEquals("订单", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        WebView webView = page.findViewById(R.id.webView);
        assertEquals("https://example.com/", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertNull(shadowOf(page).getLastRequestedPermission());
        page.findViewById(R.id.iv_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void checkPermissionAsksForTheCameraBeforeLoading() throws Exception {
        CustomWebViewActivity page = open(true);
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        WebView webView = page.findViewById(R.id.webView);
        // Null shows that nothing was loaded while the camera request is still unanswered.
        assertNull(shadowOf(webView).getLastLoadedUrl());
        // 0 is PackageManager.PERMISSION_GRANTED, so this answers the request as granted, which
        // must set off the held-back load.
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
        assertEquals("https://example.com/", shadowOf(webView).getLastLoadedUrl());
    }
}
