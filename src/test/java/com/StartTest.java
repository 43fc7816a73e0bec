package com;

import static com.Phone.current;
import static com.Phone.pixel;
import static com.Phone.waitFor;
import static org.junit.Assert.assertNotNull;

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
}
