// Stand-in for the camera cloud SDK (the SDK is not served): what its two kinds of recording share.
package com.videogo.openapi.bean;

import java.util.Calendar;

public abstract class EZRecordFile {
    private final Calendar startTime;
    private final Calendar stopTime;

    EZRecordFile(Calendar startTime, Calendar stopTime) {
        this.startTime = startTime;
        this.stopTime = stopTime;
    }

    public Calendar getStartTime() {
        return startTime;
    }

    public Calendar getStopTime() {
        return stopTime;
    }
}
