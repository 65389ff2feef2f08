package com.norneVio.ADAgents;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts the game's launcher Activity as the host does and reads what the agents sent. */
final class GameRun {
    /**
     * setup() runs create, start and resume, the way a launch does.
     */
    final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    final MainActivity activity = controller.get();

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The container that an agent added last to the Activity's content. */
    ViewGroup lastContainer() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The content view's last child is the container added most recently.
        return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    }

    /** What was logged since the last call, a "tag: message" line each. */
    static String log() {
        StringBuilder lines = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            lines.append(item.tag).append(": ").append(item.msg).append('\n');
        }
        // Clearing here means each call returns only the lines logged since the previous call.
        // Calls whose result is ignored just drop earlier lines.
        ShadowLog.clear();
        return lines.toString();
    }

    /** Asserts that each piece was logged since the last read. */
    static void assertLogged(String... pieces) {
        // Reading consumes the log, just like log().
        String log = log();
        for (String piece : pieces) {
            assertTrue(piece + " not in\n" + log, log.contains(piece));
        }
    }
}
