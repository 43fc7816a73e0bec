/*
 * Replaces MicroEmulator 2.0.4's Sprite, which must stand after this on the class path: its
 * collidesWith(sprite, true) looks for frame f of a horizontal strip at (0, f x height) and throws
 * IllegalArgumentException for every frame past 0. Frames are cut from the image row by row; the
 * host's Layer stays the base. Only the members the game calls.
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite extends Layer {

    private Image image;
    private int columns;
    private int frameCount;
    // null: every frame of the image in order
    private int[] sequence;
    private int frame;

    public Sprite(Image image, int frameWidth, int frameHeight) {
        super(0, 0, frameWidth, frameHeight, true);
        this.image = image;
        columns = image.getWidth() / frameWidth;
        frameCount = columns * (image.getHeight() / frameHeight);
    }

    public void setFrameSequence(int[] sequence) {
        this.sequence = sequence;
        frame = 0;
    }

    public void setFrame(int index) {
        frame = index;
    }

    public void nextFrame() {
        frame = (frame + 1) % (sequence == null ? frameCount : sequence.length);
    }

    public final void paint(Graphics g) {
        if (isVisible()) {
            g.drawRegion(image, frameX(), frameY(), getWidth(), getHeight(), 0, getX(), getY(), Graphics.TOP | Graphics.LEFT);
        }
    }

    // Bounds overlap; with pixelLevel, an opaque pixel of each at the same place.
    public final boolean collidesWith(Sprite other, boolean pixelLevel) {
        int left = Math.max(getX(), other.getX());
        int top = Math.max(getY(), other.getY());
        int width = Math.min(getX() + getWidth(), other.getX() + other.getWidth()) - left;
        int height = Math.min(getY() + getHeight(), other.getY() + other.getHeight()) - top;
        if (!isVisible() || !other.isVisible() || width <= 0 || height <= 0) {
            return false;
        }
        if (!pixelLevel) {
            return true;
        }
        int[] mine = pixels(left, top, width, height);
        int[] theirs = other.pixels(left, top, width, height);
        for (int i = 0; i < mine.length; i++) {
            if ((mine[i] >>> 24) != 0 && (theirs[i] >>> 24) != 0) {
                return true;
            }
        }
        return false;
    }

    private int[] pixels(int left, int top, int width, int height) {
        int[] argb = new int[width * height];
        image.getRGB(argb, 0, width, frameX() + left - getX(), frameY() + top - getY(), width, height);
        return argb;
    }

    private int rawFrame() {
        return sequence == null ? frame : sequence[frame];
    }

    private int frameX() {
        return rawFrame() % columns * getWidth();
    }

    private int frameY() {
        return rawFrame() / columns * getHeight();
    }
}
