/*
 * Starts the app from its launcher intent under Robolectric and checks where the splash screen
 * leads: to login when no token is saved, and to the teacher home once signUp has saved one.
 * launch prints the texts of both screens it passes through.
 */
package com.mellenix.assistant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.mellenix.assistant.module.TeacherActivity;
import com.mellenix.assistant.module.login.LoginActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's start: README's start command runs this and prints the screen it reached. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private Activity launch() {
        Journeys.server();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.mellenix.assistant");
        // setup takes the screen through create, start and resume and makes it visible.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        System.out.println("[start] " + splash.getClass().getSimpleName() + ": " + Journeys.texts(splash));
        // Advances the main looper's clock by two seconds so that main-thread work posted for up
        // to then runs and the splash can start its next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Activity reached = Journeys.next(splash);
        System.out.println("[start] reached " + reached.getClass().getSimpleName() + ": " + Journeys.texts(reached));
        return reached;
    }

    @Test
    public void splashLeadsToLoginWithoutToken() {
        assertEquals(LoginActivity.class, launch().getClass());
    }

    @Test
    public void splashLeadsHomeWithToken() throws Exception {
        Journeys.server();
        // The fresh phone keeps this account apart from any other account in the run.
        Journeys.signUp(Journeys.newPhone(), "secret1");
        assertEquals(TeacherActivity.class, launch().getClass());
    }
}
