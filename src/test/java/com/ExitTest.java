/*
 * Moves two steps down the menu, selects, and passes once the emulator's current MIDlet is no
 * longer the game.
 */
package com;

import static com.Phone.key;
import static com.Phone.waitFor;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void exitEndsTheGame() throws Exception {
        Midlet midlet = Phone.start();
        Phone.menu();
        key(-2);
        key(-2);
        Phone.access().keyPressed(-5);
        waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet);
    }
}
