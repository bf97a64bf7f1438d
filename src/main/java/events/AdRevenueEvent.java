/*
 * Model holding an event type, with a constant naming the ad revenue event.
 */
package events;

import com.nf.model.ModelBase;

public class AdRevenueEvent extends ModelBase {


    public static final String AdRevenue = "AdRevenue";
    public String eventType;

    public AdRevenueEvent() {

    }
}
