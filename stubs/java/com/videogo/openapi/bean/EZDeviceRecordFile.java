// Stand-in for the camera cloud SDK's bean (the SDK is not served): a recording kept on the device.
package com.videogo.openapi.bean;

import java.util.Calendar;

public class EZDeviceRecordFile extends EZRecordFile {
    public EZDeviceRecordFile(Calendar startTime, Calendar stopTime) {
        super(startTime, stopTime);
    }
}
