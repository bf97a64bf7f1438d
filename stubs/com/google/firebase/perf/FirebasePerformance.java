/*
 * Stand-in for Firebase Performance: makes traces that measure their own time.
 */
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Unlike Firebase, this keeps every new trace in a public list.
 */
public class FirebasePerformance {
    private static FirebasePerformance instance;
    public final List<Trace> traces = new CopyOnWriteArrayList<>();

    public static synchronized FirebasePerformance getInstance() {
        if (instance == null) {
            instance = new FirebasePerformance();
        }
        return instance;
    }

    public Trace newTrace(String name) {
        Trace trace = new Trace(name);
        traces.add(trace);
        return trace;
    }
}
