package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.Device;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEDeviceDisplay;

import unnamed.AdBanner;

/** Runs the game in MicroEmulator's Headless phone, one game a test JVM, and plays it as a player does. */
final class Phone {

    /**
     * Field names in SoundManager; start() swaps each for a spy by these names.
     */
    static final String[] SOUNDS = {"selectSound", "carSound", "gameOverSound", "pointSound", "bangSound"};
    /** The sounds the game started, by their SoundManager names, and the vibrations it asked the phone for. */
    static final Vector sounds = new Vector(), vibrations = new Vector();
    /**
     * Ad opens counted since the last loadAd().
     */
    static final int[] opened = {0};
    static Midlet midlet;

    /**
     * Starts the game once per JVM; later calls return the same MIDlet.
     */
    static synchronized Midlet start() throws Exception {
        if (midlet == null) {
            // Memory RMS keeps records only in this JVM. A resizable 240 x 320 screen lets a test
            // turn it. The system class loader makes the game's statics the ones read here.
            Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "--resizableDevice", "240", "320", "com.Midlet"});
            midlet = (Midlet) MIDletBridge.getCurrentMIDlet();
            // The vibrate argument, the duration, is logged, so tests look for values such as 200.
            DeviceFactory.setDevice((Device) spy(DeviceFactory.getDevice(), Device.class, "vibrate", vibrations, null));
            // Sounds started before this swap are not logged.
            for (int i = 0; i < SOUNDS.length; i++) {
                set(midlet.objsound, SOUNDS[i], spy(field(midlet.objsound, SOUNDS[i]), Player.class, "start", sounds, SOUNDS[i]));
            }
        }
        return midlet;
    }

    /** The menu, once the splash has handed on to it; from the race or its ad screen, by the back key. */
    static MenuCanvas menu() throws Exception {
        start();
        // Each back press goes one screen up; three reach the menu from the race or its ad screen.
        for (int i = 0; i < 3 && current() instanceof GameScreen; i++) {
            key(-7);
        }
        waitFor(() -> current() instanceof MenuCanvas);
        return (MenuCanvas) current();
    }

    /** A new race from the menu, set running. */
    static RaceScene race() throws Exception {
        menu();
        // The first select opens the race paused, the second sets it running.
        key(-5);
        key(-5);
        assertEquals(GameScreen.RUNNING, GameScreen.state);
        return (RaceScene) field(current(), "gameScene");
    }

    static Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    /**
     * Press and release, then wait until their handlers have run.
     */
    static void key(int code) throws Exception {
        access().keyPressed(code);
        access().keyReleased(code);
        settle();
    }

    static void tap(int x, int y) throws Exception {
        swipe(x, x, y);
    }

    static void swipe(int fromX, int toX, int y) throws Exception {
        access().pointerPressed(fromX, y);
        access().pointerReleased(toX, y);
        settle();
    }

    static DisplayAccess access() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    /** Runs the action on the event thread after the events queued before it, and waits for it. */
    static void onEventThread(final Runnable action) throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(midlet).callSerially(() -> {
            try {
                action.run();
            } finally {
                done.countDown();
            }
        });
        // Fails rather than hangs if the event thread is blocked for 5 s.
        assertTrue("event thread stuck", done.await(5, TimeUnit.SECONDS));
    }

    /** Waits for the events queued so far, and for those they queue in turn. */
    static void settle() throws Exception {
        // Each round lets the events queued by the round before run, so three rounds follow such
        // chains three steps.
        for (int i = 0; i < 3; i++) {
            onEventThread(() -> { });
        }
    }

    static void waitFor(BooleanSupplier condition) throws Exception {
        // Polls every 10 ms for up to 20 s.
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) {
                fail("not reached in 20 s");
            }
        }
    }

    /** The colour the phone's screen shows at a point. */
    static int pixel(int x, int y) {
        Image screen = ((J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay()).getDisplayImage();
        int[] argb = new int[1];
        if (screen != null) {
            screen.getRGB(argb, 0, 1, x, y, 1, 1);
        }
        // Alpha is dropped so tests compare 0xRRGGBB; before the first frame this gives 0.
        return argb[0] & 0xffffff;
    }

    /** Hands the game a banner with an image ad loaded, and counts the times it is opened. */
    static void loadAd() {
        opened[0] = 0;
        midlet.vservAdBanner = new AdBanner(midlet) {
            {
                // Marks the ad as loaded.
                a_25 = true;
            }

            // b() opens the ad; here it only counts.
            public void b() {
                opened[0]++;
            }
        };
        Midlet.adImgV = Image.createImage(240, 50);
    }

    static void unloadAd() {
        Midlet.adImgV = null;
        midlet.VadRequest();
    }

    static int lives() {
        // One true slot for each life left.
        boolean[] slots = (boolean[]) field(RaceScene.class, "lives");
        int lives = 0;
        for (int i = 0; i < slots.length; i++) {
            lives += slots[i] ? 1 : 0;
        }
        return lives;
    }

    static int playerX(RaceScene scene) {
        return ((Integer) field(scene.player, "x")).intValue();
    }

    static int playerY(RaceScene scene) {
        return ((Integer) field(scene.player, "y")).intValue();
    }

    /** Moves all traffic, coins and the bottle far above the screen. */
    static void clearRoad(RaceScene scene) {
        Item[] items = (Item[]) field(scene, "obstacles");
        for (int i = 0; i < items.length; i++) {
            // -10000 is far above the screen, so nothing reaches the bike during a test.
            items[i].posY = -10000;
        }
        String[] rows = {"coinsA", "coinsB", "coinsC"};
        for (int r = 0; r < rows.length; r++) {
            Obstacle2[] coins = (Obstacle2[]) field(scene, rows[r]);
            for (int i = 0; i < coins.length; i++) {
                coins[i].reset = false;
                set(coins[i], "y", Integer.valueOf(-10000));
            }
        }
        ((Obstacle[]) field(scene, "bonusItems"))[0].yPosition = -10000;
    }

    /** Puts traffic in the bike's way. */
    static void crash(RaceScene scene, int item) {
        Item car = ((Item[]) field(scene, "obstacles"))[item];
        car.active = false;
        // The car takes the bike's own position, so they overlap at once.
        car.posX = playerX(scene);
        car.posY = playerY(scene);
    }

    /** A crash with no life left: the race ends. */
    static void endRace(RaceScene scene) throws Exception {
        clearRoad(scene);
        Arrays.fill((boolean[]) field(RaceScene.class, "lives"), false);
        crash(scene, 0);
        waitFor(() -> GameScreen.state == GameScreen.GAME_OVER);
        settle();
    }

    /** A field the game keeps to itself; the owner is a Class for a static one. */
    static Object field(Object owner, String name) {
        try {
            // A static field is read with a null receiver.
            return declared(owner, name).get(owner instanceof Class ? null : owner);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Object owner, String name, Object value) {
        try {
            declared(owner, name).set(owner instanceof Class ? null : owner, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field declared(Object owner, String name) {
        try {
            // getDeclaredField finds only fields of that exact class, not inherited ones.
            Field field = (owner instanceof Class ? (Class) owner : owner.getClass()).getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hands on every call to the real object, and logs calls of one method. */
    private static Object spy(final Object real, Class type, final String method, final Vector log, final Object entry) {
        // The proxy implements only type, so the real object is reached only through that
        // interface.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, (proxy, called, args) -> {
            if (called.getName().equals(method)) {
                // With no entry, the call's first argument is logged.
                log.addElement(entry == null ? args[0] : entry);
            }
            // An exception from the real method reaches the caller wrapped in
            // UndeclaredThrowableException, not as the original.
            return called.invoke(real, args);
        });
    }
}
