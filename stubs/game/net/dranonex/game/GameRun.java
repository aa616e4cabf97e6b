// The start: launches GameActivity under Robolectric and plays the game's part, making the JNI
// calls that the system property game.calls lists ("<method> <param>|..."), then printing each
// toast that shows.
package net.dranonex.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Method;

import net.dranonex.modules.GameModuleAdmob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameRun {
	/** Calls a private static jni_ method of GameModuleAdmob as JNI does. */
	public static void post(String method, String param) throws Exception {
		Method jni = GameModuleAdmob.class.getDeclaredMethod(method, String.class);
		jni.setAccessible(true);
		jni.invoke(null, param);
	}

	/** Makes the call, then runs what it posted, delayed tasks too. */
	public static void call(String method, String param) throws Exception {
		post(method, param);
		// Delays pass at once here, unlike in the running app, as the looper clock jumps to each
		// task; it repeats while tasks post new ones.
		do
			shadowOf(Looper.getMainLooper()).runToEndOfTasks();
		while (!shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero());
	}

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
		for (String line : System.getProperty("game.calls", "").split("\\|")) {
			if (line.isBlank())
				continue;
			String[] parts = line.trim().split(" ", 2);
			int toasts = ShadowToast.shownToastCount();
			call(parts[0], parts.length > 1 ? parts[1] : "");
			if (ShadowToast.shownToastCount() > toasts)
				System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		}
		game.pause().stop().destroy();
	}
}
