/*
 * Stand-in for Firebase Performance: a trace from start to stop.
 */
package com.google.firebase.perf.metrics;

/**
 * Times are only printed and held in the public fields.
 */
public class Trace {
    public final String name;
    public long startMillis = -1;
    public long stopMillis = -1;

    public Trace(String name) {
        this.name = name;
    }

    public void start() {
        startMillis = System.currentTimeMillis();
        System.out.println("[performance] trace " + name + " started");
    }

    public void stop() {
        stopMillis = System.currentTimeMillis();
        System.out.println("[performance] trace " + name + " stopped after " + (stopMillis - startMillis) + " ms");
    }
}
