package com;

import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class RaceScene {

    private int height = Common.SCREEN_HEIGHT, width = Common.SCREEN_WIDTH;
    private int[] spriteFrames = {0, 1, 2, 3};
    private Sprite engineSprite;
    public static Sprite pointsSprite, nitrousSprite;
    private static Sprite lifeSprite;
    
    
    static int nosBarWidth = 0;
    static int nosCount = 0; 
    private static boolean[] nosSlots  = {true, true, true, true, true};
    private static int[] lifeFrames = {0,1,2,3,4,5,6,7};
    
    private Item[] obstacles;
    private Obstacle2[] coinsA;
    private Obstacle2[] coinsB;
    private Obstacle2[] coinsC;
    private Obstacle[] bonusItems;
    private Timer timer;
    static int score;
    private static int kills;
    private static int highScore;
    private static String highScoreText;
    public static int scale;
    public static int bonus;
    public Player2 player;
    GameScreen canvas;
    public Road hud;
    private int minSide;
    int tickPeriod = 10;

    public RaceScene(GameScreen canvas) {
    	this.canvas = canvas;
    	
    	if(width < height) minSide = width;
    	else minSide = height;
    	
        this.engineSprite = this.createEngineSprite();
        this.engineSprite.setFrameSequence(spriteFrames);
        pointsSprite = this.createPointsSprite();
        nitrousSprite = this.createNitrousSprite();
        lifeSprite = this.createLifeSprite();
        lifeSprite.setFrameSequence(lifeFrames);
        this.hud = new Road(this);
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
    	
        final Road road;
        
        (road = this.hud).roadX = new int[2];
        (road).roadY = new int[2];
        
        // stack the road tiles upwards from the top of the screen
        int rh = 0;
        for (int o = 0; o < 2; ++o) {
        	road.roadY[o] = rh;
        	rh -= road.roadSprites[o].getHeight();
        	road.roadX[o] = 0;
        }
        
        this.player.initLanes();
        
        {
            final int[] lanes = new int[4];
            final int[] heights = new int[4];
            final int[] array = Item.pickUniqueLanes(lanes);
            final int[] array2 = this.obstacles[0].pickUniqueRows(heights);
            
            for (int j = 0; j < 4; ++j) {
            	this.obstacles[j].place(array[j], array2[j]);
            }
        }
        
        {
            final int[] lanes = new int[4];
            final int[] heights = new int[4];
            final int[] array = Obstacle2.fillRandomLanes(lanes);
            final int[] array2 = this.coinsA[0].fillRandomHeights(heights);
            
            for (int j = 0; j < 4; ++j) {
            	this.coinsA[j].respawn(array[j], array2[j]);
            }
        }
        
        {
            final int[] lanes = new int[4];
            final int[] heights = new int[4];
            final int[] array = Obstacle2.fillRandomLanes(lanes);
            final int[] array2 = this.coinsB[0].fillRandomHeights(heights);
            
            for (int j = 0; j < 4; ++j) {
            	this.coinsB[j].respawn(array[j], array2[j]);
            }
        }
        
        {
            final int[] lanes = new int[4];
            final int[] heights = new int[4];
            final int[] array = Obstacle2.fillRandomLanes(lanes);
            final int[] array2 = this.coinsC[0].fillRandomHeights(heights);
            
            for (int j = 0; j < 4; ++j) {
            	this.coinsC[j].respawn(array[j], array2[j]);
            }
        }
        
        {
            final int[] lanes = new int[1];
            final int[] heights = new int[1];
            final int[] array = Obstacle.randomDistinctValues(lanes);
            final int[] array2 = this.bonusItems[0].randomDistinctHeights(heights);
            
            for (int j = 0; j <= 0; ++j) {
            	this.bonusItems[0].spawn(array[0], array2[0]);
            }
        }
        
        if (this.timer == null) {
            (this.timer = new Timer()).schedule(new GameTimerTask(this), 100L, this.tickPeriod);
        }

		nosBarWidth = 0;
        RaceScene.score = 1;
        kills = 0;
        
        highScoreText = RecordStorage.readValue("HIGH_SCORE");
        if(highScoreText.length() == 0)
        	highScore = 0;
        else {
        	try {
				highScore = Integer.parseInt(highScoreText);
			} catch (Exception e) { e.printStackTrace(); }
        }
        
        for(int i=0; i < nosSlots.length; i++) {
        	nosSlots[i] = true;
        }
        
    }

    private Sprite createEngineSprite() {
        try {
        	int sw, sh;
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
		g.fillRect(GameScreen.tileWidth, 0, GameScreen.trackX, this.height);
		
		g.setColor(0xFFFFFF);
		g.drawString(name, this.width - canvas.font.stringWidth(name)/2, MenuCanvas.bannerHeight, Graphics.HCENTER | Graphics.TOP);
		g.drawString(score, this.width - canvas.font.stringWidth(score), MenuCanvas.bannerHeight + canvas.font.getHeight(), Graphics.HCENTER | Graphics.TOP);
		g.drawString(name2, this.width - canvas.font.stringWidth(name2)/2, MenuCanvas.bannerHeight + 3*canvas.font.getHeight(), Graphics.HCENTER | Graphics.TOP);
		g.drawString(name, this.width - canvas.font.stringWidth(name)/2, MenuCanvas.bannerHeight + 4*canvas.font.getHeight(), Graphics.HCENTER | Graphics.TOP);
		g.drawString(score2, this.width - canvas.font.stringWidth(score2), MenuCanvas.bannerHeight + 5*canvas.font.getHeight(), Graphics.HCENTER | Graphics.TOP);
		
        this.hud.paint2(g);
       
        engineSprite.setPosition(width - engineSprite.getWidth(), height - MenuCanvas.bannerHeight - engineSprite.getHeight());
        engineSprite.paint(g);
        
        // Draw the track divider
        g.setColor(0xFF4500);
        g.fillRect(GameScreen.tileWidth - 2, 0, 4, this.height);
        
        for (int i = 0; i < 4; ++i) {
            final Obstacle2 coinA = this.coinsA[i];
            final Graphics graphics2 = g;
            coinA.paint(graphics2);
            
            if (this.coinsA[i].sprite.collidesWith(player.playerSprite, true) && !this.coinsA[i].reset) {
            	this.coinsA[i].reset = true;
            	RaceScene.score++;
            	kills++;
                canvas.midlet.objsound.playSound(4);
            }
            
            final Obstacle2 coinB = this.coinsB[i];
            final Graphics graphics3 = g;
            coinB.paint(graphics3);
            
            if (this.coinsB[i].sprite.collidesWith(player.playerSprite, true) && !this.coinsB[i].reset) {
            	this.coinsB[i].reset = true;
            	RaceScene.score++;
            	kills++;
                canvas.midlet.objsound.playSound(4);
            }
            
            final Obstacle2 coinC = this.coinsC[i];
            final Graphics graphics4 = g;
            coinC.paint(graphics4);
            
            if (this.coinsC[i].sprite.collidesWith(player.playerSprite, true) && !this.coinsC[i].reset) {
            	this.coinsC[i].reset = true;
            	RaceScene.score++;
            	kills++;
                canvas.midlet.objsound.playSound(4);
            }
        }

        for (int i = 0; i <= 0; ++i) {
            final Obstacle bonus = this.bonusItems[0];
            final Graphics graphics5 = g;
            
            bonus.sprite.setPosition(bonus.lane + bonus.lanePositions[bonus.cycle], bonus.yPosition);
            bonus.sprite.paint(graphics5);
            
            if (bonusItems[0].sprite.collidesWith(player.playerSprite, true) && !this.bonusItems[0].active) {
            	this.bonusItems[0].yPosition = this.height;
            	this.bonusItems[0].active = true;
            	
            	Player2.laneReady = 2;
            	
            		nosCount = 0;
            		nosBarWidth = GameTimerTask.timeLimit/2;
            }
        	
        }
        for (int i = 0; i < 4; ++i) {
            final Item obstacle = this.obstacles[i];
            final Graphics graphics6 = g;
            
            obstacle.sprite.setFrame(obstacle.lane);
            obstacle.sprite.setPosition(obstacle.posX, obstacle.posY);
            obstacle.sprite.paint(graphics6);
            
            if (this.player.playerSprite.collidesWith(this.obstacles[i].sprite, true) && !this.obstacles[i].active) {
            	this.obstacles[i].active = true;
            	useNos();
            }
        }
        player.paint(g);    
        
        renderLives(g);
        g.setColor(0xFFFFFF);
		g.drawString("NOS :", 2, MenuCanvas.bannerHeight + 2 + lifeSprite.getHeight(), Graphics.LEFT | Graphics.TOP);
        g.setColor(0x89EDF5);
        g.fillRect(canvas.font.stringWidth("NOS : "), MenuCanvas.bannerHeight + canvas.font.getHeight()/2 + lifeSprite.getHeight(), nosBarWidth, 7);
    }
    private static void renderLives(Graphics g) {
		for(int i=0, dx=0, dy=MenuCanvas.bannerHeight+2; i < nosSlots.length; i++) {
			if(nosSlots[i]) {
				lifeSprite.setPosition(dx,dy);
				lifeSprite.paint(g);
				dx += lifeSprite.getWidth();
			} else break;	        			
		}		
	}

    public final void steerLeft() {
        this.player.moveRight();
    }

    public final void steerRight() {
        this.player.moveLeft();
    }

    final void advanceFrames() {
        engineSprite.nextFrame();
        lifeSprite.nextFrame();
        for (int i = 0; i < 4; ++i) {
            final Obstacle2 coinA = this.coinsA[i];
            coinA.sprite.nextFrame();
            
            final Obstacle2 coinB = this.coinsB[i];
            coinB.sprite.nextFrame();
            
            final Obstacle2 coinC = this.coinsC[i];
            coinC.sprite.nextFrame();
        }
        
        for (int i = 0; i <= 0; ++i) {
            final Obstacle bonus = this.bonusItems[0];
            bonus.sprite.nextFrame();
        }
    }

    final void resetObjects() {
        
        for (int i = 0; i < 4; ++i) {
            this.obstacles[i].update();
        }
        
        for (int i = 0; i < 4; ++i) {
            final int nellId = i;
            this.coinsA[nellId].update();
            this.coinsB[nellId].update();
            this.coinsC[nellId].update();
        }
        
        for (int i = 0; i <= 0; ++i) {
            final Obstacle bonusItem = this.bonusItems[0];
            bonusItem.advance();
        }
        this.hud.scroll();
    }
    
    private void useNos() {
    	if(GameScreen.state == GameScreen.RUNNING) {
    		if(nosSlots[0]) {
    			for(int i=0; i < nosSlots.length; i++) {
    				if(nosSlots[(nosSlots.length-1)-i]) {
    					nosSlots[(nosSlots.length-1)-i] = false;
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
