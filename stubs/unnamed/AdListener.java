/*
 * Stand-in for the ad SDK's listener of banner ads (the SDK is not in the tree and ads are not rebuilt).
 */
package unnamed;

public interface AdListener {

    void vservAdReceived(Object placeHolder);

    void vservAdFailed(Object placeHolder);
}
