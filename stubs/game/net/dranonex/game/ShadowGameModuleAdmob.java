// Stand-in for the game's native side, which is not rebuilt here: a Robolectric shadow of
// GameModuleAdmob whose native getVideoReward only logs the reward the game would grant.
package net.dranonex.game;

import android.util.Log;

import net.dranonex.modules.GameModuleAdmob;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GameModuleAdmob.class)
public class ShadowGameModuleAdmob {
	public static final String TAG = "Game";

	@Implementation
	protected void getVideoReward(String type) {
		Log.d(TAG, "game granted reward " + type);
	}
}
