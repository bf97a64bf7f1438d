/*
 * Stand-in for androidx.lifecycle's ProcessLifecycleOwner (lifecycle-process, an AAR): the whole
 * app's lifecycle, made from its activities once attach hands it the Application (the library
 * does that through its start-up initializer). The app is resumed while one of its activities is,
 * and started while one is started.
 */
package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ProcessLifecycleOwner implements LifecycleOwner {
    private static final ProcessLifecycleOwner INSTANCE = new ProcessLifecycleOwner();
    private final List<LifecycleObserver> observers = new CopyOnWriteArrayList<>();
    private Lifecycle.State state = Lifecycle.State.INITIALIZED;
    private int started;
    private int resumed;
    private boolean attached;

    private final Lifecycle lifecycle = new Lifecycle() {
        @Override
        public void addObserver(LifecycleObserver observer) {
            observers.add(observer);
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
            observers.remove(observer);
        }

        @Override
        public State getCurrentState() {
            return state;
        }
    };

    public static ProcessLifecycleOwner get() {
        return INSTANCE;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    /**
     * Only DefaultLifecycleObserver gets events, and a late observer is not brought up to the
     * current state. androidx dispatches to every observer type and replays the states an observer
     * missed.
     */
    private void move(Lifecycle.State next, Lifecycle.Event event) {
        state = next;
        for (LifecycleObserver observer : observers) {
            if (observer instanceof DefaultLifecycleObserver) {
                DefaultLifecycleObserver o = (DefaultLifecycleObserver) observer;
                switch (event) {
                    case ON_START:
                        o.onStart(this);
                        break;
                    case ON_RESUME:
                        o.onResume(this);
                        break;
                    case ON_PAUSE:
                        o.onPause(this);
                        break;
                    case ON_STOP:
                        o.onStop(this);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public void attach(Application application) {
        if (attached) {
            return;
        }
        attached = true;
        state = Lifecycle.State.CREATED;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                if (started++ == 0) {
                    move(Lifecycle.State.STARTED, Lifecycle.Event.ON_START);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (resumed++ == 0) {
                    move(Lifecycle.State.RESUMED, Lifecycle.Event.ON_RESUME);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Pause and stop take effect at once here. androidx waits 700 ms after the last
                // activity pauses, so a configuration change does not look like going to the
                // background.
                if (--resumed == 0) {
                    move(Lifecycle.State.STARTED, Lifecycle.Event.ON_PAUSE);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (--started == 0) {
                    move(Lifecycle.State.CREATED, Lifecycle.Event.ON_STOP);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
