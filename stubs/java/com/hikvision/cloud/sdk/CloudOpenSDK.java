// Stand-in for the camera cloud SDK (a cloud service and its cameras: not served, not rebuilt). Its
// cameras are the rows of stubs/cameras.csv; their recordings are computed from the day asked for.
package com.hikvision.cloud.sdk;

import android.app.Application;

import com.hikvision.cloud.sdk.core.CloudVideoPlayer;
import com.hikvision.cloud.sdk.core.OnCommonCallBack;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.openapi.bean.EZVideoQualityInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BiFunction;

public class CloudOpenSDK {
    private static CloudOpenSDK instance;

    private final List<Camera> cameras = new ArrayList<>();
    private boolean initSuccess;

    private CloudOpenSDK() {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                CloudOpenSDK.class.getResourceAsStream("/cameras.csv"), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (!line.startsWith("#")) {
                    cameras.add(new Camera(line.split(",", -1)));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized CloudOpenSDK getInstance() {
        if (instance == null) {
            instance = new CloudOpenSDK();
        }
        return instance;
    }

    /**
     * The flag is ignored in this stub, so no debug logging is switched on, unlike the SDK, where
     * this call sets its log mode.
     */
    public CloudOpenSDK setLogDebugMode(boolean debug) {
        return this;
    }

    /**
     * Both arguments are ignored in this stub, so no cache is encrypted, unlike the SDK, where
     * this call turns on encryption of its data cache with the given key.
     */
    public CloudOpenSDK setDataCacheEncrypt(boolean encrypt, String key) {
        return this;
    }

    /** A token sets the SDK up; an empty or missing one fails. */
    public void init(Application application, String token, OnCommonCallBack callBack) {
        if (token == null || token.isEmpty()) {
            callBack.onFailed(new IllegalArgumentException("no token"));
            return;
        }
        initSuccess = true;
        callBack.onSuccess();
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    /** The device with that serial and its channels, or null for a serial that is not listed. */
    public static EZDeviceInfo getEZDeviceInfo(String serial) {
        List<EZCameraInfo> cameraInfos = new ArrayList<>();
        EZConstants.EZTalkbackCapability talk = null;
        for (Camera camera : getInstance().cameras) {
            if (camera.serial.equals(serial)) {
                ArrayList<EZVideoQualityInfo> qualities = new ArrayList<>();
                for (int level : camera.levels) {
                    qualities.add(new EZVideoQualityInfo(level));
                }
                cameraInfos.add(new EZCameraInfo(camera.channel, EZConstants.EZVideoLevel.values()[camera.level], qualities));
                talk = camera.talk;
            }
        }
        return cameraInfos.isEmpty() ? null : new EZDeviceInfo(talk, false, cameraInfos);
    }

    public CloudVideoPlayer createPlayer(String serial, int channel) {
        return new CloudVideoPlayer(find(serial, channel));
    }

    /** The cloud's recordings of that day: half an hour every four hours from midnight. */
    public List<EZCloudRecordFile> searchRecordFileFromCloud(String serial, int channel, Calendar day) {
        return recordings(serial, channel, day, 0, 30, EZCloudRecordFile::new);
    }

    /** The device's recordings of that day: an hour every four hours from two o'clock. */
    public List<EZDeviceRecordFile> searchRecordFileFromDevice(String serial, int channel, Calendar day) {
        return recordings(serial, channel, day, 2, 60, EZDeviceRecordFile::new);
    }

    /** Those that have ended by now, none for a camera that is not listed. */
    private <T> List<T> recordings(String serial, int channel, Calendar day, int firstHour, int minutes,
                                   BiFunction<Calendar, Calendar, T> recording) {
        List<T> files = new ArrayList<>();
        if (find(serial, channel) == null) {
            return files;
        }
        Calendar now = Calendar.getInstance();
        for (int hour = firstHour; hour < 24; hour += 4) {
            Calendar start = (Calendar) day.clone();
            start.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), hour, 0, 0);
            start.set(Calendar.MILLISECOND, 0);
            Calendar stop = (Calendar) start.clone();
            stop.add(Calendar.MINUTE, minutes);
            if (!stop.after(now)) {
                files.add(recording.apply(start, stop));
            }
        }
        return files;
    }

    private Camera find(String serial, int channel) {
        for (Camera camera : cameras) {
            if (camera.serial.equals(serial) && camera.channel == channel) {
                return camera;
            }
        }
        return null;
    }

    /** One row of cameras.csv. */
    public static final class Camera {
        final String serial;
        final int channel;
        public volatile int level;
        public final int[] levels;
        public final String verifyCode;
        final EZConstants.EZTalkbackCapability talk;

        Camera(String[] row) {
            serial = row[0];
            channel = Integer.parseInt(row[1]);
            level = Integer.parseInt(row[2]);
            String[] offered = row[3].split(" ");
            levels = new int[offered.length];
            for (int i = 0; i < offered.length; i++) {
                levels[i] = Integer.parseInt(offered[i]);
            }
            verifyCode = row[4];
            talk = EZConstants.EZTalkbackCapability.valueOf(row[5]);
        }
    }
}
