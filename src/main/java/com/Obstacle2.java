/*
 * Moves one collectible sprite down the road and respawns it above the screen in a random lane
 * once it passes the bottom edge or is flagged for reset. update moves y down by the race's scale
 * plus bonus. respawn picks a new base x and a negative y, and steps a four-value cycle that paint
 * uses to offset x. The sprite is the race scene's shared pointsSprite, so the frame sequence and
 * position set here apply to that shared object.
 */
package com;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class Obstacle2 {

    private int screenHeight = Common.SCREEN_HEIGHT;
    private int screenWidth = Common.SCREEN_WIDTH;
    Sprite sprite;
   
    private int x;
    private int y;
    private int cycle = 0;
    private int frameSequence[] = {0, 1, 2, 3, 4, 5, 6, 7};

    /**
     * Declared after screenWidth, so field initialisation order lets these entries use the screen
     * width. The array is indexed by cycle, which only takes values 0 to 3.
     */
    private int[] lanePositions = {
        screenWidth / 2,
        screenWidth / 4,
        screenWidth / 8,
        (screenWidth * 3) / 8 + 5
    };

    /**
     * Set by other code to force a respawn on the next update. respawn clears it.
     */
    public boolean reset; // used to reset the position

    public Obstacle2(RaceScene gameScene) {
        sprite = RaceScene.pointsSprite;
        sprite.setFrameSequence(frameSequence);
    }

    public final void respawn(int xPos, int yPos) {

        // The lane values passed in run from 1 to 4, so the base x ends up between 0 and 3 pixels.
        x = xPos - 1;

        // Negative, so the sprite starts yPos pixels above the top edge.
        y = -yPos;

        reset = false;

        // Steps cycle through 1, 2, 3, 0 and round again across respawns.
        if (cycle <= 2) {
            cycle++;
        } else {
            cycle = 0;
        }
    }

    public final void paint(Graphics g) {

        sprite.setPosition(x + lanePositions[cycle], y);

        sprite.paint(g);
    }

    public final void update() {

        y = y + RaceScene.scale + RaceScene.bonus;

        // Both arrays are filled with distinct values, but only the first entry of each is used.
        if (y > screenHeight || reset) {
            int[] lanes = new int[4];
            int[] heights = new int[4];
            lanes = fillRandomLanes(lanes);
            heights = fillRandomHeights(heights);
            respawn(lanes[0], heights[0]);
        }
    }

    /**
     * Draws values from 0 to 4 until every slot holds one not already in the array. Unfilled slots
     * are still 0, so a drawn 0 is always rejected, and a fresh four-slot array ends up as a
     * shuffle of 1 to 4.
     */
    public static int[] fillRandomLanes(int[] lanes) {
        int counter = 0;
        boolean run = true;
        boolean doesExist = false;

        while (run) {
            int tempnumber = randomInRange(0, 5);
            for (int a = 0; a < lanes.length; a++) {
                if (lanes[a] == tempnumber) {
                    doesExist = true;
                    break;
                }
            }
            if (doesExist) {
                doesExist = false;
            } else {
                lanes[counter] = tempnumber;
                counter++;
            }
            if (counter > (lanes.length - 1)) {
                run = false;
            }
        }
        return lanes;
    }

    /**
     * Works the same way as fillRandomLanes, drawing values from the sprite height up to, but not
     * including, one and a half screen heights.
     */
    public final int[] fillRandomHeights(int[] heights) {
        int counter = 0;
        boolean run = true;
        boolean doesExist = false;

        while (run) {
            int tempnumber = randomInRange(sprite.getHeight(), (screenHeight + (screenHeight / 2)));
            for (int a = 0; a < heights.length; a++) {
                if (heights[a] == tempnumber) {
                    doesExist = true;
                    break;
                }
            }
            if (doesExist) {
                doesExist = false;
            } else {
                heights[counter] = tempnumber;
                counter++;
            }
            if (counter > (heights.length - 1)) {
                run = false;
            }
        }
        return heights;
    }

    /**
     * Returns a value in [min, max). max must be greater than min, or the modulo divides by zero.
     * A new Random is created on every call.
     */
    private static int randomInRange(int min, int max) {
        Random r = new Random();
        return min + (Math.abs(r.nextInt()) % (max - min));
    }
}
