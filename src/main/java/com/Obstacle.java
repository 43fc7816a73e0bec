package com;

import java.util.Random;

import javax.microedition.lcdui.game.Sprite;

public final class Obstacle {

    private int screenHeight = Common.SCREEN_HEIGHT;
    private int screenWidth = Common.SCREEN_WIDTH;
    int lane;
    int yPosition;
    public int[] lanePositions = {
        screenWidth / 2, screenWidth / 4, screenWidth / 8, screenWidth * 3 / 8 + 5
    };
    int cycle = 0;
    private int[] frameSequence = {0,1,2,3,4,5,6,7};
    Sprite sprite;
    public boolean active;

    public Obstacle(RaceScene aThis) {
        super();
        sprite = aThis.nitrousSprite;
        sprite.setFrameSequence(frameSequence);
    }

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

    public static int[] randomDistinctValues(int[] randomvalues) {
        int uITemp;
        int oITemp;
        int iNICounter = 0;
        boolean oNISLoop;
        boolean oNISValid;
        oNISValid = false;
        for (oNISLoop = true; oNISLoop;) {
            uITemp = randomInRange(0, 5);
            oITemp = 0;
            for (; oITemp < randomvalues.length; oITemp++) {
                if (randomvalues[oITemp] != uITemp) {
                    continue;
                }
                oNISValid = true;
                break;
            }

            if (oNISValid) {
                oNISValid = false;
            } else {
                randomvalues[iNICounter] = uITemp;
                iNICounter++;
            }
            if (iNICounter > randomvalues.length - 1) {
                oNISLoop = false;
            }
        }

        return randomvalues;
    }

    public final int[] randomDistinctHeights(int[] randomvalues) {
        int uITemp;
        int oITemp;
        int iNICounter = 0;
        boolean oNISLoop;
        boolean oNISValid;
        oNISValid = false;
        sprite.getHeight();

        sprite.getHeight();
        for (oNISLoop = true; oNISLoop;) {
            uITemp = randomInRange(sprite.getHeight(), screenHeight + screenHeight / 2);
            oITemp = 0;
            for (; oITemp < randomvalues.length; oITemp++) {
                if (randomvalues[oITemp] != uITemp) {
                    continue;
                }
                oNISValid = true;
                break;
            }

            if (oNISValid) {
                oNISValid = false;
            } else {
                randomvalues[iNICounter] = uITemp;
                iNICounter++;
            }
            if (iNICounter > randomvalues.length - 1) {
                oNISLoop = false;
            }
        }


        return randomvalues;
    }

    private static int randomInRange(int oNIOMin, int oNIOMax) {
        Random oNIRand = new Random();
        return oNIOMin + Math.abs(oNIRand.nextInt()) % (oNIOMax - oNIOMin);

    }
}
