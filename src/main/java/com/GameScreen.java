/*
 * Full-screen canvas that hosts the race. It fixes the shared screen size, builds the RaceScene
 * and the AdOverlay, paints whichever one the static screenMode selects, and turns keys and
 * touches into pause, steering, menu and ad actions. The static state goes from NEW_GAME to PAUSED
 * and RUNNING, and RaceScene sets GAME_OVER and switches to AD_MODE when the race is lost. A
 * static selection index moves between the top banner, the race and the bottom banner. Landing on
 * a banner pauses the race, and OK on the race item resumes it or restarts it.
 */
package com;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen extends Canvas {

    public Midlet midlet;
    private Image background;
    public Font font;
    private AdOverlay adOverlay;
    /**
     * Static so that RaceScene and AdOverlay can switch modes directly; the overlay always hands
     * control back by setting GAME_MODE.
     */
    public static int screenMode = GameScreen.GAME_MODE;
    public static int state = GameScreen.NEW_GAME;
    private boolean ready;
    private Image gameOverImage;
    private Image pauseImage;
  
    private int pressX;
    private int releaseX;
    private int height = Common.SCREEN_HEIGHT, width = Common.SCREEN_WIDTH;
    private int shortSide, longSide;
    private RaceScene gameScene;
    /**
     * Set in startGame and read by RaceScene.render to place the dark track fill and the divider.
     */
    public static int tileWidth, trackX;
    
    //menu
    private static int selection = 1;
    /**
     * Wrap bounds for selection. With both ad slots present they are 0 and 2, so UP and DOWN cycle
     * through three items.
     */
    private int minSelection, maxSelection;	
    
    private int topBannerItem = 0;
    private int raceItem = 1;
    private int bottomBannerItem = raceItem+1;
    
 /**
  * Index 0 is the top banner slot and index 1 the bottom one; both the selection bounds and the
  * touch handling check them.
  */
 private boolean[] hasAdSlot = {true,true};
  
    //	game states
	public static final int PAUSED	    = 0;
	public static final int RUNNING	    = 1;
	public static final int NEW_GAME	= 2;
	public static final int GAME_OVER	= 3;
	
    //	screen modes
	public static final int GAME_MODE	= 1;
	public static final int AD_MODE		= 3;
	
    GameScreen(Midlet midlet) {
        setFullScreenMode(true);
        this.midlet = midlet;
        this.font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        this.ready = true;
        
        // The canvas size is written to Common before AdOverlay and RaceScene are built, because
        // both copy Common's size when they are constructed. sizeChanged later compares new sizes
        // against these values.
        width  = this.getWidth();
		height = this.getHeight();

		Common.SCREEN_WIDTH  = width;
		Common.SCREEN_HEIGHT = height;
		
        if (width < height) {
        	shortSide = width;
        	longSide = height;
        }
        else {
        	shortSide = height;
        	longSide = width;
        }
        
		if (Common.SCREEN_HEIGHT < 220) {
	        this.font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
		}
		else {
			this.font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
		}

		adOverlay = new AdOverlay(midlet, this);
		
        gameScene = new RaceScene(this);
        try{
        	this.background    = Common.Resizer(Image.createImage("/images/g_bg.png"), width, height);
        	this.adOverlay.loadImages();
        } 
        catch (IOException e) { 
        	e.printStackTrace(); 
        }
        // Both overlay images are 5/6 of the short side wide and 5/16 of the long side high, so
        // 240x320 gives 200x100. Each load fails on its own without stopping the other.
        try{ this.gameOverImage = Common.Resizer(Image.createImage("/images/gameover.png"), (int)(shortSide*(5d/6d)), (int)(longSide*(5d/16d))); } catch (Exception e) { e.printStackTrace(); }
        try{ this.pauseImage    = Common.Resizer(Image.createImage("/images/pause_1.png"), (int)(shortSide*(5d/6d)), (int)(longSide*(5d/16d))); } catch (Exception e) { e.printStackTrace(); }
        
        if(hasAdSlot[0])
        	minSelection = topBannerItem;
        else
        	minSelection = raceItem;
        
        if(hasAdSlot[1])
        	maxSelection = bottomBannerItem;
        else
        	maxSelection = bottomBannerItem - 1;
    }

    /**
     * Any size other than the one captured at construction marks the canvas not ready and pauses
     * the race. paint then shows only the orientation image, and all input is ignored until the
     * original size comes back.
     */
    protected final void sizeChanged(int newwidth, int newheight) {
		if (newwidth != width || newheight != height) {
			this.ready = false;
			this.pause();
		}
		else {
			this.ready = true;
		}
	}

    /**
     * The race restarts in PAUSED, so it waits for input. trackX is two thirds of the width, for
     * example 160 on a 240-wide screen, and tileWidth comes from the road sprites that RaceScene
     * built.
     */
    public final void startGame() {
        state = PAUSED;
        screenMode= GAME_MODE; 
        
        tileWidth = gameScene.road.roadSprites[0].getWidth();
        trackX = width - width/3;

        gameScene.startRace();
    }

    protected final void paint(final Graphics g) {
    	
    	if(!this.ready) {
    		g.drawImage(SplashCanvas.orientationImage, 0, 0, Graphics.LEFT | Graphics.TOP);
    	} else {
	    	g.drawImage(this.background, width/2, height/2, Graphics.HCENTER | Graphics.VCENTER);
	    	
	  	    // Nothing of the race is drawn while state is NEW_GAME, so only the background shows
	  	    // until the first input.
	  	    if(screenMode == GAME_MODE) {
	  	    	if(state != NEW_GAME) {
	  	    		gameScene.render(g);
		    		
	  	    		// The top banner is anchored by its bottom edge at bannerHeight, so it fills
	  	    		// the strip above that line; the bottom banner starts bannerHeight above the
	  	    		// screen bottom.
	  	    		if(Midlet.adImgV!=null)
						g.drawImage(Midlet.adImgV, 0, MenuCanvas.bannerHeight, Graphics.BOTTOM | Graphics.LEFT);
					else
						g.drawImage(MenuCanvas.logoImage, 0, MenuCanvas.bannerHeight, Graphics.BOTTOM | Graphics.LEFT);
	  	    		
	  	    		if(Midlet.adImgV!=null)
						g.drawImage(Midlet.adImgV, 0, height - MenuCanvas.bannerHeight, Graphics.TOP | Graphics.LEFT);
					else
						g.drawImage(MenuCanvas.logoImage, 0, height - MenuCanvas.bannerHeight, Graphics.TOP | Graphics.LEFT);
		    			
		    		
					// The select frame marks whichever banner the selection index currently points
					// at.
					if(selection == topBannerItem) {
						g.drawImage(MenuCanvas.selectImage, 0, MenuCanvas.bannerHeight, Graphics.TOP | Graphics.LEFT);
		    		} else if(selection ==  bottomBannerItem){
						g.drawImage(MenuCanvas.selectImage, 0, height - MenuCanvas.bannerHeight, Graphics.BOTTOM | Graphics.LEFT);
		    		}
					
					// Both corner buttons sit in a bottom strip as high as backImage; the pointer
					// handlers test the same strip for the back and pause areas.
					g.drawImage(MenuCanvas.backImage, width, height - MenuCanvas.backImage.getHeight(), Graphics.TOP | Graphics.RIGHT);
		    		g.drawImage(MenuCanvas.pauseImage, 0, height - MenuCanvas.backImage.getHeight(), Graphics.TOP | Graphics.LEFT);
		    		
		    		if(state == GAME_OVER) {
		    			g.drawImage(this.gameOverImage, width/2, height/2, Graphics.HCENTER | Graphics.VCENTER);
		    			g.setColor(0x9AC0CD);
		    			g.drawString("Ok/Touch to restart", width/2, (height/2)+(gameOverImage.getHeight()/2), Graphics.HCENTER | Graphics.TOP);
		    		}
		    				
		    		if(state == PAUSED)
		    			g.drawImage(this.pauseImage, width/2, height/2, Graphics.HCENTER | Graphics.VCENTER);
	  	    	}
	  	    } else if (screenMode == AD_MODE)	{
	  	    	this.adOverlay.draw(g);
			}
    	}
    }
    
    /**
     * serviceRepaints blocks until the queued paint has run, so the screen is current when this
     * returns.
     */
    public final void refresh() {
        this.repaint();
        this.serviceRepaints();
    }

    private void pause() {
        state = PAUSED;
        midlet.objsound.stopAll();
    }

    /**
     * Resuming also moves the selection back to the race item.
     */
    private void resume() {
        selection = 1;
        state = RUNNING;
        midlet.objsound.playSound(2);      
    }

    public final void keyPressed(final int k) {
        if (this.ready) {
	        if (screenMode == GAME_MODE) {
	        	// The first input after NEW_GAME only reveals the race in PAUSED and is otherwise
	        	// consumed.
	        	if(state==NEW_GAME) {
		        	state = PAUSED;
		    	    return;
		    	}
	        	
	            switch (k) {
	                case Common.RIGHT_SOFT_KEY: // back to the menu
	                    this.openMenu();
	                    return;
	                case Common.LEFT_SOFT_KEY: // pause / resume
	                    this.togglePause();
	                    return;
	                case Common.OK_KEY:
	                    {
	                        midlet.objsound.vibrate(20);
	    	           		if (selection == topBannerItem) {
	    	           			if(midlet.vservAdBanner.a_25)
	    	           				midlet.vservAdBanner.b();
	    	           			pause();
	    	            		return;
	    	            	} else if (selection == bottomBannerItem){
	    	            		if(midlet.vservAdBanner.a_25)
	    	           				midlet.vservAdBanner.b();
		    	            	pause();
			    	    		return;
		    	    		}
	    	            	
	                        // On game over RaceScene shows the ad overlay first. Once that returns
	                        // to GAME_MODE, OK here restarts through startGame, which leaves the
	                        // new race paused.
	                        if (selection == raceItem){
	                        	if(state == GAME_OVER)
	                        		startGame();
	                        	else
	                        		resume();
	                        }
	                        break;
	                    }
	                case Common.DOWN_KEY:
	                    {
	                        // Pre-increment, then wrap: DOWN from 2 goes to minSelection, 0 with
	                        // both slots. Landing on either banner pauses the race so that OK can
	                        // open it.
	                        selection = (++selection <= maxSelection ? selection : minSelection);
	    	            	if(selection  == topBannerItem || selection  == bottomBannerItem){
	    	            		pause();
	    	            		return;
	    	            	}
	                        break;
	                    }
	                case Common.UP_KEY:
	                    {
	                        // UP from minSelection wraps to maxSelection, and landing on a banner
	                        // pauses the same way.
	                        selection = (--selection >= minSelection ? selection : maxSelection);
	                        if(selection  == topBannerItem || selection  == bottomBannerItem){
	    	            		pause();
	    	            		return;
	    	            	}
	                        break;
	                    }
	                case Common.LEFT_KEY:
	                    {
	                        this.moveLeft();
	                        break;
	                    }
	                case Common.RIGHT_KEY:
	                    {
	                        this.moveRight();
	                        break;
	                    }
					default:
						break;
	            }
    		}else if(screenMode == AD_MODE) {
				midlet.objsound.playSound(1);
    			this.adOverlay.onKey(k);
    		}
    	}
    }

    public final void keyReleased(final int i) {
    }

    private void togglePause() {
        if (state == PAUSED) {
            this.resume();
        } else {
            this.pause();
        }
    }

    private void moveLeft() {
        if (state == RUNNING) {
            gameScene.steerLeft();
        }
    }

    private void moveRight() {
        if (state == RUNNING) {
            gameScene.steerRight();
        }
    }

    public final void pointerPressed(final int x, final int y) {
    	if(this.ready) {
			midlet.objsound.vibrate(20);
		
    		if (screenMode == GAME_MODE) {
    			
    			if(state==NEW_GAME) {
    	        	state = PAUSED;
    	    	    return;
    	    	}
    			
    			// the back button is handled on release
    			if(x > this.width-MenuCanvas.backImage.getWidth() && y > this.height-MenuCanvas.backImage.getHeight()){ 
            		return;
            	}
            	
    			// The bottom-left pause area is as wide as pauseImage but as high as backImage's
    			// strip.
    			if(x < MenuCanvas.pauseImage.getWidth() && y > this.height-MenuCanvas.backImage.getHeight()){ 
            		this.togglePause();
            		return;
            	}
    			
            	if(y < MenuCanvas.bannerHeight && hasAdSlot[0]) {
            		selection = topBannerItem;
            		keyPressed(Common.OK_KEY);
            		return;
            	}
            	
            	
            	// maxSelection equals bottomBannerItem whenever hasAdSlot[1] is true, which this
            	// branch already requires.
            	if(y >= this.height - MenuCanvas.bannerHeight && hasAdSlot[1]) {
            		selection = maxSelection;
            		keyPressed(Common.OK_KEY);
            		return;
            	}
            	
            	// Any other touch selects the race and sends OK, which resumes a paused race or
            	// restarts after game over. pressX is kept for the swipe test on release.
            	selection = raceItem;
            	pressX = x;
            	keyPressed(Common.OK_KEY);
    		}else if(screenMode == AD_MODE) {
				midlet.objsound.playSound(1);
    		}
   		}
    }

    public final void pointerReleased(final int x, final int y) {
    	if (this.ready) {
	        if (screenMode == GAME_MODE) {
	        	
	        	// Between the banners, the release x is compared with the press x. A release to
	        	// the left of the press steers left, one to the right steers right, and an equal x
	        	// does nothing. Steering acts only while RUNNING.
	        	if (y > MenuCanvas.bannerHeight && y < height - MenuCanvas.bannerHeight) {
	        		this.releaseX = x;
		            if (pressX - releaseX > 0) {	
		            	Settings.isSoundEnabled();
		            	moveLeft();
		            }
		
		            if (pressX - releaseX < 0) {
		            	Settings.isSoundEnabled();
		            	moveRight();
		            	return;
		            }
	        	} else {
	        		// Outside the middle band, only a release in the back area does anything; it
	        		// opens the menu.
	        		if(x > this.width-MenuCanvas.backImage.getWidth() && y > this.height-MenuCanvas.backImage.getHeight()){ 
	    				this.openMenu();
	            		return;
	            	}
	        	}
	        } else if (screenMode == AD_MODE) {
    			// In AD_MODE a press only plays a sound, and the overlay acts on the release.
    			this.adOverlay.onPointer(x, y);
    		} 
    	}
    }
    
    protected final void pointerDragged(int x, int y) {}
    
    /**
     * The race is left paused before the midlet shows the menu.
     */
    private void openMenu() {
    	state = PAUSED;
    	midlet.showMenu();
    }
    
    /**
     * Losing visibility pauses the race and stops all sounds.
     */
    protected final void hideNotify(){
		super.hideNotify();
		pause();
	}
    
}
