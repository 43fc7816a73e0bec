/*
 * Stand-in for the ad SDK's banner (the SDK is not in the tree and ads are not rebuilt):
 * there is no ad to serve, so a request fails at once and no ad is ever loaded.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

public class AdBanner {

    // an ad is loaded and can be opened
    public boolean a_25 = false;
    private MIDlet midlet;

    public AdBanner(MIDlet midlet) {
        this.midlet = midlet;
    }

    public void requestAd() {
        ((AdListener) midlet).vservAdFailed(this);
    }

    public String getAdType() {
        return null;
    }

    public Object getAdContent() {
        return null;
    }

    // opens the loaded ad: there is none
    public void b() {
    }
}
