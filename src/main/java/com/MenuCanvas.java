/*
 * Full-screen main menu that scales its images to the screen once, at construction, and paints
 * banners, three menu items, two toggle icons and a privacy link. Key and pointer input both set a
 * selection index and then act on it through activateSelection. Index 0 is the top banner, 1 to 3
 * are the items, 4 and 5 are the vibration and sound toggles, 6 is the privacy link and 7 is the
 * bottom banner. firstItem and lastItem narrow that range when a banner is disabled. In options
 * mode, painting and input go to the InfoScreen overlay. After a size change, only an orientation
 * image is shown and input is ignored.
 */
package com;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class MenuCanvas extends Canvas {

    // <editor-fold defaultstate="collapsed" desc="Variable Declaration and Initialization">
    // Reference to the Midlet instance
    private Midlet midlet;
    // UI font for text display
    private Font linkFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    // Overlay screen for displaying options/info
    private InfoScreen overlay;
    // Background image
    private Image background;
    // Number of menu items
    private int itemCount = 3;
    // Images for highlighted (selected) menu items
    private Image[] selectedItemImages = new Image[itemCount];
    // Images for normal menu items
    private Image[] itemImages = new Image[itemCount];
    // Back button image
    public static Image backImage;
    // Pause button image  
    public static Image pauseImage;
    // Logo image
    public static Image logoImage;
    // Selection highlight image
    public static Image selectImage;
    // Sprite sheet for the sound and vibration toggle icons
    private Sprite toggleSprite;
    // Screen height
    private int screenHeight = Common.SCREEN_HEIGHT;
    // Screen width
    private int screenWidth = Common.SCREEN_WIDTH;
    // Menu mode constant
    public int menuMode = 1;
    // Options mode constant
    public int optionsMode = 2;
    // Current mode (menu or options)
    public int mode = menuMode;
    // Maximum selectable menu item
    private int maxSelection = 6;
    // Index for ad banner at top
    private int adBannerItem = 0;
    // Index for play menu item
    public int playItem = 1;
    // Index for options menu item
    private int optionsItem = 2;
    // Index for exit menu item
    private int exitItem = 3;
    // Index for the left toggle icon, which switches vibration
    private int vibrationToggleItem = 4;
    // Index for the right toggle icon, which switches sound
    private int soundToggleItem = 5;
    // Index for privacy policy menu item
    private int privacyItem = 6;
    // Index for ad banner at bottom (always maxSelection+1)
    private int bottomAdItem = maxSelection + 1;
    // Index of currently selected menu item
    public int selection = 1;
    // X position for menu items
    private int menuX = 0;
    // Y position for first menu item
    private int menuY = 0;
    // Space between menu items
    private int itemSpacing = 5;
    // Number of rows in menu
    private int rowCount = 4;
    // Value representing sound on state
    private int soundOnValue = 1;
    // Value representing sound off state
    private int offValue = 0;
    // Current sound state
    private int soundState = soundOnValue;
    // Value representing vibration on state
    private int vibrationOnValue = 1;
    // Value representing vibration off state
    private int vibrationOffValue = 0;
    // Current vibration state
    private int vibrationState = vibrationOnValue;
    // First selectable menu item
    private int firstItem;
    // Last selectable menu item
    private int lastItem;
    // Height of ad banner areas
    public static int bannerHeight = 50;
    // Tracks which ad banners are enabled
    public static boolean[] bannerEnabled = {true, true,};
    // Menu text items
    private String[][] options = {{"Play", "Options", "Exit"}};
    // Font for menu item text
    private Font itemFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    // Minimum dimension between width and height
    private int minDimension;
    // URL for privacy policy
    private String privacyPolicyUrl = "http://www.studio.example/privacy-policy";
    // Flag indicating if screen size matches expected dimensions
    private boolean sizeMatches;
    // </editor-fold>
    
    protected final void sizeChanged(int width, int height) {
        // The size captured in the constructor is the only accepted one; any other size makes
        // paint show the orientation image and makes the key and pointer handlers do nothing.
        if (width == screenWidth && height == screenHeight) {
            sizeMatches = true;
        } else {
            sizeMatches = false;
        }
    }
    
    /**
     * Puts the selection back on Play and syncs both toggle icons with Settings. bannerHeight is
     * static, so the 35 or 50 chosen here also applies to the overlay's scroll offset and to the
     * hit tests.
     */
    public final void refreshSettings() {
        selection = 1;
        if (Settings.isSoundEnabled()) {
            soundState = (soundOnValue);
        } else {
            soundState = (offValue);
        }
        if (Settings.isVibrationEnabled()) {
            vibrationState = (vibrationOnValue);
        } else {
            vibrationState = (offValue);
        }
        if (screenHeight <= 240) {
            bannerHeight = 35;
        } else {
            bannerHeight = 50;
        }
        
    }
    
    /**
     * Each image is scaled to fractions of the screen; on 240×320 the back and pause buttons
     * become 50×30 and each menu item 120×40. Item files are numbered from 1, with an "s" suffix
     * for the highlighted copy. An IOException skips the loads after it, and those fields stay
     * null.
     */
    private void loadImages() {
        try {
            background = Common.Resizer(Image.createImage("/images/menu_bg.png"), screenWidth, screenHeight);
            backImage = Common.Resizer(Image.createImage("/images/back.png"), (int) (screenWidth * 0.2083333333333334), (int) (screenHeight * 0.09375));
            pauseImage = Common.Resizer(Image.createImage("/images/pause.png"), (int) (screenWidth * 0.2083333333333334), (int) (screenHeight * 0.09375));
            logoImage = Common.Resizer(Image.createImage("/images/logo.png"), screenWidth, 50);
            
            // The highlight bar spans the full width and is 1% of the screen height tall, for
            // example 3 pixels on a 320-pixel screen.
            selectImage = Common.Resizer(Image.createImage("/images/select.png"), screenWidth, (int) (screenHeight * 0.01));
            toggleSprite = createToggleSprite();
            for (int i = 0; i < itemCount; ++i) {
                itemImages[i] = Common.Resizer(Image.createImage(new StringBuffer().append("/images/mainmenu").append(i + 1).append(".png").toString()), (int) (screenWidth * 0.5), (int) (screenHeight * 0.125));
            }
            for (int i = 0; i < itemCount; ++i) {
                selectedItemImages[i] = Common.Resizer(Image.createImage(new StringBuffer().append("/images/mainmenu").append(i + 1).append("s.png").toString()), (int) (screenWidth * 0.5), (int) (screenHeight * 0.125));
            }
            
        } catch (IOException exception) {
            exception.printStackTrace();
        }
    }
    
    /**
     * Builds a 4×2 sheet of square frames: frames 0 to 3 are vibration icons and 4 to 7 are sound
     * icons. For a shorter side of 240, 240×0.208 gives 49, which is rounded down to the even 48,
     * so the sheet is 192×96 with 48×48 frames. Any failure returns null.
     */
    private Sprite createToggleSprite() {
        try {
            int spriteSize = (int) (minDimension * 0.208);
            if (spriteSize % 2 != 0) {
                spriteSize = spriteSize - spriteSize % 2;
            }
            int frameWidth = spriteSize << 2;
            int frameHeight = spriteSize << 1;
            Image spriteSheet = Common.Resizer(Image.createImage("/images/profile.png"), frameWidth, frameHeight);
            return new Sprite(spriteSheet, frameWidth / 4, frameHeight / 2);
        } catch (Exception exception) {
            System.out.println("SPRITE ERROR");
            return null;
        }
    }
    
    protected final void paint(Graphics g) {
        if (!sizeMatches) {
            g.drawImage(SplashCanvas.orientationImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            return;
        }
        g.setColor(0xffffff);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.drawImage(background, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
        
        // The top banner is bottom-anchored at bannerHeight so that it fills the strip above that
        // line. The bottom banner is top-anchored at screenHeight - bannerHeight. The ad image is
        // used when present, and the logo otherwise.
        if (Midlet.adImgV != null) {
            g.drawImage(Midlet.adImgV, 0, bannerHeight, Graphics.BOTTOM | Graphics.LEFT);
        } else {
            g.drawImage(logoImage, 0, bannerHeight, Graphics.BOTTOM | Graphics.LEFT);
        }
        if (Midlet.adImgV != null) {
            g.drawImage(Midlet.adImgV, 0, screenHeight - bannerHeight, Graphics.TOP | Graphics.LEFT);
        } else {
            g.drawImage(logoImage, 0, screenHeight - bannerHeight, Graphics.TOP | Graphics.LEFT);
        }
        // The highlight bar is drawn along the inner edge of whichever banner is selected.
        if (selection == adBannerItem) {
            g.drawImage(selectImage, 0, bannerHeight, Graphics.TOP | Graphics.LEFT);
        } else if (selection == bottomAdItem) {
            g.drawImage(selectImage, 0, screenHeight - bannerHeight, Graphics.BOTTOM | Graphics.LEFT);
        }
        if (mode == optionsMode) {
            paintBackButton(g);
        }
        // Items are centred on menuX and stacked down from menuY. After the loop, y sits just
        // below the third item, which is where both toggles are drawn.
        if (mode == menuMode) {
            int x = menuX;
            int y = menuY;
            for (int i = 0; i < itemCount; ++i) {
                if (selection == (i + 1)) {
                    g.drawImage(selectedItemImages[i], x, y, Graphics.TOP | Graphics.HCENTER);
                } else {
                    g.drawImage(itemImages[i], x, y, Graphics.TOP | Graphics.HCENTER);
                }
                g.setFont(itemFont);
                g.setColor(25, 25, 25);
                // The highlighted image sets the step; both images of an item are scaled to the
                // same size, so either would give the same spacing.
                y += itemSpacing + selectedItemImages[i].getHeight();
            }
            // Vibration frames are 0 for on, 1 for off, and 2 and 3 for the same states when
            // highlighted. The sound icon at the right edge uses frames 4 to 7 in the same
            // pattern.
            if (selection == vibrationToggleItem) {
                if (vibrationState == vibrationOnValue) {
                    toggleSprite.setFrame(2);
                    toggleSprite.setPosition(0, y);
                    toggleSprite.paint(g);
                } else {
                    toggleSprite.setFrame(3);
                    toggleSprite.setPosition(0, y);
                    toggleSprite.paint(g);
                }
            } else {
                if (vibrationState == vibrationOnValue) {
                    toggleSprite.setFrame(0);
                    toggleSprite.setPosition(0, y);
                    toggleSprite.paint(g);
                } else {
                    toggleSprite.setFrame(1);
                    toggleSprite.setPosition(0, y);
                    toggleSprite.paint(g);
                }
            }
            if (selection == soundToggleItem) {
                if (soundState == soundOnValue) {
                    toggleSprite.setFrame(6);
                    toggleSprite.setPosition((screenWidth - toggleSprite.getWidth()), y);
                    toggleSprite.paint(g);
                } else {
                    toggleSprite.setFrame(7);
                    toggleSprite.setPosition((screenWidth - toggleSprite.getWidth()), y);
                    toggleSprite.paint(g);
                }
            } else {
                if (soundState == soundOnValue) {
                    toggleSprite.setFrame(4);
                    toggleSprite.setPosition((screenWidth - toggleSprite.getWidth()), y);
                    toggleSprite.paint(g);
                } else {
                    toggleSprite.setFrame(5);
                    toggleSprite.setPosition((screenWidth - toggleSprite.getWidth()), y);
                    toggleSprite.paint(g);
                }
            }
            // The link's top sits one linkFont height plus 5 pixels above the bottom banner. It is
            // white when selected and dark blue otherwise; the pointer hit test uses the same
            // band.
            if (selection == privacyItem) {
                g.setColor(0xffffff);
                g.drawString("Privacy Policy", (screenWidth / 2), (screenHeight - bannerHeight) - linkFont.getHeight() - 5, Graphics.TOP | Graphics.HCENTER);
            } else {
                g.setColor(0x000099);
                g.drawString("Privacy Policy", (screenWidth / 2), (screenHeight - bannerHeight) - linkFont.getHeight() - 5, Graphics.TOP | Graphics.HCENTER);
            }
            g.setColor(0xffffff);
        }
        if (mode == optionsMode) {
            overlay.paint(g);
        }
    }
    
    public final void paintBackButton(Graphics g) {
        // Anchored top-right at x = screenWidth, with y chosen so that the button's bottom edge
        // meets the bottom of the screen.
        g.drawImage(backImage, screenWidth, screenHeight - backImage.getHeight(), Graphics.TOP | Graphics.RIGHT);
    }
    
    public final void repaintNow() {
        // serviceRepaints blocks until the queued paint has run, so the screen is current when
        // this method returns.
        repaint();
        serviceRepaints();
    }
    
    /**
     * Every key plays the click sound. Up and down wrap between firstItem and lastItem; with both
     * banners enabled, down from 7 goes to 0 and up from 0 goes to 7. Left, right and right soft
     * key do nothing in menu mode.
     */
    protected final void keyPressed(int keyCode) {
        if (sizeMatches) {
            midlet.objsound.playSound(1);
            if (mode == menuMode) {
                switch (keyCode) {
                    case Common.RIGHT_SOFT_KEY:
                    case Common.RIGHT_KEY:
                    case Common.LEFT_KEY:
                        break;
                    case Common.DOWN_KEY:
                        ++selection;
                        if (selection > lastItem) {
                            selection = firstItem;
                        }
                        System.out.println(new StringBuffer().append("CurrentSelection").append(selection).toString());
                        break;
                    case Common.UP_KEY:
                        --selection;
                        if (selection < firstItem) {
                            selection = lastItem;
                        }
                        break;
                    case Common.OK_KEY:
                        activateSelection();
                        break;
                    default:
                }
            } else if (mode == optionsMode) {
                overlay.onKeyPressed(keyCode);
            }
        }
    }
    
    protected final void keyReleased(int keyCode) {
    }
    
    /**
     * Vibrates, then acts on the current index. Both toggles flip the global Settings value and
     * then re-read it into the local icon state. Any exception from the privacy platformRequest is
     * caught and only printed.
     */
    private void activateSelection() {
        midlet.objsound.vibrate(20);
        if (selection == adBannerItem) {
            showBannerAd();
        } else if (selection == playItem) {
            midlet.startGame();
        } else if (selection == optionsItem) {
            // Starting the overlay's scroll at bannerHeight places its content below the top
            // banner.
            mode = optionsMode;
            overlay.scrollOffset = bannerHeight;
        } else if (selection == exitItem) {
            midlet.exitApp();
        } else if (selection == soundToggleItem) {
            Settings.toggleSound();
            System.out.println(Settings.isSoundEnabled());
            if (Settings.isSoundEnabled()) {
                soundState = (soundOnValue);
            } else {
                soundState = (offValue);
            }
        } else if (selection == vibrationToggleItem) {
            Settings.toggleVibration();
            if (Settings.isVibrationEnabled()) {
                vibrationState = (vibrationOnValue);
            } else {
                vibrationState = (offValue);
            }
        } else if (selection == privacyItem) {
            try {
                midlet.platformRequest(privacyPolicyUrl);
            } catch (Exception exception) {
                System.out.println("Add");
            }
        }
        // The bottom banner has its own check because index 7 matches none of the branches above.
        if (selection == bottomAdItem) {
            reloadBannerAd();
        }
    }
    
    public final void showBannerAd() {
        // Calls b() on the banner object only when its a_25 flag is true; reloadBannerAd does
        // exactly the same.
        if (midlet.vservAdBanner.a_25) {
            midlet.vservAdBanner.b();
        }
    }
    
    public final void reloadBannerAd() {
        if (midlet.vservAdBanner.a_25) {
            midlet.vservAdBanner.b();
        }
    }
    
    protected final void pointerPressed(int x, int y) {
        // A press gives only sound and vibration feedback; the selection changes on release.
        if (sizeMatches) {
            midlet.objsound.vibrate(20);
            midlet.objsound.playSound(1);
        }
    }
    
    protected final void pointerReleased(int x, int y) {
        if (sizeMatches) {
            if (mode == menuMode) {
                // Hit tests run in this order: the privacy link band between the two toggles, the
                // top banner, the bottom banner, the item column and then the toggle row. Each hit
                // sets selection and calls keyPressed(OK_KEY), so it takes the same path as the
                // keypad, click sound included.
                if ((y >= (screenHeight - (bannerHeight)) - linkFont.getHeight() - 5) && (y < screenHeight - bannerHeight) && (x > toggleSprite.getWidth()) && (x < (screenWidth - toggleSprite.getWidth()))) {
                    System.out.println("HyperLink");
                    selection = privacyItem;
                    keyPressed(Common.OK_KEY);
                } else if ((y < (bannerHeight)) && bannerEnabled[adBannerItem]) {
                    selection = adBannerItem;
                    keyPressed(Common.OK_KEY);
                } else if ((y >= (screenHeight - (bannerHeight))) && bannerEnabled[1]) {
                    // This branch requires bannerEnabled[1], and in that case lastItem is the
                    // bottom banner index 7.
                    selection = lastItem;
                    keyPressed(Common.OK_KEY);
                } else {
                    if ((x > ((screenWidth - selectedItemImages[0].getWidth()) / 2)) && (x < ((screenWidth + selectedItemImages[0].getWidth()) / 2))) {
                        int option = 0;
                        // The row number comes from the height of one item plus the spacing. With
                        // menuY 73, items 40 tall and spacing 5, a tap at y = 130 gives 57 / 45 +
                        // 1 = 2, which is Options.
                        option = (y - menuY) / (selectedItemImages[0].getHeight() + itemSpacing) + 1;
                        if ((option > 0) && (option <= itemCount)) {
                            selection = option;
                            keyPressed(Common.OK_KEY);
                        }
                    } else if (y > (menuY + itemCount * selectedItemImages[0].getHeight())) {
                        // The toggle row spans 1.5 toggle heights below the items; with menuY 73,
                        // items 40 tall and 48-pixel toggles, that is y from 194 to 264.
                        if (y < ((menuY + toggleSprite.getHeight() + toggleSprite.getHeight() / 2) + itemCount * selectedItemImages[0].getHeight())) {
                            if (x < toggleSprite.getWidth()) {
                                selection = vibrationToggleItem;
                                keyPressed(Common.OK_KEY);
                            } else if (x > (screenWidth - toggleSprite.getWidth())) {
                                selection = soundToggleItem;
                                keyPressed(Common.OK_KEY);
                            }
                        }
                    }
                }
            } else if (mode == optionsMode) {
                overlay.onPointerPressed(x, y);
            }
        }
    }
    
    protected final void hideNotify() {
        super.hideNotify();
    }
    
    /**
     * The order matters here. The size is stored in Common first, minDimension must exist before
     * loadImages builds the toggle sprite, and loadImages must run before menuY reads an item's
     * height.
     */
    public MenuCanvas(Midlet midlet) {
        setFullScreenMode(true);
        this.midlet = midlet;
        screenWidth = getWidth();
        screenHeight = getHeight();
        Common.SCREEN_WIDTH = screenWidth;
        Common.SCREEN_HEIGHT = screenHeight;
        sizeMatches = true;
        minDimension = (screenWidth < screenHeight) ? screenWidth : screenHeight;
        overlay = new InfoScreen(MenuCanvas.this);
        loadImages();
        menuX = screenWidth / 2;
        // Centres a block of rowCount rows. On a 320-pixel screen with 40-pixel items, 160 - (4×40
        // + 3×5) / 2 = 160 - 87 = 73.
        menuY = (screenHeight / 2) - (selectedItemImages[0].getHeight() * rowCount + itemSpacing * (rowCount - 1)) / 2;
        // With both banners enabled, selection runs from 0 to 7; without them it runs from 1 to 6.
        firstItem = (bannerEnabled[0]) ? 0 : 1;
        lastItem = (bannerEnabled[1]) ? maxSelection + 1 : maxSelection;
        if (Common.SCREEN_HEIGHT < 220) {
            itemFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
        } else {
            itemFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
        }
    }
}
