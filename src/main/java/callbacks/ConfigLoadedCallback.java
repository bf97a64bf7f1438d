package callbacks;

import com.nf.model.FBCData;
import com.nf.model.NFList;

/**
 * Gets the Remote Config values meant for the game; the list is null when the build does not send
 * them.
 */
public interface ConfigLoadedCallback {
    void onConfigLoaded(NFList<FBCData> data);
}
