/*
 * Plays races through Phone and checks starting and pausing, lane moves, coins, crashes and lives,
 * game over with the saved high score, restarting, nitrous, the speed-up, the banner and soft-key
 * controls, the post-race ad screen and a turned screen. The tests read and write private
 * RaceScene and GameScreen fields by reflection. Most of what they assert is static state, such as
 * GameScreen.state, RaceScene.score and the lives array. Tests call clearRoad first so that
 * nothing hits the bike by chance. Coins, cars and the bottle are then put exactly on the bike,
 * and waitFor lets the game's own loop find the contact.
 */
package com;

import static com.Phone.clearRoad;
import static com.Phone.crash;
import static com.Phone.current;
import static com.Phone.endRace;
import static com.Phone.field;
import static com.Phone.key;
import static com.Phone.lives;
import static com.Phone.opened;
import static com.Phone.pixel;
import static com.Phone.playerX;
import static com.Phone.playerY;
import static com.Phone.race;
import static com.Phone.set;
import static com.Phone.settle;
import static com.Phone.sounds;
import static com.Phone.tap;
import static com.Phone.vibrations;
import static com.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceDisplayImpl;
import org.microemu.device.impl.Rectangle;

public class RaceTest {

    private static void assertState(int state) {
        assertEquals(state, GameScreen.state);
    }

    private static void assertLane(RaceScene scene, int lane) {
        // The expected x comes from Player2's lane table indexed by lane number, and the actual x
        // from the player's private field.
        assertEquals(Player2.lanePositions[lane], playerX(scene));
    }

    private static Object highScore() {
        // highScore is static, so the class itself is passed as the field owner.
        return field(RaceScene.class, "highScore");
    }

    @Test
    public void playOpensTheRacePausedAndSelectOrATapSetsItRunning() throws Exception {
        Phone.menu();
        key(-5);
        assertTrue(current() instanceof GameScreen);
        assertState(GameScreen.PAUSED);
        // Selecting from the menu opens the race paused, and a second select runs it.
        key(-5);
        assertState(GameScreen.RUNNING);
        RaceScene scene = (RaceScene) field(current(), "gameScene");
        Item car = ((Item[]) field(scene, "obstacles"))[0];
        int carY = car.posY;
        int roadY = scene.road.roadY[0];
        // The first car and the first road row must both move down, which shows the game loop is
        // running.
        waitFor(() -> car.posY > carY && scene.road.roadY[0] > roadY);
        key(-6);
        // -6 pauses the race and a tap in the middle of the screen sets it running again.
        tap(120, 160);
        assertState(GameScreen.RUNNING);
    }

    @Test
    public void leftAndRightKeysAndSwipesMoveTheBikeOneLane() throws Exception {
        RaceScene scene = race();
        clearRoad(scene);
        // A new race puts the bike in lane 0. -4 moves it right one lane, and a swipe from x 150
        // to x 50 moves it back.
        assertLane(scene, 0);
        key(-4);
        assertLane(scene, 1);
        Phone.swipe(150, 50, 160);
        assertLane(scene, 0);
    }

    @Test
    public void theBikeStopsAtTheOuterLanes() throws Exception {
        RaceScene scene = race();
        clearRoad(scene);
        // -3 in lane 0 leaves the bike there, so -4 gives lane 1. Four more -4 steps stop at the
        // last lane, and one -3 then gives 2, so the last lane is 3.
        key(-3);
        key(-4);
        assertLane(scene, 1);
        for (int i = 0; i < 4; i++) {
            key(-4);
        }
        key(-3);
        assertLane(scene, 2);
    }

    @Test
    public void aCoinTheBikeTouchesAddsOneToTheScore() throws Exception {
        RaceScene scene = race();
        clearRoad(scene);
        sounds.clear();
        int score = RaceScene.score;
        // The coin is drawn at x plus its lane offset for the current cycle. Setting x to the
        // bike's x minus that offset, and y to the bike's y, puts it exactly on the bike.
        Obstacle2 coin = ((Obstacle2[]) field(scene, "coinsB"))[1];
        int[] lanes = (int[]) field(coin, "lanePositions");
        set(coin, "x", playerX(scene) - lanes[(Integer) field(coin, "cycle")]);
        set(coin, "y", playerY(scene));
        waitFor(() -> RaceScene.score == score + 1);
        waitFor(() -> sounds.contains("pointSound"));
    }

