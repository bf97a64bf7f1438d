package events;

import com.nf.event.NFEvent;

/**
 * A library listening on an analytics channel of the bus.
 */
public interface EventListener {
    void onEvent(NFEvent event);

    default void onDataEvent(AdRevenueEvent event) {
    }
}
