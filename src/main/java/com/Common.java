/*
 * Shared static helpers and constants. It has dice rolls that decide whether an ad is shown, a
 * bilinear scaler that fits artwork to the screen, and a word wrapper that splits text into rows
 * for a font and width. It also holds key codes and the assumed screen size. No helper keeps state
 * between calls, and the MIDlet lifecycle methods do nothing.
 */
package com;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class Common extends MIDlet
{

    public Common()
    {
    }

    public void startApp()
    {
    }

    public void pauseApp()
    {
    }

    public void destroyApp(boolean flag)
    {
    }

    public static int generateRandom()
    {
        // The absolute value modulo 99 gives 0 to 98, so the result is 1 to 99.
        return 1 + Math.abs((new Random()).nextInt()) % 99;
    }

    public static boolean toDo_others()
    {
        int value = generateRandom();
        System.out.println((new StringBuffer()).append("to DO :").append(value).toString());
        // True for 21 to 59, which is 39 of the 99 possible values.
        return value > 20 && value < 60;
    }

    public static boolean toDo_OVI()
    {
        int value = generateRandom();
        System.out.println((new StringBuffer()).append("to DO :").append(value).toString());
        return value > 20 && value < 50;
    }

    // Bilinear scaling in 4-bit fixed point, colour channels weighted by alpha.
    public static Image Resizer(Image image, int newWidth, int newHeight)
    {
        int pixelCount = image.getHeight() * image.getWidth();
        int srcPixels[] = new int[pixelCount];
        image.getRGB(srcPixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        int dstPixels[] = new int[newWidth * newHeight];
        int srcWidth = image.getWidth();
        int xOffsets[] = new int[newWidth];
        int maxX = (srcWidth - 1) << 4;
        int col = 0;
        do
        {
            if(col >= newWidth)
                break;
            // This is the centre of output column col in source coordinates, in sixteenths of a
            // pixel, less 8 (half a pixel) so samples land on pixel centres. For a 4-wide source
            // scaled to 2, col 0 gives 32/2-8 = 8 (0.5 px) and col 1 gives 96/2-8 = 40 (2.5 px).
            xOffsets[col] = ((((col << 1) + 1) * srcWidth << 3) / newWidth - 8);
            if(xOffsets[col] < 0)
                xOffsets[col] = 0;
            else
            if(xOffsets[col] > maxX)
                xOffsets[col] = maxX;
            col++;
        } while(true);
        int srcHeight = image.getHeight();
        int yOffsets[] = new int[newHeight];
        // Rows use the same mapping, clamped to 0..(srcHeight-1)*16.
        int maxY = (srcHeight - 1) << 4;
        for(int row = 0; row < newHeight; row++)
        {
            yOffsets[row] = (((row << 1) + 1) * srcHeight << 3) / newHeight - 8;
            if(yOffsets[row] < 0)
                yOffsets[row] = 0;
            else
            if(yOffsets[row] > maxY)
                yOffsets[row] = maxY;
        }

        int srcX[] = new int[2];
        int srcY[] = new int[2];
        int weightX[] = new int[2];
        int weightY[] = new int[2];
        for(int y = 0; y < newHeight; y++)
        {
            srcY[0] = yOffsets[y] >>> 4;
            weightY[1] = yOffsets[y] & 0xf;
            weightY[0] = 16 - weightY[1];
            // A zero fraction reuses the same row with weight 0, so a point clamped to the last
            // row never reads past it.
            srcY[1] = weightY[1] != 0 ? srcY[0] + 1 : srcY[0];
            for(int x = 0; x < newWidth; x++)
            {
                srcX[0] = xOffsets[x] >>> 4;
                weightX[1] = xOffsets[x] & 0xf;
                weightX[0] = 16 - weightX[1];
                srcX[1] = weightX[1] != 0 ? srcX[0] + 1 : srcX[0];
                int weightSum = 0;
                int alphaSum = 0;
                int alpha = 0;
                int red = 0;
                int green = 0;
                int blue = 0;
                for(int dy = 0; dy < 2; dy++)
                {
                    for(int dx = 0; dx < 2; dx++)
                    {
                        if(weightY[dy] == 0 || weightX[dx] == 0)
                            continue;
                        // The four neighbour weights always sum to 16*16 = 256. A point half a
                        // pixel across gives 8*16 = 128 to each of two columns.
                        int weight = weightX[dx] * weightY[dy];
                        weightSum += weight;
                        int index = srcX[dx] + srcY[dy] * image.getWidth();
                        int pixel = srcPixels[index];
                        int pixelAlpha = pixel >>> 24;
                        // A fully transparent pixel still adds to weightSum but adds no colour, so
                        // its RGB cannot tint nearby opaque pixels; the result only becomes more
                        // transparent.
                        if(pixelAlpha == 0)
                            continue;
                        pixelAlpha *= weight;
                        alphaSum += pixelAlpha;
                        int r = pixel >>> 16 & 0xff;
                        int g = pixel >>> 8 & 0xff;
                        int b = pixel & 0xff;
                        red += pixelAlpha * r;
                        green += pixelAlpha * g;
                        blue += pixelAlpha * b;
                    }

                }

                // If every sampled pixel is transparent, the output stays 0, which is fully
                // transparent black. Otherwise alpha is the weighted mean alpha and each channel
                // is the alpha-weighted mean colour.
                if(alphaSum > 0)
                {
                    alpha = alphaSum / weightSum;
                    red /= alphaSum;
                    green /= alphaSum;
                    blue /= alphaSum;
                }
                dstPixels[x + y * newWidth] = alpha << 24 | red << 16 | green << 8 | blue;
            }

        }

        // The true flag keeps the computed alpha channel in the new image.
        return javax.microedition.lcdui.Image.createRGBImage(dstPixels, newWidth, newHeight, true);
    }

    // A "!" right after a space ends the current row; the marker itself is skipped.
    public static String[] Text_Row_Conversion(String text, Font font, int maxWidth)
    {
        String nextChar = "";
        String lineBreakMarker = "!";
        Vector lines = new Vector();
        StringBuffer line = new StringBuffer();
        int start = 0;
        // Words are the runs between spaces, so text with no space is a single word.
        int end = text.indexOf(' ');
        if(end == -1)
            end = text.length();
        int lineWidth = 0;
        int spaceWidth = font.stringWidth(" ");
        while(end != -1)
        {
            String word = text.substring(start, end);
            nextChar = end < text.length() - 1 ? text.substring(end + 1, end + 2) : "";
            nextChar.trim();
            int wordWidth = font.stringWidth(word);
            lineWidth += wordWidth;
            if(line.length() > 0)
                lineWidth += spaceWidth;
            // A row closes when the word plus a space would pass maxWidth on a non-empty row, or
            // when the character after the space is the marker. A word wider than maxWidth on an
            // empty row stays whole on its own row.
            if(line.length() > 0 && lineWidth > maxWidth || lineBreakMarker.equalsIgnoreCase(nextChar))
            {
                // On a marker the word ends the current row; on overflow it starts the next row.
                // For example, "Hi !there" gives the rows "Hi" and "there".
                if(lineBreakMarker.equalsIgnoreCase(nextChar))
                    line.append(word);
                lines.addElement(line.toString());
                line.setLength(0);
                if(!lineBreakMarker.equalsIgnoreCase(nextChar))
                    line.append(word);
                lineWidth = wordWidth;
            } else
            {
                if(line.length() > 0)
                    line.append(' ');
                line.append(word);
            }
            if(end == text.length())
                break;
            if(lineBreakMarker.equalsIgnoreCase(nextChar))
                start = end + 2;
            else
                start = end + 1;
            end = text.indexOf(' ', start);
            if(end == -1)
                end = text.length();
        }

        // Flushes the last partial row; empty text gives zero rows.
        if(line.length() > 0)
            lines.addElement(line.toString());
        String rows[] = new String[lines.size()];
        lines.copyInto(rows);
        return rows;
    }

    /**
     * Negative values are the codes key events carry for the navigation, select, soft and clear
     * keys as named. The positive values are the character codes of '0' to '9', '*' and '#'.
     */
    public static final int UP_KEY = -1;
    public static final int DOWN_KEY = -2;
    public static final int RIGHT_KEY = -4;
    public static final int LEFT_KEY = -3;
    public static final int OK_KEY = -5;
    public static final int RIGHT_SOFT_KEY = -7;
    public static final int LEFT_SOFT_KEY = -6;
    public static final int ZERO_KEY = 48;
    public static final int ONE_KEY = 49;
    public static final int TWO_KEY = 50;
    public static final int THREE_KEY = 51;
    public static final int FOUR_KEY = 52;
    public static final int FIVE_KEY = 53;
    public static final int SIX_KEY = 54;
    public static final int SEVEN_KEY = 55;
    public static final int EIGHT_KEY = 56;
    public static final int NINE_KEY = 57;
    public static final int ASTERIC_KEY = 42;
    public static final int HASH_KEY = 35;
    public static final int CLEAR_KEY = -8;
    /**
     * Item and Road read these when they are constructed, so any change must come before those
     * objects are built.
     */
    public static int SCREEN_WIDTH = 240;
    public static int SCREEN_HEIGHT = 320;
    public static final String OUR_LINK = "www.gamestudio.example";
}
