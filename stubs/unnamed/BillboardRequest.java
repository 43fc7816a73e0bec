/*
 * Stand-in for the ad SDK's full-screen billboard (the SDK is not in the tree and ads are not rebuilt):
 * it shows no ad and goes on at once as the billboard does after it, by its "showAt" place.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

public class BillboardRequest {

    public BillboardRequest(MIDlet midlet, Hashtable parameters) {
        Object showAt = parameters.get("showAt");
        if ("start".equals(showAt)) {
            ((AdLifecycleListener) midlet).constructorMainApp();
            ((AdLifecycleListener) midlet).startMainApp();
        } else if ("mid".equals(showAt)) {
            ((AdLifecycleListener) midlet).resumeMainApp();
        } else if ("end".equals(showAt)) {
            midlet.notifyDestroyed();
        }
    }
}
