/*
 * Shows a day and lists that camera channel's recordings for it as clickable text rows, each of
 * which hands its file to the hosting activity. initViews reads the arguments that newInstance
 * set, and initListeners wires the close and other-day buttons. initData runs again after each
 * date pick: it clears the list and fills it from a background search. The running search is
 * disposed before a new one starts and on destroy.
 */
package com.zaldavan.star_chef_merchant.video;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldavan.star_chef_merchant.R;
import com.zaldavan.star_chef_merchant.util.RxUtils;
import com.hikvision.cloud.sdk.CloudOpenSDK;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Lists one day's cloud and device recordings of a camera; a chosen one goes to the activity, which
 * is the OnBackPlayFileSelected.
 */
public class BackPlayFragment extends BaseFragment {

    private String serialNo;
    private int channelNo;
    /**
     * The day that is shown and searched. It starts at the time the fragment is created, and the
     * date picker changes it in place.
     */
    private final Calendar day = Calendar.getInstance();

    private TextView tvDay;
    private LinearLayout llRecords;
    private Disposable mSearchDisposable;

    /**
     * @param time the day to list, in milliseconds; 0 for today
     */
    public static BackPlayFragment newInstance(String serialNo, int channelNo, long time) {
        BackPlayFragment fragment = new BackPlayFragment();
        Bundle args = new Bundle();
        args.putString("serialNo", serialNo);
        args.putInt("channelNo", channelNo);
        args.putLong("time", time);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_back_play;
    }

    /**
     * The cast happens on every call, so the hosting activity must implement
     * OnBackPlayFileSelected, or a click throws ClassCastException.
     */
    private OnBackPlayFileSelected callback() {
        return (OnBackPlayFileSelected) getActivity();
    }

    @Override
    protected void initViews() {
        serialNo = getArguments().getString("serialNo");
        channelNo = getArguments().getInt("channelNo");
        long time = getArguments().getLong("time");
        // A time of zero keeps the creation time already in day.
        if (time != 0) {
            day.setTimeInMillis(time);
        }
        tvDay = findViewById(R.id.tvDay);
        llRecords = findViewById(R.id.llRecords);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.btnClose).setOnClickListener(v -> callback().onClosed());
        findViewById(R.id.btnOtherDay).setOnClickListener(v -> {
            // The activity is told before the dialog shows, whether or not a day is picked in the
            // end.
            callback().onSelectOtherDay();
            new DatePickerDialog(getActivity(), (picker, year, month, dayOfMonth) -> {
                // The picker's month is zero-based like Calendar's, so it passes straight through.
                // The hour and minutes already in day are kept.
                day.set(year, month, dayOfMonth);
                initData();
            }, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH)).show();
        });
    }

    /**
     * Searches the cloud and the device off the main thread and lists both in one list. A search
     * still under way for an earlier day is dropped, so its rows do not join this day's.
     */
    @Override
    protected void initData() {
        disposeSearch();
        tvDay.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime()));
        llRecords.removeAllViews();
        // The search gets its own copy, so a later date pick that changes day cannot alter the day
        // an io-thread search is already running for.
        Calendar searchDay = (Calendar) day.clone();
        mSearchDisposable = Observable.fromCallable(() -> {
            CloudOpenSDK sdk = CloudOpenSDK.getInstance();
            // Both searches run one after the other inside one callable on the io thread. If
            // either one throws, the error handler shows a toast and no rows of either kind are
            // added.
            return Pair.create(sdk.searchRecordFileFromCloud(serialNo, channelNo, searchDay),
                    sdk.searchRecordFileFromDevice(serialNo, channelNo, searchDay));
        }).compose(RxUtils.io2Main()).subscribe(files -> {
            // Cloud rows go in first and device rows after them, each group in the order its
            // search returned it.
            for (EZCloudRecordFile file : files.first) {
                addRow("云存储", file.getStartTime(), file.getStopTime(), v -> callback().onCloudBackFileSelected(file));
            }
            for (EZDeviceRecordFile file : files.second) {
                addRow("设备存储", file.getStartTime(), file.getStopTime(), v -> callback().onLocalBackFileSelected(file));
            }
        }, e -> toast("查询录像失败"));
    }

    private void addRow(String kind, Calendar start, Calendar stop, View.OnClickListener listener) {
        // Times are shown in 24-hour HH:mm in the device time zone; for example, a start at 09:05
        // and a stop at 09:35 give a row ending "09:05 - 09:35".
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.CHINA);
        TextView row = new TextView(getActivity());
        // Padding is in raw pixels, not dp.
        row.setPadding(32, 24, 32, 24);
        row.setText(String.format("%s %s - %s", kind, format.format(start.getTime()), format.format(stop.getTime())));
        row.setOnClickListener(listener);
        llRecords.addView(row);
    }

    private void disposeSearch() {
        if (mSearchDisposable != null) {
            mSearchDisposable.dispose();
        }
    }

    @Override
    public void onDestroy() {
        // Stops a running search so its callback cannot touch the views or the activity after the
        // fragment is gone.
        disposeSearch();
        super.onDestroy();
    }
}
