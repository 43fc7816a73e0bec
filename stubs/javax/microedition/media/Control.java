/*
 * Replaces MicroEmulator 2.0.4's JSR-135 Control (see Manager): a control that a Player hands out.
 */
package javax.microedition.media;

public interface Control {
}
