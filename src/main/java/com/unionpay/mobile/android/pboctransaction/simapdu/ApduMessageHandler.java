/*
 * Turns Handler messages into calls on the controller's listener: code 1 reports success and code
 * 2 reports failure, each followed by the controller's finishCallback.
 */
package com.unionpay.mobile.android.pboctransaction.simapdu;

import android.os.Handler;
import android.os.Message;

final class ApduMessageHandler implements Handler.Callback {
    final SimApduController controller;

    ApduMessageHandler(SimApduController simApduController) {
        this.controller = simApduController;
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // When no listener is set, the message is consumed and finishCallback is not
                // called.
                if (this.controller.listener == null) {
                    return true;
                }
                this.controller.listener.onSuccess();
                SimApduController.finishCallback(this.controller);
                return true;
            case 2:
                if (this.controller.listener == null) {
                    return true;
                }
                this.controller.listener.onFailure();
                SimApduController.finishCallback(this.controller);
                return true;
            // Every code, including unknown ones, returns true, so the Handler treats the message
            // as handled.
            default:
                return true;
        }
    }
}
