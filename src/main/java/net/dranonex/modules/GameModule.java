/*
 * Lifecycle hooks that each only write a debug log line. GameModuleAdmob extends this class, calls
 * this onActivityStatic from its own, and replaces onActivityCreate.
 */
package net.dranonex.modules;

import android.util.Log;

public class GameModule {
	static public void onActivityStatic() {
		Log.d("net.dranonex.modules.GameModule", "staticInit");
    }
	
	public void onActivityCreate() {
		Log.d("net.dranonex.modules.GameModule", "Create");
	}
	
	public void onActivityPause() {
		Log.d("net.dranonex.modules.GameModule", "Pause");
	}
	
	public void onActivityResume() {
		Log.d("net.dranonex.modules.GameModule", "Resume");
	}
	
	public void onActivityDestroy() {
		Log.d("net.dranonex.modules.GameModule", "Destroy");
	}
}
