/*
 * Draws a vertically scrolling page with three blocks of text (about, help, disclaimer) in the
 * area between the top and bottom banners, and passes keys and taps on that page back to the
 * owning MenuCanvas. Each paint call re-wraps all three texts to the current screen width. It then
 * stacks the blocks one below another, starting near the bottom of the screen, and shifts them all
 * up by scrollOffset. The offset grows by one pixel per paint only while the menu is in its
 * options mode, and it returns to zero once the last row has risen near the top. Leaving the page
 * works by changing the menu's mode and selection fields.
 */
package com;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class InfoScreen {

    private int screenHeight;
    private int screenWidth;
    private MenuCanvas menu;
    private int rowIndex;
    private String aboutText;
    private String helpText;
    private String disclaimerText;
    private String[] aboutRows;
    private String[] helpRows;
    private String[] disclaimerRows;
    private Font font;
    private int textY;
    private int helpIndex;
    private int helpY;
    private int disclaimerIndex;
    private int disclaimerY;
    /**
     * Pixels the whole text has moved up. It is package-visible and kept between paints, so the
     * scroll carries on from frame to frame.
     */
    int scrollOffset = 0;

    public InfoScreen(MenuCanvas menu) {
        screenHeight = Common.SCREEN_HEIGHT;
        screenWidth = Common.SCREEN_WIDTH;
        aboutText = "[ABOUT U S] ! ! Tubro Bike !Racer ! Version 1.0. 0 ! B y ! Example Studio";
        helpText = "[ HELP  ] ! ! 1. Launch application by clicking the app ico n. ! 2. Click ok or touch to begi n. ! 3. Click right-left buttons, or swipe on screen to to take turn s. ! 4. Collect coins to make high score and nos to increase speed.";
        disclaimerText = "[ DISCLAIMER  ] ! This is app is just for fun and ententainmen t. !We take no responsibility of the data within.";
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        this.menu = menu;
    }

    public final void paint(Graphics g) {
        screenHeight = Common.SCREEN_HEIGHT;
        screenWidth = Common.SCREEN_WIDTH;
        // Margin of 8% per side, used only when wrapping the help and disclaimer blocks. A width
        // of 240 gives 19, so those rows wrap at 202 pixels, while the about block uses the full
        // width.
        int paddingX = (int) (screenWidth * 0.08);

        aboutRows = Common.Text_Row_Conversion(aboutText, font, screenWidth);
        helpRows = Common.Text_Row_Conversion(helpText, font, screenWidth - (paddingX * 2));
        disclaimerRows = Common.Text_Row_Conversion(disclaimerText, font, screenWidth - (paddingX * 2));

        // Starts the first row 50 pixels above the bottom edge, so at offset 0 the text enters
        // from the lower part of the screen.
        textY = screenHeight - 50;

        g.setColor(255, 255, 255);
        // The clip stops scrolled rows from drawing over either banner strip. It is widened again
        // before the back button is drawn.
        g.setClip(0, MenuCanvas.bannerHeight, screenWidth, screenHeight - 2 * MenuCanvas.bannerHeight);

        for (rowIndex = 0; rowIndex < aboutRows.length; ++rowIndex) {
            g.drawString(aboutRows[rowIndex], screenWidth / 2, textY - scrollOffset, Graphics.TOP | Graphics.HCENTER);
            textY += font.getHeight();
        }

        // After the loop, rowIndex equals the number of about rows, so the gap added here is that
        // count squared: five rows leave 25 extra pixels before the help block.
        helpY = textY + rowIndex * aboutRows.length;

        for (helpIndex = 0; helpIndex < helpRows.length; ++helpIndex) {
            // Only the heading row of each block is centred. Later rows are left-aligned at x = 2.
            if (helpIndex == 0) {
                g.drawString(helpRows[helpIndex], screenWidth / 2, helpY - scrollOffset, Graphics.TOP | Graphics.HCENTER);
            } else {
                g.drawString(helpRows[helpIndex], 2, helpY - scrollOffset, 0);
            }
            helpY += font.getHeight();
        }

        disclaimerY = helpY + helpIndex * helpRows.length;

        for (disclaimerIndex = 0; disclaimerIndex < disclaimerRows.length; ++disclaimerIndex) {
            if (disclaimerIndex == 0) {
                g.drawString(disclaimerRows[disclaimerIndex], screenWidth / 2, disclaimerY - scrollOffset, Graphics.TOP | Graphics.HCENTER);
            } else {
                g.drawString(disclaimerRows[disclaimerIndex], 2, disclaimerY - scrollOffset, 0);
            }
            disclaimerY += font.getHeight();
        }

        // The scroll advances only while the menu reports options mode, so painting this screen in
        // any other mode leaves the text still.
        if (menu.mode == menu.optionsMode) {
            scrollOffset++;
        }
        // restart the scroll once all text has moved past the top
        if (disclaimerY - scrollOffset < 50) {
            // disclaimerY now holds the y just below the last row. Dropping the offset to zero
            // puts the about heading back 50 pixels above the bottom on the next paint.
            scrollOffset = 0;
            textY = screenHeight - 50;
        }

        g.setClip(0, 0, screenWidth, screenHeight);
        menu.paintBackButton(g);
    }

    /**
     * Arrow keys are accepted but do nothing. OK shows the banner ad and then reloads it, and the
     * right soft key leaves the page.
     */
    public final void onKeyPressed(int keyCode) {
        switch (keyCode) {
            case Common.UP_KEY:
                break;
            case Common.DOWN_KEY:
                break;
            case Common.LEFT_KEY:
                break;
            case Common.RIGHT_KEY:
                break;
            case Common.OK_KEY: {
                menu.showBannerAd();
                menu.reloadBannerAd();
                break;
            }
            case Common.RIGHT_SOFT_KEY: {
                returnToMenu();
                break;
            }
        }
    }

    /**
     * Taps are tested in order: the back image's rectangle in the bottom-right corner, then the
     * top banner strip, then the bottom banner strip. The first match wins. The test uses the
     * screen size stored by the constructor or the latest paint.
     */
    public final void onPointerPressed(int x, int y) {
        if (x > screenWidth - MenuCanvas.backImage.getWidth() && y > screenHeight - MenuCanvas.backImage.getHeight()) {
            returnToMenu();
            return;
        }
        if (y < MenuCanvas.bannerHeight && MenuCanvas.bannerEnabled[0]) {
            menu.showBannerAd();
            return;
        }
        if (y >= screenHeight - MenuCanvas.bannerHeight && MenuCanvas.bannerEnabled[1]) {
            menu.reloadBannerAd();
        }
    }

    /**
     * Sends the menu back to its main mode with the play item selected.
     */
    private void returnToMenu() {
        menu.mode = menu.menuMode;
        menu.selection = menu.playItem;
    }
}
