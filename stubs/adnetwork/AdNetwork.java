/*
 * A static set of unit ids, filled by give(), is the only ad supply: banner() and show() each
 * remove an id, isLoaded() only checks it, and dismiss() or fail() reach the listener only after a
 * successful show().
 */
package adnetwork;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the ad network, which is not rebuilt: it has no ad to give for a unit id until a
 * test's own call to give() hands it one, and each ad is served once.
 */
public final class AdNetwork {
    private static final Set<String> ads = new HashSet<String>();
    private static final Map<String, Interstitial> interstitials = new HashMap<String, Interstitial>();

    private AdNetwork() {
    }

    /** For tests only: the network gets one ad for unitId. */
    public static void give(String unitId) {
        ads.add(unitId);
    }

    /** A banner for unitId, null when the network has no ad for it. */
    public static View banner(Context context, String unitId) {
        return ads.remove(unitId) ? new View(context) : null;
    }

    /** The interstitial of unitId: one per unit id. */
    public static Interstitial interstitial(String unitId) {
        Interstitial interstitial = interstitials.get(unitId);
        if (interstitial == null) {
            interstitial = new Interstitial(unitId);
            interstitials.put(unitId, interstitial);
        }
        return interstitial;
    }

    public static final class Interstitial {
        public interface Listener {
            void onDismissed();

            void onFailed();
        }

        private final String unitId;
        private Listener listener;
        private boolean showing;

        private Interstitial(String unitId) {
            this.unitId = unitId;
        }

        public void setListener(Listener listener) {
            this.listener = listener;
        }

        public boolean isLoaded() {
            return ads.contains(unitId);
        }

        /** Shows the loaded ad; false when there is none. */
        public boolean show() {
            showing = ads.remove(unitId);
            return showing;
        }

        /** For tests only: the user closes the shown ad. */
        public void dismiss() {
            if (showing) {
                showing = false;
                listener.onDismissed();
            }
        }

        /** For tests only: the shown ad fails. */
        public void fail() {
            if (showing) {
                showing = false;
                listener.onFailed();
            }
        }
    }
}
