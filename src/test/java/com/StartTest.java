/*
 * Checks start-up and how sounds are built. The first test watches the splash canvas show two
 * colours in turn at the middle of the screen before the menu appears. The second test builds a
 * second SoundManager through a class loader that serves an image in place of select.wav, so one
 * sound cannot be built. It then checks that the select player is null while the volume field is
 * still set. Playing codes 1 to 5 and then stopAll must not throw.
 */
package com;

import static com.Phone.current;
import static com.Phone.field;
import static com.Phone.pixel;
import static com.Phone.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class StartTest {

    @Test
    public void startShowsTheLogoThenTheSplashThenTheMenu() throws Exception {
        Midlet midlet = Phone.start();
        waitFor(() -> current() instanceof SplashCanvas);
        assertNotNull(midlet.objsound);
        waitFor(() -> pixel(120, 160) == 0x1E3CA0);
        waitFor(() -> pixel(120, 160) == 0xF08C00);
        waitFor(() -> current() instanceof MenuCanvas);
    }

    /** The sounds as a phone builds them where it cannot play select.wav (here it gets an image). */
    @Test
    public void aSoundThePhoneCannotPlayIsLeftOutAndTheOthersStillPlayAndStop() throws Exception {
        Midlet midlet = Phone.start();
        final ClassLoader game = SoundManager.class.getClassLoader();
        // Only SoundManager is defined anew here, from the game loader's own class file. Every
        // other class comes through the parent, so the new copy shares Midlet with the running
        // game and its constructor accepts that midlet.
        ClassLoader phone = new ClassLoader(game) {
            protected Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (!name.equals("com.SoundManager")) {
                    return super.loadClass(name, resolve);
                }
                try {
                    byte[] code = Files.readAllBytes(Paths.get(game.getResource("com/SoundManager.class").toURI()));
                    return defineClass(name, code, 0, code.length);
                } catch (Exception e) {
                    throw new ClassNotFoundException(name, e);
                }
            }

            public URL getResource(String name) {
                // A request for select.wav gets the logo image, which the sampled-sound Manager
                // cannot read as audio and answers with a MediaException.
                return super.getResource(name.equals("sound/select.wav") ? "images/logo.png" : name);
            }
        };
        Class type = phone.loadClass("com.SoundManager");
        Object sounds = type.getConstructor(Midlet.class).newInstance(midlet);
        assertNull(field(sounds, "selectSound"));
        assertNotNull(field(sounds, "pointVolume"));
        // Codes 1 to 5 are played, and any code whose player is missing must be passed over
        // without an error.
        for (int code = 1; code <= 5; code++) {
            type.getMethod("playSound", int.class).invoke(sounds, code);
        }
        type.getMethod("stopAll").invoke(sounds);
    }
}
