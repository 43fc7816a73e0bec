/*
 * Drives the main menu with Phone's key, tap and wait helpers. It checks the selection index, the
 * menu and options modes, the sound and vibration toggles, the privacy link and banner ads. All
 * tests share the one running game, so a test that turns sound off, loads a banner or moves the
 * selection sets it back before it ends. Sounds and vibrations are checked through the spy logs
 * that Phone fills, and each log is cleared just before the step under test.
 */
package com;

import static com.Phone.current;
import static com.Phone.field;
import static com.Phone.key;
import static com.Phone.menu;
import static com.Phone.opened;
import static com.Phone.pixel;
import static com.Phone.sounds;
import static com.Phone.tap;
import static com.Phone.vibrations;
import static com.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.app.ui.Message;

import unnamed.AdBanner;

public class MenuTest {

    private static void keys(int code, int times) throws Exception {
        for (int i = 0; i < times; i++) {
            key(code);
        }
    }

    @Test
    public void keysMoveThroughTheMenuAndSelectOrATapActs() throws Exception {
        MenuCanvas menu = menu();
        sounds.clear();
        // The menu opens on index 1, because one -2 step gives 2 here and one -1 step gives 0 in
        // the next test. Each move must start the select sound.
        key(-2);
        assertEquals(2, menu.selection);
        assertTrue(sounds.contains("selectSound"));
        key(-1);
        key(-5);
        assertTrue(current() instanceof GameScreen);
        // -7 leaves the race for the menu. A tap at (120, 140) then opens options without first
        // moving the selection.
        key(-7);
        tap(120, 140);
        assertEquals(menu.optionsMode, menu.mode);
        key(-7);
    }

    @Test
    public void theMenuWrapsThroughItsBannerSlotsAtBothEnds() throws Exception {
        MenuCanvas menu = menu();
        key(-1);
        assertEquals(0, menu.selection);
        key(-1);
        // Going up from 0 gives 7 and going down from 7 gives 0, so the selection wraps over
        // indices 0 to 7.
        assertEquals(7, menu.selection);
        key(-2);
        assertEquals(0, menu.selection);
        Phone.loadAd();
        // With a banner loaded, a tap on the top strip and a tap on the bottom strip each open it,
        // which makes the count 2. The bottom tap also leaves the selection on 7.
        tap(120, 20);
        tap(120, 300);
        assertEquals(7, menu.selection);
        assertEquals(2, opened[0]);
        Phone.unloadAd();
        // Two -2 steps take the selection from 7 through 0 to 1, the index the other tests start
        // from.
        keys(-2, 2);
    }

    @Test
    public void optionsScrollsItsTextAndTheBackKeyOrButtonReturnsToTheMenu() throws Exception {
        MenuCanvas menu = menu();
        key(-2);
        key(-5);
        assertEquals(menu.optionsMode, menu.mode);
        // The options overlay is a private field. Its scrollOffset must grow by more than 5 with
        // no key pressed, so the text scrolls by itself.
        InfoScreen info = (InfoScreen) field(menu, "overlay");
        int offset = info.scrollOffset;
        waitFor(() -> info.scrollOffset > offset + 5);
        key(-7);
        assertEquals(menu.menuMode, menu.mode);
        assertEquals(menu.playItem, menu.selection);
        key(-2);
        key(-5);
        // A tap at (220, 310), near the bottom-right corner, is the on-screen back button.
        tap(220, 310);
        assertEquals(menu.menuMode, menu.mode);
    }

    @Test
    public void withSoundOffTheOptionsScreenStillTakesItsKeys() throws Exception {
        MenuCanvas menu = menu();
        // Four -2 steps go from 1 to 5, and selecting index 5 turns sound off. Three -1 steps then
        // reach options at 2, which must still open.
        keys(-2, 4);
        key(-5);
        assertFalse(Settings.isSoundEnabled());
        keys(-1, 3);
        key(-5);
        assertEquals(menu.optionsMode, menu.mode);
        key(-7);
        assertEquals(menu.menuMode, menu.mode);
        // After back the selection is on 1 again, so four steps reach 5 to turn sound back on, and
        // four -1 steps return to 1.
        keys(-2, 4);
        key(-5);
        keys(-1, 4);
        assertTrue(Settings.isSoundEnabled());
    }

    @Test
    public void soundAndVibrationTogglesFlipTheirSettingAndIcon() throws Exception {
        MenuCanvas menu = menu();
        keys(-2, 4);
        key(-5);
        assertFalse(Settings.isSoundEnabled());
        assertEquals(0, field(menu, "soundState"));
        sounds.clear();
        // Moving up to 4 makes no sound while sound is off.
        key(-1);
        assertTrue(sounds.isEmpty());
        vibrations.clear();
        // Select on index 4 flips vibration off and then on again. Turning it on vibrates once and
        // sets its icon state to 1.
        key(-5);
        assertFalse(Settings.isVibrationEnabled());
        assertEquals(0, field(menu, "vibrationState"));
        key(-5);
        assertEquals(1, vibrations.size());
        assertEquals(1, field(menu, "vibrationState"));
        key(-2);
        key(-5);
        assertEquals(1, field(menu, "soundState"));
        sounds.clear();
        keys(-1, 4);
        assertTrue(sounds.contains("selectSound"));
    }

    @Test
    public void thePrivacyLinkAsksThePhoneToOpenThePolicy() throws Exception {
        menu();
        Vector shown = new Vector();
        Message.addListener((level, title, text, error) -> shown.addElement(text));
        // Five -2 steps go from 1 to 6. Selecting it makes the emulator show a message whose text
        // holds the policy address, which the listener gathers.
        keys(-2, 5);
        key(-5);
        waitFor(() -> shown.toString().contains("http://www.studio.example/privacy-policy"));
        keys(-1, 5);
    }

    @Test
    public void bannersAreAskedForAndDrawnAndTheMidBillboardReturnsToTheRace() throws Exception {
        Midlet midlet = Phone.start();
        menu();
        // Right after the menu appears the midlet already holds an ad banner. A different object
        // replacing it shows that a new request was made.
        AdBanner asked = midlet.vservAdBanner;
        assertNotNull(asked);
        waitFor(() -> midlet.vservAdBanner != asked);
        Image ad = Image.createImage(240, 50);
        Graphics g = ad.getGraphics();
        g.setColor(0xFF00FF);
        g.fillRect(0, 0, 240, 50);
        // The banner handed back is a solid 0xFF00FF image. Pixels in both the top and the bottom
        // strip must show that colour.
        midlet.vservAdReceived(new AdBanner(midlet) {
            public String getAdType() {
                return "image";
            }

            public Object getAdContent() {
                return ad;
            }
        });
        waitFor(() -> pixel(5, 5) == 0xFF00FF && pixel(5, 315) == 0xFF00FF);
        // With no mid-race ad image, showMidBillboard leaves the race paused on GameScreen.
        Midlet.adImgV = null;
        Phone.race();
        Phone.onEventThread(() -> midlet.showMidBillboard());
        Phone.settle();
        assertEquals(GameScreen.PAUSED, GameScreen.state);
        assertTrue(current() instanceof GameScreen);
    }
}
