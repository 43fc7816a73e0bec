package com;

import java.util.TimerTask;

public final class AdTimerTask extends TimerTask {

    private SplashCanvas loadingScreen;
    private MenuCanvas menuScreen;
    private GameScreen gameScreen;
    private int billboardTicks = 0;
    private Midlet midlet;
    private int requestTicks = 5;
    private int requestInterval;
    private int billboardInterval;

    public AdTimerTask(Midlet targetMidlet, SplashCanvas loadingScreen, MenuCanvas menuScreen, GameScreen gameScreen) {
        this.loadingScreen = loadingScreen;
        this.menuScreen = menuScreen;
        this.gameScreen = gameScreen;
        midlet = targetMidlet;
        // With AppTimerSpeed 50 this is 240 ticks, or 12 s at a 50 ms period, and the billboard
        // interval is 1800 ticks, or 90 s.
        requestInterval = 12000 / Midlet.AppTimerSpeed;
        billboardInterval = (1 * 30 * 3000) / Midlet.AppTimerSpeed;

    }

    public final void run() {
        loadingScreen.repaint();
        loadingScreen.serviceRepaints();
        menuScreen.repaintNow();
        gameScreen.refresh();

        requestTicks++;

        // The count starts at 5, so the first request comes 235 ticks in.
        if (requestInterval == requestTicks) {
            requestTicks = 0;
            midlet.VadRequest();
        }

        if(Midlet.billboardsEnabled)
        {
            billboardTicks++;
            if ((billboardTicks >= billboardInterval) && (Midlet.AD_STATE == Midlet.First_AD)) {
                // The count resets before the roll, so a failed roll waits a full interval before
                // the next try.
                billboardTicks = 0;
                 if (Common.toDo_OVI()) {
                    showBillboard();
                }
            }
            if ((billboardTicks >= billboardInterval) && (Midlet.AD_STATE == Midlet.Second_AD)) {
                billboardTicks = 0;
                if (Common.toDo_OVI()) {
                    showBillboard();
                }
            }
        }


    }

    private void showBillboard() {
        midlet.showMidBillboard();
        Midlet.AD_STATE = Midlet.Second_AD;
        billboardInterval = (2 * 30 * 3000) / Midlet.AppTimerSpeed;
    }
}
