/*
 * Drives GameModuleAdmob's jni_ entry points through GameRun on a freshly launched GameActivity
 * and checks logs, SharedPreferences and toasts; call runs everything the entry point posted,
 * while post leaves it queued. Ads come from the AdMob and Vungle stubs, and rewards reach
 * ShadowGameModuleAdmob's log instead of the game.
 */
package net.dranonex.game;

import static net.dranonex.game.GameRun.call;
import static net.dranonex.game.GameRun.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	/**
	 * Show parameters are semicolon-separated key:value pairs; this one requests a rewarded video
	 * paying diamonds.
	 */
	private static final String DIAMONDS = "type:video;rewardType:diamonds";
	private ActivityController<GameActivity> game;

	@Before
	public void launch() {
		game = Robolectric.buildActivity(GameActivity.class).setup();
	}

	private static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	private static SharedPreferences sang() {
		return GameActivity.self.getSharedPreferences("Sang", Context.MODE_PRIVATE);
	}

	@Test
	public void lifecycleReachesTheModules() {
		// setup() already resumed the activity, so once the class-load staticInit entry is dropped
		// the instance events are Resume, Pause and Destroy.
		game.pause().stop().destroy();
		assertTrue(logs("GameModuleAdmob").contains("Sang GameModuleAdmob onActivityCreate"));
		assertEquals(List.of("Resume", "Pause", "Destroy"), logs("net.dranonex.modules.GameModule").stream().filter(m -> !m.equals("staticInit")).collect(Collectors.toList()));
	}

	@Test
	public void interstitialShowsAndTheNextOneLoads() throws Exception {
		call("jni_admobInit", "video:app-1;interstitial:unit-1");
		call("jni_admobShow", "type:interstitial");
		// The closed ad starts the next load at once, so a later show finds one ready.
		assertEquals(List.of("加载广告", "广告加载完成", "广告显示完成", "已关闭广告", "加载广告", "广告加载完成"), logs("ADMOB"));
		assertEquals(List.of("vungleInit"), logs("Vungle"));
	}

	@Test
	public void secondLookWaitsWithoutBlockingTheAdsLoading() throws Exception {
		call("jni_admobInit", "video:app-1;interstitial:unit-1");
		// post leaves the first show queued, so the second arrives before any ad has loaded; both
		// still display once the queue runs, and no toast appears.
		post("jni_admobShow", "type:interstitial");
		call("jni_admobShow", "type:interstitial");
		assertEquals(2, logs("ADMOB").stream().filter("广告显示完成"::equals).count());
		post("jni_admobShow", DIAMONDS);
		call("jni_admobShow", DIAMONDS);
		assertEquals(2, logs(ShadowGameModuleAdmob.TAG).size());
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void unknownInitEntryIsLoggedAndTheOthersStillInit() throws Exception {
		call("jni_admobInit", "banner:x;interstitial:unit-1");
		// The unknown banner type is logged while interstitial still initialises.
		assertEquals(List.of("banner"), logs("ADMOB 未知的初始化类型"));
		assertEquals(List.of("admobInit"), logs("Admob"));
	}

	@Test
	public void videoRewardsAreCappedPerDayAndType() throws Exception {
		call("jni_admobInit", "video:app-1");
		// Five rewards of one type fill the day's cap; each is granted and counted.
		for (int i = 0; i < 5; i++)
			call("jni_admobShow", DIAMONDS);
		assertEquals(5, logs(ShadowGameModuleAdmob.TAG).size());
		assertTrue(sang().getString("diamonds", "").endsWith(":5"));
		assertEquals(0, ShadowToast.shownToastCount());

		// A sixth request is refused with a toast and grants nothing.
		call("jni_admobShow", DIAMONDS);
		assertEquals("今日奖励已全部获取", ShadowToast.getTextOfLatestToast());
		assertEquals(5, logs(ShadowGameModuleAdmob.TAG).size());

		call("jni_admobShow", "type:video;rewardType:revive");
		assertEquals("game granted reward revive", logs(ShadowGameModuleAdmob.TAG).get(5));
		assertTrue(sang().getString("revive", "").endsWith(":1"));
	}

	@Test
	public void countFromAnotherDayStartsAgain() throws Exception {
		// A stored count whose prefix is not today's is ignored, so the next reward is paid and
		// the count restarts at 1.
		sang().edit().putString("diamonds", "00:5").commit();
		call("jni_admobInit", "video:app-1");
		call("jni_admobShow", DIAMONDS);
		assertEquals(1, logs(ShadowGameModuleAdmob.TAG).size());
		assertTrue(sang().getString("diamonds", "").endsWith(":1"));
	}

	@Test
	public void frequencyDecidesEachShowAlone() throws Exception {
		call("jni_admobInit", "interstitial:unit-1");
		// 100% always shows and -1% never does; without a frequency the next show is not held back
		// by the earlier refusal.
		call("jni_admobShow", "type:interstitial;frequency:100%");
		call("jni_admobShow", "type:interstitial;frequency:-1%");
		assertEquals(1, logs("ADMOB").stream().filter("广告显示完成"::equals).count());
		call("jni_admobShow", "type:interstitial");
		assertEquals(2, logs("ADMOB").stream().filter("广告显示完成"::equals).count());
	}
}