    @Test
    public void trafficTheBikeTouchesTakesALife() throws Exception {
        RaceScene scene = race();
        clearRoad(scene);
        // A race starts with all five life slots set.
        assertEquals(5, lives());
        sounds.clear();
        vibrations.clear();
        crash(scene, 0);
        waitFor(() -> lives() == 4);
        // The crash logs the bang sound and a vibrate call with 200 as its argument, and the race
        // keeps running.
        waitFor(() -> sounds.contains("bangSound") && vibrations.contains(200));
        assertState(GameScreen.RUNNING);
    }

    @Test
    public void aCrashWithTheLastLifeGoesOnAndTheNextEndsTheRace() throws Exception {
        RaceScene scene = race();
        clearRoad(scene);
        // Clearing slots 1 to 4 leaves one life. A crash then takes it without ending the race.
        Arrays.fill((boolean[]) field(RaceScene.class, "lives"), 1, 5, false);
        crash(scene, 0);
        waitFor(() -> lives() == 0);
        assertState(GameScreen.RUNNING);
        sounds.clear();
        vibrations.clear();
        crash(scene, 1);
        // The next crash ends the race: the game-over sound plays, vibrate gets 1000, and the
        // screen switches to the ad mode.
        waitFor(() -> sounds.contains("gameOverSound") && vibrations.contains(1000));
        assertState(GameScreen.GAME_OVER);
        assertEquals(GameScreen.AD_MODE, GameScreen.screenMode);
        Object sprite = field(scene.player, "gameOverSprite");
        Object frame = field(sprite, "frame");
        // A change in the game-over sprite's frame shows that it is animating.
        waitFor(() -> !frame.equals(field(sprite, "frame")));
    }

    @Test
    public void aNewHighScoreIsSavedAtGameOverAndShownInTheNextRace() throws Exception {
        Phone.start();
        // Saving 5 before the race starts means the race reads 5 as its high score. A final score
        // of 7 beats it, is saved at game over, and is what the next race reads.
        RecordStorage.saveValue("HIGH_SCORE", "5");
        RaceScene scene = race();
        assertEquals(5, highScore());
        clearRoad(scene);
        RaceScene.score = 7;
        endRace(scene);
        assertEquals("7", RecordStorage.readValue("HIGH_SCORE"));
        race();
        assertEquals(7, highScore());
    }

    @Test
    public void aLowerScoreKeepsTheSavedHighScoreAndAnEmptyStoreReadsZero() throws Exception {
        Phone.start();
        RecordStorage.saveValue("HIGH_SCORE", "50");
        RaceScene scene = race();
        clearRoad(scene);
        RaceScene.score = 3;
        // A final score of 3 is below the saved 50, which stays. Deleting the "counter" store
        // makes the next race read 0.
        endRace(scene);
        assertEquals("50", RecordStorage.readValue("HIGH_SCORE"));
        RecordStore.deleteRecordStore("counter");
        race();
        assertEquals(0, highScore());
    }

    @Test
    public void atGameOverSelectOrATapStartsAFreshRace() throws Exception {
        RaceScene scene = race();
        clearRoad(scene);
        // Two -4 steps put the bike in lane 2, and the score and nitrous bar are set so that their
        // reset shows.
        key(-4);
        key(-4);
        RaceScene.score = 9;
        RaceScene.nosBarWidth = 30;
        endRace(scene);
        // -7 leaves the ad screen for the game-over screen. Select there opens a fresh paused race
        // with score 1, five lives and an empty bar.
        key(-7);
        assertEquals(GameScreen.GAME_MODE, GameScreen.screenMode);
        assertState(GameScreen.GAME_OVER);
        key(-5);
        assertState(GameScreen.PAUSED);
        assertEquals(1, RaceScene.score);
        assertEquals(5, lives());
        assertEquals(0, RaceScene.nosBarWidth);
        key(-5);
        // -4 giving lane 1 shows that the bike was put back in lane 0.
        key(-4);
        assertLane(scene, 1);
        endRace(scene);
        key(-7);
        // After the second game over, a tap in the middle of the screen restarts the race in the
        // same way select did.
        tap(120, 160);
        assertState(GameScreen.PAUSED);
        assertEquals(5, lives());
    }

    @Test
    public void theBottleGivesNitrousUntilItsTimeRunsOut() throws Exception {
        RaceScene scene = race();
        clearRoad(scene);
        Obstacle bottle = ((Obstacle[]) field(scene, "bonusItems"))[0];
        // The bottle uses the same lane offset trick as the coin, with its x field named lane.
        // Touching it sets bonus to 1 and nosState to 2.
        bottle.lane = playerX(scene) - bottle.lanePositions[bottle.cycle];
        bottle.yPosition = playerY(scene);
        waitFor(() -> RaceScene.bonus == 1);
        assertEquals(2, Player2.nosState);
        int bar = RaceScene.nosBarWidth;
        // The bar shrinks while the bonus lasts. When bonus drops back to 0, nosState is 1 and the
        // bar is below half its first width.
        waitFor(() -> RaceScene.nosBarWidth < bar);
        waitFor(() -> RaceScene.bonus == 0);
        assertEquals(1, Player2.nosState);
        assertTrue(RaceScene.nosBarWidth < bar / 2);
    }

