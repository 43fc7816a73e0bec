/*
 * Stand-in for the ad SDK's listener that a billboard hands the application on to
 * (the SDK is not in the tree and ads are not rebuilt).
 */
package unnamed;

public interface AdLifecycleListener {

    void constructorMainApp();

    void startMainApp();

    void resumeMainApp();
}
