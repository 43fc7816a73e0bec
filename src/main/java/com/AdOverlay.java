/*
 * Full-screen overlay that GameScreen draws, and sends input to, while its screen mode is AD_MODE.
 * It centres the midlet's ad image or the menu logo, with a click button at the bottom left and a
 * skip button at the bottom right. Every key or pointer path that acts sets GameScreen.screenMode
 * back to GAME_MODE; only the click path may first call the banner object's b(). loadImages must
 * run before draw or onPointer, since both use the scaled button images.
 */
package com;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AdOverlay
{
    private Midlet midlet;
    private int width ;
    private int height ;
    
    private Image clickImage;
    private Image skipImage;

	public AdOverlay(Midlet midlet, GameScreen gameScreen)
    {
		// The size is copied from Common, so GameScreen must store the real canvas size there
		// before building this overlay.
		this.height = Common.SCREEN_HEIGHT; this.width  = Common.SCREEN_WIDTH;
        Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        this.midlet = midlet;
    }
    
    public final void loadImages() {
    	try {
    		// Each button is scaled to a quarter of the screen width and an eighth of its height,
    		// so a 240x320 screen gives 60x40 buttons. Any failure is swallowed and leaves the
    		// image null.
    		clickImage   = Common.Resizer(Image.createImage("/images/InAppAd/click.png"), (int)(0.25*width), (int)(0.125*height));
    		skipImage    = Common.Resizer(Image.createImage("/images/InAppAd/skip.png"), (int)(0.25*width), (int)(0.125*height));
        } catch (Exception e)  { }
    }

    /**
     * Draws the screen
     */
    public final void draw(Graphics g)
    {
		// The size is read again on each draw, so the layout follows later changes to Common's
		// screen size.
		this.height = Common.SCREEN_HEIGHT; this.width  = Common.SCREEN_WIDTH;
        g.setColor(0, 0, 0);
        g.drawRect(0, 0, this.width, this.height);
       
        if(midlet.vservAdBanner.a_25 || Midlet.adImgV!=null) { 
        	g.drawImage(Midlet.adImgV, width/2,  height/2, Graphics.HCENTER | Graphics.VCENTER);
        } else {
        	g.drawImage(MenuCanvas.logoImage, width/2,  height/2, Graphics.HCENTER | Graphics.VCENTER);
        }
        g.drawImage(clickImage, 0, height, Graphics.BOTTOM | Graphics.LEFT);
        g.drawImage(skipImage, width, height, Graphics.BOTTOM | Graphics.RIGHT);
        
    }

    /**
     * @param keyCode the key pressed
     */
    public final void onKey(int keyCode)
    {
        switch (keyCode)
        {
          default:
            return;
        case Common.RIGHT_SOFT_KEY: // skip
        	GameScreen.screenMode = GameScreen.GAME_MODE;
            return;
        case Common.LEFT_SOFT_KEY: // click
        	closeAd();
            return;
        }
    }

    /**
     * @param x pointer x position
     * @param y pointer y position
     */
    public final void onPointer(int x, int y)
    {
    	// Only a touch inside the skip button's rectangle in the bottom-right corner skips. Any
    	// other point, including the ad itself, counts as a click.
    	if(x > width-skipImage.getWidth() && y > height-skipImage.getHeight()) {
    		GameScreen.screenMode = GameScreen.GAME_MODE;
    		return;
    	}
        
    	closeAd();
    }
    
    private void closeAd() {
    	if(midlet.vservAdBanner.a_25 || Midlet.adImgV!=null) 
    		midlet.vservAdBanner.b();
    	GameScreen.screenMode = GameScreen.GAME_MODE;
    }
}
