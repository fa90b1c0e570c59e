package com.zaldavan.star_chef_merchant;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays the Dart side of the app, which is not in this project: it launches MainActivity under
 * Robolectric and sends it the method calls of the property "calls", in order, each as
 * "method key=value ..." and apart by ";". After each it prints the reply, if any, and the activity
 * that was started with its extras. pay and webView are answered when MainActivity restarts, as
 * when the user comes back from the pay app or the page, so it stops and restarts it after those.
 * <pre>mvn -B -q test -Dtest=DartSideExample -Dcalls="init_video_sdk token=abc"</pre>
 */
@RunWith(RobolectricTestRunner.class)
public class DartSideExample {

    /** Sends one call on the channel and returns the list that its replies go to. */
    public static List<Object> send(MainActivity activity, String method, Map<String, Object> arguments) {
        List<Object> replies = new ArrayList<>();
        activity.getFlutterEngine().getDartExecutor().getBinaryMessenger().send("star_chef_merchant",
                new MethodCall(method, arguments), new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        replies.add(result);
                    }

                    @Override
                    public void notImplemented() {
                        replies.add("notImplemented");
                    }
                });
        return replies;
    }

    /** true and false are Booleans, whole numbers written plainly ("1", not "01") Integers. */
    private static Object value(String text) {
        if (text.equals("true") || text.equals("false")) {
            return Boolean.valueOf(text);
        }
        return text.matches("-?[1-9][0-9]{0,8}|0") ? Integer.valueOf(text) : text;
    }

    @Test
    public void play() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        for (String call : System.getProperty("calls", "").trim().split("\\s*;\\s*")) {
            String[] words = call.split("\\s+");
            Map<String, Object> arguments = new HashMap<>();
            for (int i = 1; i < words.length; i++) {
                String[] pair = words[i].split("=", 2);
                arguments.put(pair[0], value(pair.length > 1 ? pair[1] : ""));
            }
            List<Object> replies = send(controller.get(), words[0], arguments);
            if (words[0].equals("pay") || words[0].equals("webView")) {
                controller.pause().stop().restart().resume();
            }
            System.out.println(words[0] + ": " + (replies.isEmpty() ? "no reply" : "reply " + replies));
            Intent started = shadowOf(controller.get()).getNextStartedActivity();
            if (started != null) {
                System.out.println("  started " + (started.getComponent() != null
                        ? started.getComponent().getClassName() : started.getAction()) + " " + started.getExtras());
            }
        }
    }
}
