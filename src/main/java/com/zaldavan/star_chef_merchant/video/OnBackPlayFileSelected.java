/*
 * Listener for a playback-file picker: a chosen cloud or device recording, closing, or a request
 * for another day.
 */
package com.zaldavan.star_chef_merchant.video;

import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;

public interface OnBackPlayFileSelected {
    void onCloudBackFileSelected(EZCloudRecordFile cloudRecordInfo);

    void onLocalBackFileSelected(EZDeviceRecordFile recordInfo);

    void onClosed();

    void onSelectOtherDay();
}
