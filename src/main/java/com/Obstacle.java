/*
 * Moves one obstacle down the track on the nitrous sprite taken from RaceScene and respawns it
 * above the screen once it has fallen far enough. Each advance adds the current speed and NOS
 * bonus to the obstacle's y position. Past three screen heights, advance picks random distinct
 * lanes and heights and calls spawn with the first of each. spawn turns a 1-based lane into an x
 * offset from Player2.laneOffsets.
 */
package com;

import java.util.Random;

import javax.microedition.lcdui.game.Sprite;

public final class Obstacle {

    private int screenHeight = Common.SCREEN_HEIGHT;
    private int screenWidth = Common.SCREEN_WIDTH;
    int lane;
    int yPosition;
    /**
     * Computed from the screen width when the object is built; at 240 wide this gives 120, 60, 30
     * and 95.
     */
    public int[] lanePositions = {
        screenWidth / 2, screenWidth / 4, screenWidth / 8, screenWidth * 3 / 8 + 5
    };
    int cycle = 0;
    private int[] frameSequence = {0,1,2,3,4,5,6,7};
    Sprite sprite;
    public boolean active;

    public Obstacle(RaceScene gameScene) {
        super();
        // The Sprite object is shared with RaceScene, so setting the 8-frame sequence here affects
        // every user of that sprite.
        sprite = RaceScene.nitrousSprite;
        sprite.setFrameSequence(frameSequence);
    }

    /**
     * Lane is 1-based and is converted to an index. The height is negated so the obstacle starts
     * above the top edge. cycle counts 0, 1, 2, 3 and then wraps to 0.
     */
    public final void spawn(int lane, int yPosition) {
        active = false;
        lane--;
        this.yPosition = -yPosition;
        this.lane = Player2.laneOffsets[lane];

        if (cycle > 2) {
            cycle = 0;
        } else {
            cycle++;
        }
    }

    public final void advance() {
    

        yPosition = yPosition + RaceScene.scale + RaceScene.bonus;
   
      
        if (yPosition > 3*screenHeight) {
            int[] lanes = new int[4];
            int[] yPositions = new int[4];
            lanes = randomDistinctValues(lanes);
            yPositions = randomDistinctHeights(yPositions);
            spawn(lanes[0], yPositions[0]);


        }
    }

    /**
     * Draws from 0 to 4 until every slot holds a distinct value. The array starts filled with
     * zeros, so a drawn 0 always counts as present; with 4 slots the result is 1 to 4 in random
     * order.
     */
    public static int[] randomDistinctValues(int[] randomvalues) {
        int tempnumber;
        int a;
        int counter = 0;
        boolean run;
        boolean doesExist;
        doesExist = false;
        for (run = true; run;) {
            tempnumber = randomInRange(0, 5);
            a = 0;
            for (; a < randomvalues.length; a++) {
                if (randomvalues[a] != tempnumber) {
                    continue;
                }
                doesExist = true;
                break;
            }

            if (doesExist) {
                doesExist = false;
            } else {
                randomvalues[counter] = tempnumber;
                counter++;
            }
            if (counter > randomvalues.length - 1) {
                run = false;
            }
        }

        return randomvalues;
    }

    /**
     * Uses the same distinct-fill loop as randomDistinctValues, over heights from the sprite
     * height up to 1.5 screen heights minus one.
     */
    public final int[] randomDistinctHeights(int[] randomvalues) {
        int tempnumber;
        int a;
        int counter = 0;
        boolean run;
        boolean doesExist;
        doesExist = false;
        for (run = true; run;) {
            tempnumber = randomInRange(sprite.getHeight(), screenHeight + screenHeight / 2);
            a = 0;
            for (; a < randomvalues.length; a++) {
                if (randomvalues[a] != tempnumber) {
                    continue;
                }
                doesExist = true;
                break;
            }

            if (doesExist) {
                doesExist = false;
            } else {
                randomvalues[counter] = tempnumber;
                counter++;
            }
            if (counter > randomvalues.length - 1) {
                run = false;
            }
        }


        return randomvalues;
    }

    /**
     * Returns a value from min to max - 1, and max must exceed min. A new Random is created on
     * each call.
     */
    private static int randomInRange(int min, int max) {
        Random r = new Random();
        return min + Math.abs(r.nextInt()) % (max - min);

    }
}
