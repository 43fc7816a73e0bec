/*
 * Draws the road as two stacked copies of road.png, each scaled to two thirds of the screen width
 * by the full height (160x320 on a 240x320 screen). Each scroll moves them down by RaceScene.scale
 * + 1.
 */
package com;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Road {

    private int screenHeight = Common.SCREEN_HEIGHT;
    private int screenWidth = Common.SCREEN_WIDTH;
    public Sprite[] roadSprites;
    /**
     * These are never set here, so two-element arrays must be assigned before paint or scroll is
     * called.
     */
    int roadX[], roadY[];

    public Road(RaceScene notused) {
        initSprites();
    }

    private void initSprites() {
        roadSprites = new Sprite[2];
        for (int i = 0; i < roadSprites.length; i++) {
            roadSprites[i] = createRoadSprite();
        }
    }

    private Sprite createRoadSprite() {
        try {
            Image image = Common.Resizer(Image.createImage("/images/road.png"), screenWidth - (screenWidth / 3), screenHeight);
            return new Sprite(image, screenWidth - (screenWidth / 3), screenHeight);
        } catch (Exception e) {
            return null;
        }
    }

    public final void paint(Graphics g) {
        for (int i = 0; i < roadSprites.length; i++) {
            roadSprites[i].setFrame(0);
            roadSprites[i].setPosition(roadX[i], roadY[i]);
            roadSprites[i].paint(g);
        }

    }

    public final void scroll() {
        for (int i = 0; i < roadSprites.length; i++) {
            roadY[i] += (RaceScene.scale + 1);
            // Once the first copy reaches the bottom, the pair is restacked at x 0: the first at y
            // 0 and the second one sprite height above it, at -320 for a 320-high sprite.
            if (roadY[0] >= screenHeight) {
                int instanceY = 0;
                for (int j = 0; j < roadSprites.length; j++) {
                    roadY[j] = instanceY;
                    instanceY -= roadSprites[i].getHeight();
                    roadX[j] = 0;
                }
            }

        }

    }
}
