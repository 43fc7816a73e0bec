/*
 * Runs one race: the road, the player, four obstacles, three groups of four coins and one nitrous
 * bonus. The score, lives and high score are kept in static fields. startRace lays out every
 * object, starts the timer task once and resets the counters. After that, resetObjects moves the
 * objects and scrolls the road, and advanceFrames animates the sprites. render draws everything
 * and also does every collision check, so pickups and hits register only when the race is painted.
 * Hits cost lives through loseLife, which ends the race and saves a beaten high score.
 */
package com;

import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class RaceScene {

    /**
     * Copied from Common when the scene is created, so GameScreen must store the canvas size there
     * first.
     */
    private int height = Common.SCREEN_HEIGHT, width = Common.SCREEN_WIDTH;
    private int[] spriteFrames = {0, 1, 2, 3};
    private Sprite engineSprite;
    public static Sprite pointsSprite, nitrousSprite;
    private static Sprite lifeSprite;
    
    
    /**
     * Width in pixels of the NOS bar drawn at the end of render; catching the bonus sets it to
     * half of GameTimerTask.timeLimit.
     */
    static int nosBarWidth = 0;
    static int nosCount = 0; 
    /**
     * loseLife always clears the last remaining true entry, so the true entries form a prefix;
     * renderLives stops at the first false one and relies on this.
     */
    private static boolean[] lives  = {true, true, true, true, true};
    private static int[] lifeFrames = {0,1,2,3,4,5,6,7};
    
    private Item[] obstacles;
    private Obstacle2[] coinsA;
    private Obstacle2[] coinsB;
    private Obstacle2[] coinsC;
    private Obstacle[] bonusItems;
    private Timer timer;
    static int score;
    private static int coinsCollected;
    private static int highScore;
    private static String highScoreText;
    public static int scale;
    public static int bonus;
    public Player2 player;
    GameScreen canvas;
    public Road road;
    private int minSide;
    /**
     * Timer period in milliseconds, passed to schedule in startRace.
     */
    int tickPeriod = 10;

    public RaceScene(GameScreen canvas) {
    	this.canvas = canvas;
    	
    	if(width < height) minSide = width;
    	else minSide = height;
    	
        // The four-entry frame sequence matches the four cells that createEngineSprite cuts from
        // its strip.
        this.engineSprite = this.createEngineSprite();
        this.engineSprite.setFrameSequence(spriteFrames);
        pointsSprite = this.createPointsSprite();
        nitrousSprite = this.createNitrousSprite();
        lifeSprite = this.createLifeSprite();
        lifeSprite.setFrameSequence(lifeFrames);
        this.road = new Road(this);
        this.player = new Player2(this);
        this.obstacles = new Item[4];
        for (int i = 0; i < 4; ++i) {
            this.obstacles[i] = new Item(this);
        }
        
        this.coinsA = new Obstacle2[4];
        this.coinsB = new Obstacle2[4];
        this.coinsC = new Obstacle2[4];
        for (int i = 0; i < 4; ++i) {
            this.coinsA[i] = new Obstacle2(this);
            this.coinsB[i] = new Obstacle2(this);
            this.coinsC[i] = new Obstacle2(this);
        }
        
        this.bonusItems = new Obstacle[1];
        for (int i = 0; i <= 0; ++i) {
            this.bonusItems[0] = new Obstacle(this);
        }
    }

    public final void startRace() {
    	if(height <= 320)
     		scale = 1;
     	else
     		scale = 2;
     	
    	bonus = 0;
    	
        // Both arrays are replaced on every start, so the road positions from an earlier race are
        // dropped.
        this.road.roadX = new int[2];
        this.road.roadY = new int[2];
        
        // stack the road tiles upwards from the top of the screen
        int rh = 0;
        for (int o = 0; o < 2; ++o) {
        	// With tiles 100 pixels high, tile 0 starts at y 0 and tile 1 at -100, directly above
        	// it, so the two tiles form one continuous strip.
        	road.roadY[o] = rh;
        	rh -= road.roadSprites[o].getHeight();
        	road.roadX[o] = 0;
        }
        
        this.player.initLanes();
        
        {
            // Lanes and rows are drawn for all four obstacles at once and paired by index.
            final int[] lanes = Item.pickUniqueLanes(new int[4]);
            final int[] heights = this.obstacles[0].pickUniqueRows(new int[4]);
            
            for (int j = 0; j < 4; ++j) {
            	this.obstacles[j].place(lanes[j], heights[j]);
            }
        }
        
        {
            // Each coin group gets its own lanes and heights, so the three groups are laid out
            // independently.
            final int[] lanes = Obstacle2.fillRandomLanes(new int[4]);
            final int[] heights = this.coinsA[0].fillRandomHeights(new int[4]);
            
            for (int j = 0; j < 4; ++j) {
            	this.coinsA[j].respawn(lanes[j], heights[j]);
            }
        }
        
        {
            final int[] lanes = Obstacle2.fillRandomLanes(new int[4]);
            final int[] heights = this.coinsB[0].fillRandomHeights(new int[4]);
            
            for (int j = 0; j < 4; ++j) {
            	this.coinsB[j].respawn(lanes[j], heights[j]);
            }
        }
        
        {
            final int[] lanes = Obstacle2.fillRandomLanes(new int[4]);
            final int[] heights = this.coinsC[0].fillRandomHeights(new int[4]);
            
            for (int j = 0; j < 4; ++j) {
            	this.coinsC[j].respawn(lanes[j], heights[j]);
            }
        }
        
        {
            final int[] lanes = Obstacle.randomDistinctValues(new int[1]);
            final int[] heights = this.bonusItems[0].randomDistinctHeights(new int[1]);
            
            for (int j = 0; j <= 0; ++j) {
            	this.bonusItems[0].spawn(lanes[0], heights[0]);
            }
        }
        
        // The timer is created only once for this scene and never rescheduled, so a restart reuses
        // the running task. It first fires after 100 ms and then every tickPeriod ms.
        if (this.timer == null) {
            (this.timer = new Timer()).schedule(new GameTimerTask(this), 100L, this.tickPeriod);
        }

		nosBarWidth = 0;
        // The score starts at 1, not 0, on every new race.
        RaceScene.score = 1;
        coinsCollected = 0;
        
        // An empty stored value means no high score yet. A value that fails to parse is reported
        // and leaves highScore as it was from the previous race.
        highScoreText = RecordStorage.readValue("HIGH_SCORE");
        if(highScoreText.length() == 0)
        	highScore = 0;
        else {
        	try {
				highScore = Integer.parseInt(highScoreText);
			} catch (Exception e) { e.printStackTrace(); }
        }
        
        // All five lives are restored; the lives array is static, so this is the only place they
        // come back.
        for(int i=0; i < lives.length; i++) {
        	lives[i] = true;
        }
        
    }

    private Sprite createEngineSprite() {
        try {
        	int sw, sh;
			// The cell height is a fifth of the shorter side, and the strip is four cells wide.
			// minSide 240 gives a 192x48 image with 48x48 cells. Any failure returns null.
			sh = (int)(minSide*(11d/55d)); sw = 4*sh;
			Image image = Common.Resizer(Image.createImage("/images/1sprite.png"), sw, sh);
			final Sprite sprite = new Sprite(image, sw/4, sh);
			return sprite;
		} catch (Exception e) {
		}
        return null;
    }
    private Sprite createPointsSprite() {
        try {
            int sw, sh;
            // The cell width is a fifteenth of the shorter side, rounded down to a multiple of 8,
            // in an eight-cell strip. minSide 176 gives 11, cut to 8, so the image is 64x11 with
            // 8x11 cells. The height is not rounded.
            sw = (int)(minSide*(1d/15d)); sh = (int)(minSide*(1d/15d));
            if(sw % 8 != 0) sw -=  sw %8;
            Image image = Common.Resizer(Image.createImage("/images/points.png"), 8*sw, sh);
            final Sprite sprite = new Sprite(image, sw, sh);
            return sprite;
        } catch (Exception e) {
			e.printStackTrace();
		}
        return null;
    }
    private Sprite createNitrousSprite() {    
        try {
            int sw, sh;
            // Sized exactly like the points sprite, with eight cells.
            sw = (int)(minSide*(1d/15d)); sh = (int)(minSide*(1d/15d));
            if(sw % 8 != 0) sw -=  sw %8;
            Image image = Common.Resizer(Image.createImage("/images/nitrous.png"), 8*sw, sh);
            final Sprite sprite = new Sprite(image, sw, sh);
            return sprite;
        } catch (Exception e) {
			e.printStackTrace();
		}
        return null;
    }
    
    private Sprite createLifeSprite() {
        try {
            int sw, sh;
            sw = (int)(minSide*(1d/15d)); sh = (int)(minSide*(1d/15d));
            // Same sizing as the points sprite; its eight cells match lifeFrames.
            if(sw % 8 != 0) sw -=  sw %8;
            Image image = Common.Resizer(Image.createImage("/images/life.png"), 8*sw, sh);
            final Sprite sprite = new Sprite(image, sw, sh);
            return sprite;
        } catch (Exception e) {
		}
        return null;
    }
    
    public final void render(Graphics g) {
        g.setFont(canvas.font);

        final String name = "SCORE";
        final String score = RaceScene.score+"";

        final String name2 = "HIGH";
        final String score2 = highScore+"";
    	
    	
		g.setColor(0x191919);
		// The dark track area starts at tileWidth and is trackX wide; both values are set in
		// GameScreen.startGame.
		g.fillRect(GameScreen.tileWidth, 0, GameScreen.trackX, this.height);
		
		g.setColor(0xFFFFFF);
		// The right-hand panel has six text rows, spaced by the font height and starting below the
		// top banner: label, score, blank, two labels, then the high score.
		g.drawString(name, this.width - canvas.font.stringWidth(name)/2, MenuCanvas.bannerHeight, Graphics.HCENTER | Graphics.TOP);
		g.drawString(score, this.width - canvas.font.stringWidth(score), MenuCanvas.bannerHeight + canvas.font.getHeight(), Graphics.HCENTER | Graphics.TOP);
		g.drawString(name2, this.width - canvas.font.stringWidth(name2)/2, MenuCanvas.bannerHeight + 3*canvas.font.getHeight(), Graphics.HCENTER | Graphics.TOP);
		g.drawString(name, this.width - canvas.font.stringWidth(name)/2, MenuCanvas.bannerHeight + 4*canvas.font.getHeight(), Graphics.HCENTER | Graphics.TOP);
		g.drawString(score2, this.width - canvas.font.stringWidth(score2), MenuCanvas.bannerHeight + 5*canvas.font.getHeight(), Graphics.HCENTER | Graphics.TOP);
		
        this.road.paint(g);
       
        // The engine sprite sits in the bottom-right corner, just above the bottom banner.
        engineSprite.setPosition(width - engineSprite.getWidth(), height - MenuCanvas.bannerHeight - engineSprite.getHeight());
        engineSprite.paint(g);
        
        // Draw the track divider
        g.setColor(0xFF4500);
        // The 4-pixel divider is centred on tileWidth.
        g.fillRect(GameScreen.tileWidth - 2, 0, 4, this.height);
        
        for (int i = 0; i < 4; ++i) {
            this.coinsA[i].paint(g);
            
            // Pixel-level test against the player, made in any game state. The reset flag makes
            // each coin add one to score and coinsCollected once, not once per repaint while the
            // two overlap.
            if (this.coinsA[i].sprite.collidesWith(player.playerSprite, true) && !this.coinsA[i].reset) {
            	this.coinsA[i].reset = true;
            	RaceScene.score++;
            	coinsCollected++;
                canvas.midlet.objsound.playSound(4);
            }
            
            this.coinsB[i].paint(g);
            
            if (this.coinsB[i].sprite.collidesWith(player.playerSprite, true) && !this.coinsB[i].reset) {
            	this.coinsB[i].reset = true;
            	RaceScene.score++;
            	coinsCollected++;
                canvas.midlet.objsound.playSound(4);
            }
            
            this.coinsC[i].paint(g);
            
            if (this.coinsC[i].sprite.collidesWith(player.playerSprite, true) && !this.coinsC[i].reset) {
            	this.coinsC[i].reset = true;
            	RaceScene.score++;
            	coinsCollected++;
                canvas.midlet.objsound.playSound(4);
            }
        }

        for (int i = 0; i <= 0; ++i) {
            final Obstacle bonus = this.bonusItems[0];
            
            bonus.sprite.setPosition(bonus.lane + bonus.lanePositions[bonus.cycle], bonus.yPosition);
            bonus.sprite.paint(g);
            
            // On a catch the bonus is moved to y equal to the screen height, and the active flag
            // stops it from being caught again. The nitrous state is set to 2, nosCount is cleared
            // and the bar is refilled to half of timeLimit.
            if (bonusItems[0].sprite.collidesWith(player.playerSprite, true) && !this.bonusItems[0].active) {
            	this.bonusItems[0].yPosition = this.height;
            	this.bonusItems[0].active = true;
            	
            	Player2.nosState = 2;
            	
            		nosCount = 0;
            		nosBarWidth = GameTimerTask.timeLimit/2;
            }
        	
        }
        for (int i = 0; i < 4; ++i) {
            final Item obstacle = this.obstacles[i];
            
            // The obstacle's lane index doubles as its sprite frame.
            obstacle.sprite.setFrame(obstacle.lane);
            obstacle.sprite.setPosition(obstacle.posX, obstacle.posY);
            obstacle.sprite.paint(g);
            
            // The active flag limits each obstacle to one loseLife call while the flag stays set.
            if (this.player.playerSprite.collidesWith(this.obstacles[i].sprite, true) && !this.obstacles[i].active) {
            	this.obstacles[i].active = true;
            	loseLife();
            }
        }
        player.paint(g);    
        
        renderLives(g);
        g.setColor(0xFFFFFF);
		// The NOS label sits below the row of lives, and the bar starts right after the label,
		// nosBarWidth pixels wide and 7 high.
		g.drawString("NOS :", 2, MenuCanvas.bannerHeight + 2 + lifeSprite.getHeight(), Graphics.LEFT | Graphics.TOP);
        g.setColor(0x89EDF5);
        g.fillRect(canvas.font.stringWidth("NOS : "), MenuCanvas.bannerHeight + canvas.font.getHeight()/2 + lifeSprite.getHeight(), nosBarWidth, 7);
    }
    private static void renderLives(Graphics g) {
		// Lives are drawn left to right just below the top banner, stopping at the first lost
		// life.
		for(int i=0, dx=0, dy=MenuCanvas.bannerHeight+2; i < lives.length; i++) {
			if(lives[i]) {
				lifeSprite.setPosition(dx,dy);
				lifeSprite.paint(g);
				dx += lifeSprite.getWidth();
			} else break;	        			
		}		
	}

    public final void steerRight() {
        this.player.moveRight();
    }

    public final void steerLeft() {
        this.player.moveLeft();
    }

    /**
     * Steps the animation of the engine, the lives, every coin and the bonus; obstacles and the
     * player are not stepped here.
     */
    final void advanceFrames() {
        engineSprite.nextFrame();
        lifeSprite.nextFrame();
        for (int i = 0; i < 4; ++i) {
            this.coinsA[i].sprite.nextFrame();
            
            this.coinsB[i].sprite.nextFrame();
            
            this.coinsC[i].sprite.nextFrame();
        }
        
        for (int i = 0; i <= 0; ++i) {
            this.bonusItems[0].sprite.nextFrame();
        }
    }

    /**
     * Updates every obstacle, coin and the bonus, then scrolls the road.
     */
    final void resetObjects() {
        
        for (int i = 0; i < 4; ++i) {
            this.obstacles[i].update();
        }
        
        for (int i = 0; i < 4; ++i) {
            this.coinsA[i].update();
            this.coinsB[i].update();
            this.coinsC[i].update();
        }
        
        for (int i = 0; i <= 0; ++i) {
            this.bonusItems[0].advance();
        }
        this.road.scroll();
    }
    
    /**
     * Hits count only while RUNNING. Starting from five lives, the first five hits clear lives[4]
     * down to lives[0]. The sixth hit finds lives[0] false and ends the race: state becomes
     * GAME_OVER, the ad overlay takes over, sounds stop, the game-over sound and a long vibration
     * play, and a beaten high score is saved.
     */
    private void loseLife() {
    	if(GameScreen.state == GameScreen.RUNNING) {
    		if(lives[0]) {
    			for(int i=0; i < lives.length; i++) {
    				// The scan runs from the end of the array, so the rightmost remaining life is
    				// the one removed.
    				if(lives[(lives.length-1)-i]) {
    					lives[(lives.length-1)-i] = false;
    					break;
    				}
    			}
    			canvas.midlet.objsound.playSound(5);
    			canvas.midlet.objsound.vibrate(200);
    		} else {
    			GameScreen.state = GameScreen.GAME_OVER;
    			GameScreen.screenMode = GameScreen.AD_MODE;
    			canvas.midlet.objsound.stopAll();
    			canvas.midlet.objsound.playSound(3);
    			canvas.midlet.objsound.vibrate(1000);
    			
    			if(score > highScore) {
    				highScore = score;
    				RecordStorage.saveValue("HIGH_SCORE", highScore+"");
    			}
    		}
    	}
    }
}
