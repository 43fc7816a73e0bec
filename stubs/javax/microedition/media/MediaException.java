/*
 * Replaces MicroEmulator 2.0.4's JSR-135 MediaException (see Manager).
 */
package javax.microedition.media;

public class MediaException extends Exception {

    /**
     * JSR-135's MediaException also has a no-argument constructor; this one lacks it.
     */
    public MediaException(String message) {
        super(message);
    }
}
