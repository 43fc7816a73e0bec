/*
 * Loads five short WAV clips from the JAR into MIDP media players when it is built. Each is
 * realized, prefetched and given its own volume, and later started or stopped by a number code. A
 * clip that fails to create stays null and is skipped by playSound and stopAll, so the game
 * carries on without it. Playback and vibration depend on Settings flags read at call time, so
 * changing them takes effect on the next call without rebuilding the manager.
 */
package com;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundManager {

    private Player selectSound;
    private Player carSound;
    private Player gameOverSound;
    private Player pointSound;
    private Player bangSound;
    /**
     * Needed only to look up the Display for vibration.
     */
    private Midlet midlet;
    private VolumeControl selectVolume;
    private VolumeControl carVolume;
    private VolumeControl gameOverVolume;
    private VolumeControl pointVolume;
    private VolumeControl bangVolume;

    public SoundManager(Midlet midlet) {

        this.midlet = midlet;
        try {
            // Every clip goes through the same steps: create it from the resource stream, realize
            // and prefetch it so start has less work to do on first play, then set its volume. An
            // error in one step is printed and the next step is still tried.
            selectSound = Manager.createPlayer(getClass().getResourceAsStream("/sound/select.wav"), "audio/x-wav");
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (MediaException ex) {
            ex.printStackTrace();
        }

        if (selectSound != null) {
            try {
                selectSound.realize();
            } catch (MediaException e) {
                e.printStackTrace();
            }
            try {
                selectSound.prefetch();
            } catch (MediaException e) {
                e.printStackTrace();
            }

            selectVolume = (VolumeControl) selectSound.getControl("VolumeControl");
            // Levels use the VolumeControl scale of 0 to 100.
            selectVolume.setLevel(50);
        }

        try {
            carSound = Manager.createPlayer(getClass().getResourceAsStream("/sound/car.wav"), "audio/x-wav");
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (MediaException ex) {
            ex.printStackTrace();
        }

        if (carSound != null) {
            try {
                carSound.realize();
            } catch (MediaException e) {
                e.printStackTrace();
            }
            try {
                carSound.prefetch();
            } catch (MediaException e) {
                e.printStackTrace();
            }
            // -1 makes the engine clip loop without end once started, until stopAll stops it.
            carSound.setLoopCount(-1);
            carVolume = (VolumeControl) carSound.getControl("VolumeControl");
            carVolume.setLevel(40);
        }

        try {
            gameOverSound = Manager.createPlayer(getClass().getResourceAsStream("/sound/game_over.wav"), "audio/x-wav");
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (MediaException ex) {
            ex.printStackTrace();
        }

        if (gameOverSound != null) {
            try {
                gameOverSound.realize();
            } catch (MediaException e) {
                e.printStackTrace();
            }
            try {
                gameOverSound.prefetch();
            } catch (MediaException e) {
                e.printStackTrace();
            }

            gameOverVolume = (VolumeControl) gameOverSound.getControl("VolumeControl");
            gameOverVolume.setLevel(60);
        }

        try {
            // This resource name has an upper-case extension. Lookups inside a JAR are
            // case-sensitive, so it must match the packaged file exactly.
            pointSound = Manager.createPlayer(getClass().getResourceAsStream("/sound/point.WAV"), "audio/x-wav");
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (MediaException ex) {
            ex.printStackTrace();
        }

        if (pointSound != null) {
            try {
                pointSound.realize();
            } catch (MediaException e) {
                e.printStackTrace();
            }
            try {
                pointSound.prefetch();
            } catch (MediaException e) {
                e.printStackTrace();
            }

            pointVolume = (VolumeControl) pointSound.getControl("VolumeControl");
            // The point and crash clips play at full volume, louder than the 50, 40 and 60 set for
            // the others.
            pointVolume.setLevel(100);
        }

        try {
            bangSound = Manager.createPlayer(getClass().getResourceAsStream("/sound/bang.wav"), "audio/x-wav");
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (MediaException ex) {
            ex.printStackTrace();
        }

        if (bangSound != null) {
            try {
                bangSound.realize();
            } catch (MediaException e) {
                e.printStackTrace();
            }
            try {
                bangSound.prefetch();
            } catch (MediaException e) {
                e.printStackTrace();
            }

            bangVolume = (VolumeControl) bangSound.getControl("VolumeControl");
            bangVolume.setLevel(100);
        }
    }

    /**
     * ms goes straight to Display.vibrate. Nothing happens when vibration is turned off in
     * Settings.
     */
    public final void vibrate(int ms) {
        if (Settings.isVibrationEnabled()) {
            Display.getDisplay(midlet).vibrate(ms);
        }
    }

    /**
     * Codes map to clips: 1 select, 2 engine, 3 game over, 4 point, 5 crash. Any other code, or a
     * code whose clip failed to load, does nothing. Starting a player that is already started has
     * no effect, so a clip still playing is not restarted.
     */
    public final void playSound(int soundCode) {
        if (Settings.isSoundEnabled()) {
            if (soundCode == 1 && selectSound != null) {
                try {
                    selectSound.start();
                } catch (MediaException e) {
                    e.printStackTrace();
                }
            } else if (soundCode == 2 && carSound != null) {
                try {
                    carSound.start();
                } catch (MediaException e) {
                    e.printStackTrace();
                }
            } else if (soundCode == 3 && gameOverSound != null) {
                try {
                    gameOverSound.start();
                } catch (MediaException e) {
                    e.printStackTrace();
                }

            } else if (soundCode == 4 && pointSound != null) {
                try {
                    pointSound.start();
                } catch (MediaException e) {
                    e.printStackTrace();
                }

            } else if (soundCode == 5 && bangSound != null) {
                try {
                    bangSound.start();
                } catch (MediaException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stops every loaded player, including the looping engine clip. A failure on one is printed
     * and does not stop the others from being stopped.
     */
    public final void stopAll() {
        if (selectSound != null) {
            try {
                selectSound.stop();
            } catch (MediaException e) {
                e.printStackTrace();
            }
        }
        if (carSound != null) {
            try {
                carSound.stop();
            } catch (MediaException e) {
                e.printStackTrace();
            }
        }
        if (gameOverSound != null) {
            try {
                gameOverSound.stop();
            } catch (MediaException e) {
                e.printStackTrace();
            }
        }
        if (pointSound != null) {
            try {
                pointSound.stop();
            } catch (MediaException e) {
                e.printStackTrace();
            }
        }
        if (bangSound != null) {
            try {
                bangSound.stop();
            } catch (MediaException e) {
                e.printStackTrace();
            }
        }
    }
}
