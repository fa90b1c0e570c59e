/*
 * Popup offering two video definitions, HD and fluent. Each click passes its EZVideoLevel value to
 * DefinitionCallback and then dismisses the popup. show places the popup directly above an anchor
 * view.
 */
package com.zaldavan.star_chef_merchant.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaldavan.star_chef_merchant.R;
import com.videogo.openapi.EZConstants;

public class VideoDefinitionPopWindow extends PopupWindow {

    View contentView;

    DefinitionCallback callback;

    public VideoDefinitionPopWindow(Context context, DefinitionCallback callback) {
        this.callback = callback;

        contentView = LayoutInflater.from(context).inflate(R.layout.pop_video_definition, null);
        TextView tvHD = contentView.findViewById(R.id.tvHD);
        TextView tvNormal = contentView.findViewById(R.id.tvNormal);

        tvHD.setOnClickListener((v) -> {
            // A null callback is allowed, and the popup still dismisses.
            if (callback != null) {
                callback.onDefinitionChanged(EZConstants.EZVideoLevel.VIDEO_LEVEL_HD.getVideoLevel());
            }
            dismiss();
        });

        tvNormal.setOnClickListener((v) -> {
            if (callback != null) {
                callback.onDefinitionChanged(EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET.getVideoLevel());
            }
            dismiss();
        });

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus, a background drawable and outside touch together let a tap outside the popup
        // close it.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    void show(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);

        // Show the popup just above the anchor view
        contentView.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // x is the anchor's left edge, and y is the anchor's top minus the popup height. For
        // example, an anchor at y 800 with a 200-pixel popup shows it at y 600.
        showAtLocation(view, Gravity.TOP | Gravity.START, location[0], location[1] - contentView.getMeasuredHeight());
    }

    /**
     * Receives the raw int from getVideoLevel, not a label. CloudSdkHelper.getDefinitionLevel maps
     * it to one.
     */
    interface DefinitionCallback {

        void onDefinitionChanged(int type);

    }
}
