// Stand-in for the camera cloud SDK's bean (the SDK is not served): a recording kept on the cloud.
package com.videogo.openapi.bean;

import java.util.Calendar;

public class EZCloudRecordFile extends EZRecordFile {
    public EZCloudRecordFile(Calendar startTime, Calendar stopTime) {
        super(startTime, stopTime);
    }
}