    @Test
    public void aScoreAtAMultipleOfAHundredRaisesTheSpeed() throws Exception {
        RaceScene scene = race();
        clearRoad(scene);
        int scale = RaceScene.scale;
        // Setting the score straight to 100 must raise scale on a later frame.
        RaceScene.score = 100;
        waitFor(() -> RaceScene.scale > scale);
    }

    @Test
    public void softKeysAndButtonsPauseAndGoBackAndLeavingTheRacePausesIt() throws Exception {
        race();
        key(-6);
        assertState(GameScreen.PAUSED);
        // While paused, the middle of the screen must reach 0xFAF096.
        waitFor(() -> pixel(120, 160) == 0xFAF096);
        key(-6);
        assertState(GameScreen.RUNNING);
        // A tap at (10, 305), near the bottom-left corner, pauses the race. -7 from the pause
        // returns to the menu.
        tap(10, 305);
        assertState(GameScreen.PAUSED);
        key(-7);
        assertTrue(current() instanceof MenuCanvas);
        race();
        // From a running race, a tap at (220, 305) goes straight back to the menu.
        tap(220, 305);
        assertTrue(current() instanceof MenuCanvas);
        race();
        // Showing another screen while the race runs must leave it paused.
        Display.getDisplay(Phone.midlet).setCurrent((Displayable) field(Phone.midlet, "menuScreen"));
        settle();
        assertState(GameScreen.PAUSED);
    }

    @Test
    public void upOrDownOntoABannerPausesAndSelectOpensTheLoadedAd() throws Exception {
        race();
        // -1 in a running race moves onto a banner and pauses. With an ad loaded, select opens it
        // exactly once.
        key(-1);
        assertState(GameScreen.PAUSED);
        Phone.loadAd();
        key(-5);
        assertEquals(1, opened[0]);
        Phone.unloadAd();
        key(-6);
        assertState(GameScreen.RUNNING);
        // -2 from the running race selects index 2 and pauses. Another -2 wraps the selection to
        // 0.
        key(-2);
        assertEquals(2, field(GameScreen.class, "selection"));
        assertState(GameScreen.PAUSED);
        key(-2);
        assertEquals(0, field(GameScreen.class, "selection"));
        key(-2);
    }

    @Test
    public void theAdScreenAfterARaceSkipsToGameOverAndClicksTheLoadedAd() throws Exception {
        endRace(race());
        assertEquals(GameScreen.AD_MODE, GameScreen.screenMode);
        // The ad screen shows one colour in the middle and others at its two bottom corners. A tap
        // near the bottom right skips to the game-over screen.
        waitFor(() -> pixel(120, 160) == 0x1E3CA0 && pixel(5, 315) == 0x00A000 && pixel(235, 315) == 0xA00000);
        tap(210, 300);
        assertEquals(GameScreen.GAME_MODE, GameScreen.screenMode);
        assertState(GameScreen.GAME_OVER);
        assertTrue(current() instanceof GameScreen);
        endRace(race());
        Phone.loadAd();
        // With an ad loaded on the ad screen, -6 opens it once and moves on to the game-over
        // screen.
        key(-6);
        assertEquals(1, opened[0]);
        assertEquals(GameScreen.GAME_MODE, GameScreen.screenMode);
        Phone.unloadAd();
    }

    @Test
    public void aTurnedScreenShowsTheOrientationImageAndPausesTheRace() throws Exception {
        race();
        // At 320x240 the race pauses and (100, 100) shows grey. After turning back to 240x320,
        // select sets it running again.
        turn(320, 240);
        assertState(GameScreen.PAUSED);
        waitFor(() -> pixel(100, 100) == 0x808080);
        turn(240, 320);
        key(-5);
        assertState(GameScreen.RUNNING);
    }

    private static void turn(int width, int height) throws Exception {
        ((DeviceDisplayImpl) DeviceFactory.getDevice().getDeviceDisplay()).setDisplayRectangle(new Rectangle(0, 0, width, height));
        // sizeChanged runs on the event thread so that the game sees the new size in order with
        // the other queued events.
        Phone.onEventThread(() -> Phone.access().sizeChanged());
    }
}
