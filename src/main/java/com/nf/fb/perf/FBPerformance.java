package com.nf.fb.perf;

import android.app.Activity;
import android.util.Log;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.nf.adapter.BaseAdapter;

import java.util.HashMap;
import java.util.Map;

public class FBPerformance extends BaseAdapter {

    private static final String TAG = "FBCrashlytics";
    public static Map<String, Trace> mTraceMap = new HashMap<String, Trace>() {
    };
    private static FBPerformance instance;

    public static FBPerformance getInstance() {
        if (instance == null) {
            instance = new FBPerformance();
        }
        return instance;
    }

    @Override
    public void init(Activity activity) {

    }

    // Invoked reflectively by FBCrashlytics
    private void startPerformance(final String key) {
        // The trace is named by its key, which also finds it again in mTraceMap. Starting a key
        // that is still running replaces its map entry.
        Trace trace = FirebasePerformance.getInstance().newTrace(key);
        Log.d(TAG, "Starting trace");
        trace.start();
        mTraceMap.put(key, trace);
    }

    // Invoked reflectively by FBCrashlytics
    private void stopPerformance(final String key) {
        // A key that was never started, or was already stopped, is ignored.
        if (mTraceMap.containsKey(key)) {
            Trace trace = mTraceMap.get(key);
            trace.stop();
            mTraceMap.remove(key);
        }

    }

}
