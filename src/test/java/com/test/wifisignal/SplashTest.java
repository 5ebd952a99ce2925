/*
 * Checks that the manifest's launcher activity is Splash, that letting its posted work run starts
 * MainActivity after at least eight reveal steps, and that pressing back before the timer ends
 * finishes it without starting anything.
 */
package com.test.wifisignal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;


import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Test
    public void launcherSplashOpensMainActivityAfterItsTimer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(Splash.class.getName(), launch.getComponent().getClassName());
        Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();

        // Moves the main looper's clock four seconds ahead and runs every callback due in that
        // span, so the splash's delayed work runs with no real waiting.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertTrue("all eight reveal steps ran", splash.revealStep >= 8);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backDuringTheTimerExitsWithoutOpeningTheMainScreen() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Back comes one second in, while the timer is still pending; the next four idle seconds
        // show that the pending timer then starts nothing.
        splash.onBackPressed();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
