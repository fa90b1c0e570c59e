/*
 * Checks under Robolectric that SimApduController answers its listener at most once. Calling
 * connect on a device with no SIM reader reaches onFailure. ApduMessageHandler, fed each answer
 * code twice, passes only the first one on. The listener appends to one shared StringBuilder, so
 * the order and count of answers can be compared as text.
 */
package com.unionpay.mobile.android.pboctransaction.simapdu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SimApduControllerTest {

    private final StringBuilder heard = new StringBuilder();
    private final SimApduController.Listener listener = new SimApduController.Listener() {
        @Override
        public void onSuccess() {
            heard.append("success ");
        }

        @Override
        public void onFailure() {
            heard.append("failure ");
        }
    };

    @Test
    public void connectReportsOnceThatNoSimReaderWasFound() {
        new SimApduController(RuntimeEnvironment.getApplication(), listener).connect();
        // The SEService callback and the answer message are both posted through the main-looper
        // handler, so nothing is heard until the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("failure ", heard.toString());

        // A null listener must not throw, and heard must stay unchanged.
        new SimApduController(RuntimeEnvironment.getApplication(), null).connect();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("failure ", heard.toString());
    }

    @Test
    public void eachAnswerReachesTheListenerOnlyOnce() {
        for (int what : new int[]{1, 2}) {
            ApduMessageHandler handler = new ApduMessageHandler(new SimApduController(RuntimeEnvironment.getApplication(), listener));
            // Codes 1 and 2 are the ones onConnected sends for found and not found. The second
            // message of each pair must be dropped, since the first one already cleared the
            // listener.
            handler.handleMessage(Message.obtain(null, what));
            handler.handleMessage(Message.obtain(null, what));
        }
        assertEquals("success failure ", heard.toString());
    }
}
