/*
 * Splash screen that shows a centred logo for the first half of its run and a full-screen splash
 * image for the second half, then switches to the menu. It records the screen size in Common and
 * builds the static orientation image that MenuCanvas also draws. Each paint call advances the
 * elapsed count, so the timing follows how often paint runs.
 */
package com;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas {

    private Midlet midlet;
    private int screenHeight = Common.SCREEN_HEIGHT;
    private int screenWidth = Common.SCREEN_WIDTH;
    private Image splashImage;
    private Image logoImage;
    private int splashDuration = 8;
    private int elapsed = 0;
    public static Image orientationImage;
    private boolean sizeMatches;

    protected final void sizeChanged(int width, int height) {
        // Only the size captured in the constructor is accepted; any other size shows the
        // orientation image instead.
        if (width == screenWidth && height == screenHeight) {
            sizeMatches = true;
        } else {
            sizeMatches = false;
        }
    }

    public SplashCanvas(Midlet midlet) {
        setFullScreenMode(true);
        this.midlet = midlet;
        sizeMatches = true;
        Common.SCREEN_WIDTH = screenWidth = getWidth();
        Common.SCREEN_HEIGHT = screenHeight = getHeight();
        try {
            splashImage = Common.Resizer(Image.createImage("/images/splash_page.png"), screenWidth, screenHeight);
            logoImage = Common.Resizer(Image.createImage("/images/logo.png"), screenWidth - screenWidth / 4, 50);
        } catch (Exception exception) {
            System.out.println("SPLASH SCREEN RESOURCE ERROR");
        }
        try {

            // Width and height are swapped so that the image fits the screen when the device is
            // held the other way.
            orientationImage = Common.Resizer(Image.createImage("/images/orientation.png"), screenHeight, screenWidth);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

    }

    public final void paint(Graphics graphics) {
        graphics.setColor(255, 255, 255);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        if (!sizeMatches) {
            graphics.drawImage(orientationImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            return;
        }
        // With an AppTimerSpeed of 100, 1000 / 100 × 8 / 2 gives 40 paints of the logo. The splash
        // image follows until 80, and then the menu is shown.
        if (elapsed < 1000 / Midlet.AppTimerSpeed * splashDuration / 2) {
            graphics.setColor(25, 25, 25);
            graphics.drawImage(logoImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
        } else {
            graphics.drawImage(splashImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
        }

        if (elapsed < 1000 / Midlet.AppTimerSpeed * splashDuration) {
            elapsed++;
        } else {
            midlet.showMenu();
        }

    }

}
