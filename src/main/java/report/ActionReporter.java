package report;

import com.nf.util.NFBundle;

import service.ServiceLocator;

/**
 * Reports the game's resource and progress actions as Firebase events.
 */
public class ActionReporter {
    public enum ResourceType {
        Unknown(0), Gain(1), Consume(2);

        public final int value;

        ResourceType(int value) {
            this.value = value;
        }

        public static ResourceType fromValue(int value) {
            for (ResourceType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return Unknown;
        }
    }

    /**
     * Event "resource_gain" or "resource_consume" with the resource id, count, position and reason.
     */
    public void onResourceAction(ResourceType type, String id, float count, String position, String reason) {
        NFBundle bundle = NFBundle.create("nf_name", id);
        bundle.putFloat("nf_value", count);
        bundle.putString("nf_position", position);
        bundle.putString("nf_reason", reason);
        ServiceLocator.getTracker().logBundleEvent("resource_" + type.name().toLowerCase(), bundle);
        bundle.recycle();
    }

    /**
     * Event named by the category, with the action, label, extra field and value.
     */
    public void onProcessAction(String category, String action, String label, String extendField, float value) {
        NFBundle bundle = NFBundle.create("nf_action", action);
        bundle.putString("nf_label", label);
        bundle.putString("nf_extend", extendField);
        bundle.putFloat("nf_value", value);
        ServiceLocator.getTracker().logBundleEvent(category, bundle);
        bundle.recycle();
    }
}
