/*
 * Replaces MicroEmulator 2.0.4's JSR-135 VolumeControl (see javax.microedition.media.Manager).
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;

public interface VolumeControl extends Control {

    /**
     * JSR-135's VolumeControl also has getLevel, setMute and isMuted.
     */
    int setLevel(int level);
}
