/*
 * Forwards the static hook and each activity lifecycle call to GameModuleAdmob, the per-instance
 * calls going to the one instance created with this object.
 */
package net.dranonex.modules;

public class CallGameModule {
	GameModuleAdmob instanceAdmob = new GameModuleAdmob();
	static public void onActivityStatic(){
		GameModuleAdmob.onActivityStatic();
	}
	
	public void onActivityCreate() {
		instanceAdmob.onActivityCreate();
	}
	
	public void onActivityPause() {
		instanceAdmob.onActivityPause();
	}
	
	public void onActivityResume() {
		instanceAdmob.onActivityResume();
	}
	
	public void onActivityDestroy() {
		instanceAdmob.onActivityDestroy();
	}
	
}
