package com.zaldavan.star_chef_merchant;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.hikvision.cloud.sdk.CloudOpenSDK;

import org.robolectric.Robolectric;

import java.util.Map;
import java.util.function.BooleanSupplier;

/** What the tests share: a fresh MainActivity with a fresh cloud SDK, and waiting for io work. */
public final class TestSupport {

    /** A launched MainActivity whose cloud SDK is not set up yet, as at the app's start. */
    public static MainActivity launch() throws ReflectiveOperationException {
        java.lang.reflect.Field instance = CloudOpenSDK.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The activity that MainActivity starts for a call. */
    public static Intent started(MainActivity main, String method, Map<String, Object> arguments) {
        DartSideExample.send(main, method, arguments);
        return shadowOf(main).getNextStartedActivity();
    }

    /** Runs the main looper, with io threads at work, until the condition holds or 3 s pass. */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }
}
