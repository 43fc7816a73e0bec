/*
 * Stand-in for the ad SDK's registration of the application with the ad network
 * (the SDK is not in the tree and ads are not rebuilt): it registers nothing.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

public class AppAdRequest {

    public AppAdRequest(MIDlet midlet, Hashtable parameters) {
    }
}
