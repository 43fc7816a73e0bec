/*
 * Runs once per timer tick to drive a race scene. While GameScreen.state is RUNNING it resets
 * objects on every tick, steps animation frames on a slower cadence, may raise RaceScene.scale on
 * each beat, and counts down the NOS boost through statics shared with Player2 and RaceScene. In
 * GAME_OVER it animates the player and periodically stops all sounds. Each interval is a tick
 * count: milliseconds divided by game.tickPeriod.
 */
package com;

import java.util.TimerTask;

/**
 * The central timer task used for gameplay.
 */
final class GameTimerTask extends TimerTask {

    private RaceScene game;
    private int beatCounter = 0;
    private int soundCounter = 0;
    private int refreshCounter = 0;
    private int beatInterval;
    private int soundInterval;
    private int refreshInterval;
    static int timeLimit;

    // Counts NOS ticks; the NOS bar shrinks every second tick
    private int halfCounter;

    /**
     * Creates a new GameTimerTask instance for the given race scene.
     *
     * @param game the race scene driven by this task
     */
    GameTimerTask(RaceScene game) {
        this.game = game;
        // With a tickPeriod of 50 ms, beats fire every 10 ticks, sounds stop every 15 ticks,
        // frames advance every 6 ticks and a NOS boost lasts 40 ticks.
        beatInterval = 500 / game.tickPeriod;
        soundInterval = (15 * 50) / game.tickPeriod; 
        refreshInterval = 300 / game.tickPeriod;
        timeLimit = 2000 / game.tickPeriod;
        halfCounter = 0;      
    }

    public final void run() {

        if (GameScreen.state == GameScreen.RUNNING) {

            beatCounter++;
            if (beatCounter == beatInterval) {
                beatCounter = 0;
               
                    // Scale rises only on a beat tick, and only when the score at that moment is a
                    // multiple of 100.
                    if (RaceScene.score % 100 == 0) {
                        RaceScene.scale++;
                    }
                
            }
            game.resetObjects();
            refreshCounter++;
            if (refreshCounter >= refreshInterval) {
                refreshCounter = 0;
                game.advanceFrames();
            }
            // NOS bar
            if (Player2.nosState == 2) {
                RaceScene.bonus = 1;
                RaceScene.nosCount++;
                halfCounter++;
                // The bar loses one unit every second tick, so a 40-tick boost shrinks it by 20.
                if (( halfCounter % 2) == 0) {
                    halfCounter = 0;
                    RaceScene.nosBarWidth--;
                }
                // Once nosCount reaches the shared timeLimit, the boost ends: the NOS state falls
                // back to 1 and the speed bonus is cleared.
                if (RaceScene.nosCount >= timeLimit) {
                    RaceScene.nosCount = 0;
                    Player2.nosState = 1;
                    RaceScene.bonus = 0;
                }
            }
        }

        if (GameScreen.state == GameScreen.GAME_OVER) {
         
            game.player.animateGameOver();

            soundCounter++;
            if (soundInterval == soundCounter) {
                soundCounter = 0;
                game.canvas.midlet.objsound.stopAll();
            }
        }


    }
}
