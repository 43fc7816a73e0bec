/*
 * Replaces MicroEmulator 2.0.4's JSR-135 Manager, which must stand after this on the class path:
 * its players hand out no VolumeControl (getControl returns null) and close themselves after one play.
 * These players play sampled sound through javax.sound.sampled.
 */
package javax.microedition.media;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

public final class Manager {

    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        try {
            return new SampledPlayer(AudioSystem.getAudioInputStream(new BufferedInputStream(stream)));
        } catch (UnsupportedAudioFileException e) {
            throw new MediaException(type + ": " + e.getMessage());
        }
    }
}
