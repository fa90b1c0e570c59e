// Stand-in for the pay SDK (billing, not rebuilt): it hands the order on as leaving for a pay app
// does, by starting an activity whose intent carries the channel and the data. Nothing answers it
// here, and it never reports paid.
package com.chinaums.pppay.unify;

import android.content.Context;
import android.content.Intent;

public class UnifyPayPlugin {
    public static final String ACTION_PAY = "com.chinaums.pppay.unify.PAY";

    private final Context context;

    private UnifyPayPlugin(Context context) {
        this.context = context;
    }

    public static UnifyPayPlugin getInstance(Context context) {
        return new UnifyPayPlugin(context);
    }

    public void sendPayRequest(UnifyPayRequest request) {
        context.startActivity(new Intent(ACTION_PAY)
                .putExtra("payChannel", request.payChannel)
                .putExtra("payData", request.payData)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
