/*
 * One scrolling item in a lane. It cuts a scaled four-frame strip into frames, takes its x from
 * Player2.lanePositions and moves down by RaceScene.scale plus RaceScene.bonus on each update.
 * Once it passes the bottom it is placed again above the top at a random lane and height.
 */
package com;

import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Item {

    private int screenHeight = Common.SCREEN_HEIGHT;
    private int screenWidth = Common.SCREEN_WIDTH;
    private int minSide, maxSide;

    int posX, posY;
    Sprite sprite;
    int lane;
    public boolean active;
    public Item(RaceScene notused) {
       
        if (screenWidth < screenHeight) {
            minSide = screenWidth;
            maxSide = screenHeight;
        } else {
            minSide = screenHeight;
            maxSide = screenWidth;
        }
        sprite = createSprite();
    }

    public final void place(int lane, int row) {
        // lane arrives 1-based. posY = -row starts the item row pixels above the top edge, and it
        // starts inactive.
        lane--;
        posX = Player2.lanePositions[lane];
        posY = -row;
        this.lane = lane;
        active = false;
    }

    private Sprite createSprite() {
        try {
            // On a 240x320 screen the width 22.5 truncates to 22 and is rounded down to 20, and
            // the height is 45. The strip is resized to 80x45 and cut into four 20x45 frames.
            int width = (int) (0.09375 * minSide); // (originalWidth*scaleFactor)
            int height = (int) (0.140625 * maxSide);
            if (width % 4 != 0) {
                width -= width % 4;
            }// make width divisible by 4
            int widthMod = width * 4;

            Image image = Common.Resizer(Image.createImage("/images/items.png"), widthMod, height);

            return new Sprite(image, widthMod / 4, height);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public final void update() {
        // Scroll items from top-to-bottom
        posY += (RaceScene.scale + RaceScene.bonus);
        if (posY > screenHeight) {
            place(pickUniqueLanes(new int[4])[0], pickUniqueRows(new int[4])[0]);
        }
    }

    /**
     * Fills checkArr with distinct values from 0 to 4. The array starts zeroed, so 0 already
     * counts as taken, and a fresh four-slot array gets 1 to 4 in random order, matching place's
     * 1-based lanes. The array may hold at most four slots, as only four values are available.
     */
    public static int[] pickUniqueLanes(int[] checkArr) {
        int temp;
        boolean flag = false;
        int i = 0;
        while (true) {
            temp = randomBetween(0, 5);
            for (int j = 0; j < checkArr.length; j++) {
                if (checkArr[j] == temp) {
                    flag = true;
                    break;
                }
            }
            if (flag == true) {
                flag = false;
            } else {
                checkArr[i] = temp;
                i++;
            }
            if (i > checkArr.length - 1) {
                break;
            }
        }
        return checkArr;

    }

    public final int[] pickUniqueRows(int[] checkArr) {
        int temp;
        boolean flag = false;
        int i = 0;
        while (true) {
            // Rows range from the sprite height up to, but not including, one and a half screen
            // heights: 45 to 479 on a 320-high screen. This needs sprite to have been created.
            temp = randomBetween(sprite.getHeight(), screenHeight + screenHeight / 2);
            for (int j = 0; j < checkArr.length; j++) {
                if (checkArr[j] == temp) {
                    flag = true;
                    break;
                }
            }
            if (flag == true) {
                flag = false;
            } else {
                checkArr[i] = temp;
                i++;
            }
            if (i > checkArr.length - 1) {
                break;
            }
        }
        return checkArr;

    }

    private static int randomBetween(int min, int max) {
        // min is inclusive and max is exclusive, so max must exceed min.
        return min + Math.abs((new Random()).nextInt()) % (max - min);
    }
}
