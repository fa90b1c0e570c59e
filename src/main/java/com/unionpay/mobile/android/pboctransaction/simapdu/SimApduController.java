package com.unionpay.mobile.android.pboctransaction.simapdu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.se.omapi.Reader;
import android.se.omapi.SEService;

/**
 * Connects to the SIM's secure element and tells its listener, once, through ApduMessageHandler
 * whether a SIM with a secure element was found.
 */
public final class SimApduController implements SEService.OnConnectedListener {

    public interface Listener {
        void onSuccess();

        void onFailure();
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper(), new ApduMessageHandler(this));
    Listener listener;
    private SEService service;

    public SimApduController(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void connect() {
        service = new SEService(context, handler::post, this);
    }

    @Override
    public void onConnected() {
        for (Reader reader : service.getReaders()) {
            if (reader.getName().startsWith("SIM") && reader.isSecureElementPresent()) {
                handler.sendEmptyMessage(1);
                return;
            }
        }
        handler.sendEmptyMessage(2);
    }

    /** Releases the service and drops the listener, so that it is answered only once. */
    static void finishCallback(SimApduController controller) {
        if (controller.service != null && controller.service.isConnected()) {
            controller.service.shutdown();
        }
        controller.listener = null;
    }
}
