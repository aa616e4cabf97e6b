/*
 * Hands each lifecycle step to one CallGameModule; the static hook runs once at class load, before
 * any instance, and onCreate publishes the activity in self.
 */
package net.dranonex.game;

import android.app.Activity;
import android.os.Bundle;

import net.dranonex.modules.CallGameModule;

public class GameActivity extends Activity {
	public static GameActivity self = null;
	static{
		CallGameModule.onActivityStatic();
	}
	private final CallGameModule callGameModule = new CallGameModule();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		self = this;
		callGameModule.onActivityCreate();
	}

	@Override
	protected void onPause() {
		super.onPause();
		callGameModule.onActivityPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		callGameModule.onActivityResume();
	}

	@Override
	protected void onDestroy() {
		// Modules are told before super.onDestroy, unlike the other steps.
		callGameModule.onActivityDestroy();
		super.onDestroy();
	}
}
