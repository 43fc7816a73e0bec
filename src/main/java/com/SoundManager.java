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
    private Midlet midlet;
    private VolumeControl selectVolume;
    private VolumeControl carVolume;
    private VolumeControl gameOverVolume;
    private VolumeControl pointVolume;
    private VolumeControl bangVolume;

    public SoundManager(Midlet midlet) {

        this.midlet = midlet;
        try {
            selectSound = Manager.createPlayer(getClass().getResourceAsStream("/sound/select.wav"), "audio/x-wav");
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (MediaException ex) {
            ex.printStackTrace();
        }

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
        selectVolume.setLevel(50);

        try {
            carSound = Manager.createPlayer(getClass().getResourceAsStream("/sound/car.wav"), "audio/x-wav");
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (MediaException ex) {
            ex.printStackTrace();
        }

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
        carSound.setLoopCount(-1);
        carVolume = (VolumeControl) carSound.getControl("VolumeControl");
        carVolume.setLevel(40);

        try {
            gameOverSound = Manager.createPlayer(getClass().getResourceAsStream("/sound/game_over.wav"), "audio/x-wav");
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (MediaException ex) {
            ex.printStackTrace();
        }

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

        try {
            pointSound = Manager.createPlayer(getClass().getResourceAsStream("/sound/point.WAV"), "audio/x-wav");
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (MediaException ex) {
            ex.printStackTrace();
        }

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
        pointVolume.setLevel(100);

        try {
            bangSound = Manager.createPlayer(getClass().getResourceAsStream("/sound/bang.wav"), "audio/x-wav");
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (MediaException ex) {
            ex.printStackTrace();
        }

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

    public final void vibrate2(int ms) {
        if (Settings.isMusicEnabled()) {
            Display.getDisplay(midlet).vibrate(ms);
        }
    }

    public final void playSound(int SOUND_CODE) {
        if (Settings.isSoundEnabled()) {
            if (SOUND_CODE == 1) {
                try {
                    selectSound.start();
                } catch (MediaException e) {
                    e.printStackTrace();
                }
            } else if (SOUND_CODE == 2) {
                try {
                    carSound.start();
                } catch (MediaException e) {
                    e.printStackTrace();
                }
            } else if (SOUND_CODE == 3) {
                try {
                    gameOverSound.start();
                } catch (MediaException e) {
                    e.printStackTrace();
                }

            } else if (SOUND_CODE == 4) {
                try {
                    pointSound.start();
                } catch (MediaException e) {
                    e.printStackTrace();
                }

            } else if (SOUND_CODE == 5) {
                try {
                    bangSound.start();
                } catch (MediaException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void stopAll() {
        try {
            selectSound.stop();
        } catch (MediaException e) {
            e.printStackTrace();
        }
        try {
            carSound.stop();
        } catch (MediaException e) {
            e.printStackTrace();
        }
        try {
            gameOverSound.stop();
        } catch (MediaException e) {
            e.printStackTrace();
        }
        try {
            pointSound.stop();
        } catch (MediaException e) {
            e.printStackTrace();
        }
        try {
            bangSound.stop();
        } catch (MediaException e) {
            e.printStackTrace();
        }
    }
}
