/*
 * Base class for Robolectric tests whose app code makes HTTP calls. Before each test it starts
 * ApiServer, publishes the server's address in the "galviza.server" property, sends AsyncTasks to
 * a paused executor and initialises SharedPreferencesMedilinque; after each test it stops the
 * server, clears the property and shuts the executor down. Because background work waits in that
 * executor, tests push it forward with settle(), which alternately drains the main looper and the
 * executor. The other helpers set and read widgets, preset a signed-in state, and open the next
 * activity or confirm a dialog, settling afterwards so that the calls these trigger have finished
 * before the test asserts.
 */
package com.galviza;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.galviza.utils.SharedPreferencesMedilinque;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.List;

import stub.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh stub API server on a free loopback port, with the app pointed at
 * it through the "galviza.server" setting, and AsyncTasks run only when the test settles.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StubServerTestCase {

    protected ApiServer server;
    private final PausedExecutorService executor = new PausedExecutorService();

    @Before
    public void startStubServer() throws IOException {
        // Port 0 lets the system choose a free port. The seed path is relative, so it resolves
        // against the working directory, which must contain stubs/seed.json.
        server = ApiServer.start(0, Paths.get("stubs/seed.json"));
        System.setProperty("galviza.server", server.baseUrl());
        // AsyncTasks queued from here on only run when settle() calls runAll, so each test decides
        // when its server calls happen.
        ShadowPausedAsyncTask.overrideExecutor(executor);
        SharedPreferencesMedilinque.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopStubServer() {
        server.stop();
        // The property is cleared so that code running after this test does not point at the port
        // of the stopped server.
        System.clearProperty("galviza.server");
        // shutdownNow drops any tasks the test never ran.
        executor.shutdownNow();
    }

    /** Runs every queued background task and main-thread message until none is left. */
    protected void settle() {
        // Idling the main looper can queue tasks, and running a task can post its result back to
        // the looper. The loop therefore repeats until runAll reports that it ran no tasks.
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (executor.runAll() > 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The saved state that signing in leaves for the seeded member 101. */
    protected void signedIn(int profileStatus) {
        // The caller picks profileStatus, so a test chooses the stage the app sees the member at.
        // The card URL is built from this run's port, so image loads reach the current server, and
        // "s_isLogin" 100 is the progress value the splash reads.
        SharedPreferencesMedilinque.putInt("profileStatus", profileStatus);
        SharedPreferencesMedilinque.putString("pId", "101");
        SharedPreferencesMedilinque.putString("fullName", "Amina Otieno");
        SharedPreferencesMedilinque.putString("userVirtualcardurl", server.baseUrl() + "files/card_101.png");
        SharedPreferencesMedilinque.putInt("s_isLogin", 100);
    }

    /** Sets the text of a TextView or of a rey EditText (a frame around its own EditText). */
    protected static void type(Activity activity, int id, String text) {
        View view = activity.findViewById(id);
        // The rey widget is checked first because it is a frame, not a TextView, so casting it to
        // TextView would fail.
        if (view instanceof com.rey.material.widget.EditText) {
            ((com.rey.material.widget.EditText) view).setText(text);
        } else {
            ((TextView) view).setText(text);
        }
    }

    /** The text of a TextView or of a rey EditText. */
    protected static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        // String.valueOf turns the CharSequence into a String, and a null text becomes "null".
        return String.valueOf(view instanceof com.rey.material.widget.EditText
                ? ((com.rey.material.widget.EditText) view).getText() : ((TextView) view).getText());
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static String nextScreen(Activity activity) {
        // Robolectric removes the intent it returns, so a second call sees the next started
        // activity. If nothing was started, the null result causes a NullPointerException here.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Starts the screen the activity opened last, as the app would, and lets its calls finish. */
    protected <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Building from the captured intent gives the new screen the extras the old one passed.
        // setup() takes it through create, start and resume before settle() lets the calls it
        // started finish.
        T opened = Robolectric.buildActivity(screen, next).setup().get();
        settle();
        return opened;
    }

    /** Presses the positive action of the rey dialog that the activity shows last. */
    protected void confirmDialog(FragmentActivity activity) {
        // The last fragment is taken to be the dialog just shown. If another fragment was added
        // after it, the cast fails with a ClassCastException.
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        com.rey.material.app.DialogFragment dialog =
                (com.rey.material.app.DialogFragment) fragments.get(fragments.size() - 1);
        View positive = dialog.getDialog().findViewById(com.rey.material.app.Dialog.ACTION_POSITIVE);
        positive.performClick();
        settle();
    }
}
