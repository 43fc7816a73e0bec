/*
 * Checks three game helpers on a running phone: splitting text into rows that fit a pixel width,
 * scaling an image with alpha, and saving named values in the "counter" record store. Phone.start
 * runs once before the tests, so that fonts, images and the in-memory record store are available.
 */
package com;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

public class CommonTest {

    /**
     * The phone has to be running before any Font, Image or RecordStore call. Phone.start only
     * launches the emulator on its first call and returns the same midlet after that.
     */
    @BeforeClass
    public static void phone() throws Exception {
        Phone.start();
    }

    @Test
    public void textRowsWrapToTheWidthAndBreakAtTheMarker() {
        Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        // The limit is exactly the width of "aaa bbb", so the four words split two to a row.
        assertArrayEquals(new String[] {"aaa bbb", "ccc ddd"},
                Common.Text_Row_Conversion("aaa bbb ccc ddd", font, font.stringWidth("aaa bbb")));
        // At a 1000-pixel limit no row is too wide, so only the " !" marker splits rows. The
        // expected rows also fix how the spaces around the split come out.
        assertArrayEquals(new String[] {"one two", "three four five"},
                Common.Text_Row_Conversion("one tw o ! three four five", font, 1000));
        // These two cases differ only by a trailing marker, and they expect different spacing in
        // the second row. Both results are pinned.
        assertArrayEquals(new String[] {"ab", "c de"}, Common.Text_Row_Conversion("ab !c de", font, 1000));
        assertArrayEquals(new String[] {"ab", "cde", "f"}, Common.Text_Row_Conversion("ab !c de !f", font, 1000));
    }

    @Test
    public void resizerGivesTheAskedSizeAndKeepsTransparentPixelsOutOfTheColours() {
        // A 2x1 image holding a transparent pixel and an opaque red one is stretched to 4x3. Its
        // bottom row is read below.
        Image image = Common.Resizer(Image.createRGBImage(new int[] {0x00000000, 0xFFFF0000}, 2, 1, true), 4, 3);
        assertEquals(4, image.getWidth());
        assertEquals(3, image.getHeight());
        int[] row = new int[4];
        image.getRGB(row, 0, 4, 0, 2, 4, 1);
        // Alpha ramps 00, 3F, BF, FF across the row while each visible pixel stays pure red, so
        // the transparent pixel's black never blends into the colour.
        assertArrayEquals(new int[] {0x00000000, 0x3FFF0000, 0xBFFF0000, 0xFFFF0000}, row);
    }

    @Test
    public void recordStorageAddsANewNameAndUpdatesAnOldOne() throws Exception {
        RecordStorage.saveValue("LAPS", "3");
        RecordStorage.saveValue("LAPS", "4");
        RecordStorage.saveValue("BEST", "9");
        assertEquals("4", RecordStorage.readValue("LAPS"));
        assertEquals("9", RecordStorage.readValue("BEST"));
        // Two records after three saves shows that the second LAPS save replaced the first. Record
        // 1 holds the raw form "#name#value".
        RecordStore store = RecordStore.openRecordStore("counter", false);
        assertEquals(2, store.getNumRecords());
        assertEquals("#LAPS#4", new String(store.getRecord(1)));
        store.closeRecordStore();
    }
}
