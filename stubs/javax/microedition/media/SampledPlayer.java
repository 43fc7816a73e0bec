/*
 * Part of the replacement of MicroEmulator 2.0.4's JSR-135 players (see Manager): a Player over a
 * javax.sound.sampled Clip. Start plays from the beginning, a loop count of -1 loops until stop,
 * and its VolumeControl sets the clip's gain. Where the machine offers no Clip it stays silent.
 */
package javax.microedition.media;

import java.io.IOException;

import javax.microedition.media.control.VolumeControl;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.LineUnavailableException;

final class SampledPlayer implements Player, VolumeControl {

    private AudioInputStream audio;
    private Clip clip;
    private int loopCount = 1;

    SampledPlayer(AudioInputStream audio) {
        this.audio = audio;
    }

    public void realize() throws MediaException {
        if (clip != null) {
            return;
        }
        try {
            Clip line = AudioSystem.getClip();
            line.open(audio);
            clip = line;
        } catch (LineUnavailableException e) {
            throw new MediaException(e.getMessage());
        } catch (IllegalArgumentException e) {
            throw new MediaException(e.getMessage());
        } catch (IOException e) {
            throw new MediaException(e.getMessage());
        }
    }

    public void prefetch() throws MediaException {
        realize();
    }

    public void start() {
        if (clip != null) {
            clip.stop();
            clip.setFramePosition(0);
            clip.loop(loopCount == -1 ? Clip.LOOP_CONTINUOUSLY : loopCount - 1);
        }
    }

    public void stop() {
        if (clip != null) {
            clip.stop();
        }
    }

    public void setLoopCount(int count) {
        loopCount = count;
    }

    public Control getControl(String controlType) {
        return "VolumeControl".equals(controlType) ? this : null;
    }

    public int setLevel(int level) {
        if (clip != null && clip.isControlSupported(FloatControl.Type.MASTER_GAIN)) {
            FloatControl gain = (FloatControl) clip.getControl(FloatControl.Type.MASTER_GAIN);
            float decibels = level <= 0 ? gain.getMinimum() : (float) (20 * Math.log(level / 100.0) / Math.log(10));
            gain.setValue(Math.max(gain.getMinimum(), Math.min(gain.getMaximum(), decibels)));
        }
        return level;
    }
}
