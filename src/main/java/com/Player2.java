/*
 * Holds the player's car sprite and a four-frame crash sprite. It places the car in one of four
 * lanes worked out from the road image width and moves it one lane at a time. Sprite sizes scale
 * with the short and long screen sides, so portrait and landscape give the same proportions.
 * initLanes must run after the race scene's road sprites exist and before paint or any move. paint
 * uses the crash sprite whenever the game screen is in its game-over state.
 */
package com;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/*
 * Player objects represent the player's vehicle. Handles
 * lane movement and sprite-frame updating.
 */
public final class Player2 {

    private int screenHeight;
    private int screenWidth;
    private int shortSide;
    private int longSide;

    Sprite playerSprite;
    private Sprite gameOverSprite;
    private int x;
    private int y;
    private int laneStep;
    /**
     * Static, and reset to 1 by initLanes.
     */
    public static int nosState = 1;

    /**
     * Static, so it is shared by every instance and rebuilt by each initLanes call.
     */
    public static int[] lanePositions;

    public static int[] laneOffsets;
    private RaceScene game;
    private int laneIndex = 0;
    private int[] frameSequence = {0, 1, 2, 3};

    public Player2(RaceScene game) {

        screenHeight = Common.SCREEN_HEIGHT;
        screenWidth = Common.SCREEN_WIDTH;
        this.game = game;
        //calculating appropriate scaling for portrait and landscape mode
        if (screenWidth < screenHeight) {
            shortSide = screenWidth;
            longSide = screenHeight;
        } else {
            shortSide = screenHeight;
            longSide = screenWidth;
        }

        playerSprite = createPlayerSprite();
        gameOverSprite = createGameOverSprite();
        gameOverSprite.setFrameSequence(frameSequence);

    }

    public final void initLanes() {

        // four lanes across the road image
        laneStep = (game.road.roadSprites[0].getWidth() / 4);

        // Lane i sits at i*laneStep plus half the player width, then moves right by laneStep/8. A
        // 200-pixel road and a 22-pixel car give laneStep 50 and lanes at 17, 67, 117 and 167.
        lanePositions = new int[4];
        laneOffsets = new int[4];
        int diff = 0;
        for (int i = 0; i < lanePositions.length; i++) {
            lanePositions[i] = diff + ((playerSprite.getWidth()) / 2);
            diff = diff + laneStep;
        }

        // Both arrays have length four, so this loop shifts every entry of lanePositions.
        for (int i = 0; i < laneOffsets.length; i++) {
            lanePositions[i] += laneStep / 8;
        }

        // The car always restarts in the leftmost lane.
        x = lanePositions[0];
        laneIndex = 0;
        y = screenHeight - MenuCanvas.bannerHeight - playerSprite.getHeight() - (playerSprite.getHeight() / 4); //subtracting some pixels above the bottom banner
        nosState = 1;
    }

    private Sprite createPlayerSprite() {
        try {
            // Sized at 3/32 of the short side by 9/64 of the long side, so a 240x320 screen gives
            // a 22x45 sprite after truncation. Returns null if loading or resizing throws.
            int playerWidth = (int) (shortSide * 0.09375);
            int playerHeight = (int) (longSide * 0.140625);
            Image img = Image.createImage("/images/player.png");
            img = Common.Resizer(img, playerWidth, playerHeight);
            return new Sprite(img, playerWidth, playerHeight);
        } catch (Exception e) {
            // no sprite when the image cannot be loaded
        }
        return null;
    }

    private Sprite createGameOverSprite() {
        try {
            int gameOverWidth = (int) (shortSide * 0.09375);
            int gameOverHeight = (int) (longSide * 0.140625);
            // The width is rounded down to a multiple of four, and the sheet is resized to four
            // frames wide so each frame is exactly gameOverWidth. A width of 22 becomes 20, giving
            // a sheet 80 pixels wide.
            if (gameOverWidth % 4 != 0) {
                gameOverWidth = gameOverWidth - gameOverWidth % 4;
            }
            Image img = Image.createImage("/images/gameover_sprite.png");
            img = Common.Resizer(img, gameOverWidth << 2, gameOverHeight);
            return new Sprite(img, gameOverWidth, gameOverHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public final void paint(Graphics g) {
        if (GameScreen.state == GameScreen.GAME_OVER) {
            gameOverSprite.setPosition(x, y);
            gameOverSprite.paint(g);
        } else {
            // Always frame 0, so the car sprite is not animated here.
            playerSprite.setFrame(0);
            playerSprite.setPosition(x, y);
            playerSprite.paint(g);
        }
    }

    public final void moveRight() {
        // Clamped to lanes 0 to 3, so extra presses at the edge leave the car where it is.
        laneIndex++;
        if (laneIndex > 3) {
            laneIndex = 3;
        }
        x = lanePositions[laneIndex];
    }

    public final void moveLeft() {
        laneIndex--;
        if (laneIndex < 0) {
            laneIndex = 0;
        }
        x = lanePositions[laneIndex];
    }

    /**
     * Steps the crash animation one frame per call. Sprite.nextFrame wraps from the last frame
     * back to the first.
     */
    public final void animateGameOver() {
        gameOverSprite.nextFrame();
    }
}
