/*
 * Drives the screens and the ads. It builds the splash, menu and game screens and starts one timer
 * whose AdTimerTask refreshes them every AppTimerSpeed ms. Billboards are requested at launch,
 * mid-session and exit, and banners are fetched with their image or text cached in adImgV or
 * strAdVser. AdTimerTask reads the static fields AD_STATE, billboardsEnabled and AppTimerSpeed.
 */
package com;

import java.util.Hashtable;
import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.AdBanner;
import unnamed.AdLifecycleListener;
import unnamed.AdListener;
import unnamed.AppAdRequest;
import unnamed.BillboardRequest;

public class Midlet extends MIDlet
        implements AdListener, AdLifecycleListener {

    private Timer timer;
    private SplashCanvas splashScreen;
    private MenuCanvas menuScreen;
    private GameScreen gameScreen;
    /**
     * The timer period in milliseconds. AdTimerTask divides by it to turn durations into ticks, so
     * it must not be zero.
     */
    public static int AppTimerSpeed = 50;
    public Displayable vservDisplayableMidWrapper;
    public AdBanner vservAdBanner;
    private String appId = "YOUR_APP_ID";
    private String zoneId = "YOUR_ZONE_ID";
    public static Image adImgV;
    public String strAdVser;
    public SoundManager objsound;
    public static final int LOADING_SCREEN = 0;
    public static final int MENU_SCREEN = 1;
    public static final int GAME_SCREEN = 2;
    public static int CURRENT_SCREEN = LOADING_SCREEN;
    public static final int First_AD = 1;
    public static final int Second_AD = 2;
    /**
     * Holds First_AD until the first mid-session billboard, then Second_AD, at which point
     * AdTimerTask doubles its billboard interval.
     */
    public static int AD_STATE = First_AD;
    public static boolean billboardsEnabled = true;

    public Midlet() {
    }

    public void startApp() {

        Hashtable hashTableMandatoryMid = new Hashtable();
        hashTableMandatoryMid.put("zoneId", zoneId);
        hashTableMandatoryMid.put("showAt", "start");
        hashTableMandatoryMid.put("viewMandatory", "false");
        hashTableMandatoryMid.put("proceedTime", "30");
        new BillboardRequest(this, hashTableMandatoryMid);

    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    public void showMenu() {
        CURRENT_SCREEN = MENU_SCREEN;
        objsound.stopAll();
        menuScreen.refreshSettings();
        Display.getDisplay(this).setCurrent(menuScreen);
    }

    public void startGame() {
        CURRENT_SCREEN = GAME_SCREEN;
        gameScreen.startGame();
        Display.getDisplay(this).setCurrent(gameScreen);
    }

    public void resumeMainApp() {
        // vservDisplayableMidWrapper is assigned only in showMidBillboard, so this returns to the
        // screen that was current when that billboard was requested.
        Display.getDisplay(this).setCurrent(vservDisplayableMidWrapper);
    }

    public void vservAdReceived(Object placeHolder) {
        // Only image and text ads are cached; each new one replaces the previous ad of its type,
        // and other types are ignored.
        if (((AdBanner) placeHolder).getAdType().equals("image")) {
            adImgV = (Image) ((AdBanner) placeHolder).getAdContent();
        } else if (((AdBanner) placeHolder).getAdType().equals("text")) {
            strAdVser = (String) ((AdBanner) placeHolder).getAdContent();
        }
    }

    public void vservAdFailed(Object placeHolder) {
    }

    public void VadRequest() {
        vservAdBanner = new AdBanner(this);
        vservAdBanner.requestAd();
    }

    public void constructorMainApp() {
        splashScreen = new SplashCanvas(this);
        menuScreen = new MenuCanvas(this);
        gameScreen = new GameScreen(this);
        objsound = new SoundManager(this);


        // The null check stops a repeat call from scheduling a second task; the task first runs
        // after 10 ms.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new AdTimerTask(this, splashScreen, menuScreen, gameScreen), 10, AppTimerSpeed);
        }
    }

    public void startMainApp() {
        CURRENT_SCREEN = LOADING_SCREEN;
        AD_STATE = First_AD;
        Display.getDisplay(this).setCurrent(splashScreen);

        Hashtable hashTableBanner = new Hashtable();
        hashTableBanner.put("appId", appId);
        new AppAdRequest(this, hashTableBanner);

        // A first banner is fetched at once, and later ones come from AdTimerTask through
        // VadRequest.
        vservAdBanner = new AdBanner(this);
        vservAdBanner.requestAd();
    }

    public void showMidBillboard() {
        // Pauses the game before the billboard appears and records the current screen for
        // resumeMainApp.
        GameScreen.state = GameScreen.PAUSED;
        if (CURRENT_SCREEN == MENU_SCREEN) {
            vservDisplayableMidWrapper = menuScreen;
        } else if (CURRENT_SCREEN == GAME_SCREEN) {
            vservDisplayableMidWrapper = gameScreen;
        } else if (CURRENT_SCREEN == LOADING_SCREEN) {
            vservDisplayableMidWrapper = splashScreen;
        }
        Hashtable hashTableMandatoryMid = new Hashtable();
        hashTableMandatoryMid.put("zoneId", zoneId);
        hashTableMandatoryMid.put("showAt", "mid");
        hashTableMandatoryMid.put("viewMandatory", "false");
        hashTableMandatoryMid.put("proceedTime", "15");
        new BillboardRequest(this, hashTableMandatoryMid);

    }

    public void exitApp() {
        // destroyApp does nothing here, so the exit billboard request is this method's only
        // effect.
        destroyApp(true);
        Hashtable hashTableMandatoryExit = new Hashtable();
        hashTableMandatoryExit.put("zoneId", zoneId);
        hashTableMandatoryExit.put("showAt", "end");
        hashTableMandatoryExit.put("viewMandatory", "false");
        hashTableMandatoryExit.put("proceedTime", "30");
        new BillboardRequest(this, hashTableMandatoryExit);
    }
}
