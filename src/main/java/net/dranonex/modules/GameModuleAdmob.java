/*
 * Runs interstitial ads through the Google Mobile Ads SDK and rewarded video through Vungle, both
 * driven by semicolon-separated "key:value" command strings. onActivityCreate stores the instance
 * and a Handler in static fields, and jni_admobInit and jni_admobShow post their work to that
 * Handler, so both need onActivityCreate to have run first. Init sets up each SDK from its
 * "kind:id" entry. Show picks the ad type, the reward type and a random show chance. A video
 * watched to the end passes a daily per-type count kept in SharedPreferences before the native
 * getVideoReward is called.
 */
package net.dranonex.modules;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import net.dranonex.game.GameActivity;

public class GameModuleAdmob extends GameModule {
	
	/**
	 * Decides whether a show that still fails after its retry also raises a toast; video failures
	 * do, while interstitial failures only log.
	 */
	final static boolean isShowMessage_atVideoShowFailed = true;
	final static boolean isShowMessage_atInterstitialShowFailed = false;
	final static boolean isDebug = true;
	
	/**
	 * Daily reward limits per reward type, read by isCanGetVideoReward; each known type allows 5
	 * rewards per day.
	 */
	private final static HashMap<String, Integer> GetRewardTimeMap = new HashMap<String, Integer>();
	static{
		GetRewardTimeMap.put("diamonds", 5);
		GetRewardTimeMap.put("revive", 5);
	}
	/**
	 * Per-show state that resetProp clears and parserParam fills before each show; rewardType is
	 * read again later, when the video ends.
	 */
	private String rewardType = null;
	private boolean isShow = true;
	private String showType = null;
	private InterstitialAd mInterstitialAd = null;
	private AdRequest adRequest = null;
	private VunglePub vunglePub = null;
	
	/**
	 * Static so that the static jni_ entry points can reach the instance and its Handler; both are
	 * set in onActivityCreate.
	 */
	static private Handler handler = null;
	static private GameModuleAdmob gma = null;
	
	static public void onActivityStatic(){
		GameModule.onActivityStatic();
		Log.d("GameModuleAdmob", "GameModuleAdmob onActivityStatic");
	}
	
	@Override
	public void onActivityCreate(){
		Log.d("GameModuleAdmob", "Sang GameModuleAdmob onActivityCreate");
		gma = this;
		// The Handler is bound to the looper of the thread that runs onActivityCreate, so every
		// posted init, show, retry and toast runs on that thread.
		handler = new Handler();
	}
	
	private void interstitialInit(String id){
		Log.d("Admob", "admobInit");
		// GameActivity.self must already be set, because the ad, the video SDK and the preferences
		// all use it as the Context.
		mInterstitialAd = new InterstitialAd(GameActivity.self);
		mInterstitialAd.setAdUnitId(id);
		adRequest = null;
		// With isDebug true, each request carries one fixed test device id; the same AdRequest
		// object is reused for every reload.
		if(isDebug)
			 adRequest = new AdRequest.Builder().addTestDevice("CF647DCEF54AD8585AA3BE3F15919223").build();
		else adRequest = new AdRequest.Builder().build();
		
		// Both close and failed load call loadAd, so a fresh ad is requested at once after either,
		// with no delay or retry limit.
		mInterstitialAd.setAdListener(new AdListener() {//广告事件监听
			@Override
			public void onAdClosed() {// 广告被关闭
				Log.d("ADMOB", "已关闭广告");
				// 当广告被关闭时回调
				loadAd();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {//加载广告错误 errorCode ：加载广告返回的错误码
				// 当由于网络等各种原因加载广告失败的时回调
				switch (errorCode) {
				case AdRequest.ERROR_CODE_INTERNAL_ERROR:
					Log.e("ADMOB ERROR", "从服务器接收到无效响应等内部错误");
					break;
				case AdRequest.ERROR_CODE_INVALID_REQUEST:
					Log.e("ADMOB ERROR", "广告请求无效");
					break;
				case AdRequest.ERROR_CODE_NETWORK_ERROR:
					Log.e("ADMOB ERROR", "网络连接相关错误");
					break;
				case AdRequest.ERROR_CODE_NO_FILL:
					Log.e("ADMOB ERROR", "请求成功，但因库存不足，缺少有效广告");
					break;
				default:
					Log.e("ADMOB ERROR", "未知错误码:" + errorCode);
				}
				loadAd();
			}

			@Override
			public void onAdLeftApplication() {
				Log.d("ADMOB", "广告已被点击");
				// 当广告被点击时回调
			}

			@Override
			public void onAdLoaded() {
				Log.d("ADMOB", "广告加载完成");
				// 当成功加载广告时回调
			}

			@Override
			public void onAdOpened() {
				Log.d("ADMOB", "广告显示完成");
				// 当广告打开，覆盖了屏幕时回调
			}
		});
		// This is the first load; interstitialShow shows only once isLoaded reports true.
		loadAd();
	}
	
	private void loadAd(){
		mInterstitialAd.loadAd(adRequest);
		Log.d("ADMOB", "加载广告");
	}
	
	/**
	 * Uses the rewardType from the most recent show command; if the daily check passes, that type
	 * goes to the native method, otherwise a toast reports that today's rewards are used up.
	 */
	private void getVideoReward(){
		if(isCanGetVideoReward(rewardType))
			getVideoReward(rewardType);
		else{
			showToast("今日奖励已全部获取");
		}
	}
	
	private void videoInit(String id){
		Log.d("Vungle", "vungleInit");
		// 获取 VunglePub 实例
		vunglePub = VunglePub.getInstance();
				
		vunglePub.init(GameActivity.self, id); //初始化
		
		
		// onAdEnd with a fully watched view is the only path that leads to a reward; the other
		// callbacks only log.
		EventListener vungleListener = new EventListener() {
				@Override
				public void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked) {// 播放完成
					Log.d("AUNGLE", "离开广告:" +(wasSuccessfulView ? "用户已经看完广告":"用户没有看完广告"));
					if(wasSuccessfulView){
						getVideoReward();
					}else{
						//无奖励
						showToast("你必須觀看完視頻才會獲得獎勵");
					}
				}
	
				@Override
				public void onAdPlayableChanged(boolean isAdPlayable) {// 可播放性改变
					Log.d("AUNGLE", "当前可播放性:"+isAdPlayable);
				}
	
				@Override
				public void onAdStart() {// 播放视频广告
					Log.d("AUNGLE", "播放广告");
				}

				@Override
				public void onAdUnavailable(String reason) {
					Log.d("AUNGLE", "本地缓存无可播放视频广告");
				}

				@Override
				public void onVideoView(boolean completed, int watchedMillis,
						int videoDurationMillis) {
					Log.d("AUNGLE", "onVideoView");
				}
	
	        };
		vunglePub.setEventListeners(vungleListener);
	}
	
	private void interstitialShow(){
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		} else {
			// Checks once more after two seconds, then gives up; the Handler's thread runs the ad's
			// callbacks meanwhile.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(mInterstitialAd.isLoaded())
						mInterstitialAd.show();	
					else{
						if(isShowMessage_atInterstitialShowFailed)
							showToast("ADMOB 播放失败 广告未加载完成");
						Log.e("ADMOB", "播放失败 广告未加载完成");
					}
				}
			}, 2000);
		}
	}
	
	/**
	 * Follows the same pattern as interstitialShow: play now if playable, otherwise check once
	 * more after 2000 ms, then log and raise a toast.
	 */
	private void videoShow(){
		if(vunglePub.isAdPlayable()) {
			vunglePub.playAd();
		}else {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(vunglePub.isAdPlayable())
						vunglePub.playAd();	
					else{
						if(isShowMessage_atVideoShowFailed)
							showToast("AUNGLE 播放失败 广告未加载完成");
						Log.d("AUNGLE", "播放失败 广告未加载完成");
					}
				}
			}, 2000);
		}
	}
	
	/**
	 * For "video:v1;interstitial:i1", it calls videoInit("v1") and then interstitialInit("i1").
	 * Kinds are trimmed but ids are passed as they are, each entry needs a colon, and a repeated
	 * kind is initialised again.
	 */
	private void admobInit(String param){
		String[] entries = param.split(";");
		 for (String s : entries) {
			 String[] parms = s.split(":");
			 if(parms[0].trim().equals("video")) videoInit(parms[1]);
			 else if(parms[0].trim().equals("interstitial")) interstitialInit(parms[1]);
			 else Log.e("ADMOB 未知的初始化类型", parms[0]);
		 }
	}	
	
	/**
	 * With these defaults, a command that has no frequency entry always shows.
	 */
	private void resetProp(){
		rewardType = null;
		isShow = true;
		showType = null;
	}
	
	/**
	 * For "type:video;rewardType:revive;frequency:50%", it sets showType "video" and rewardType
	 * "revive", and sets isShow true when rand is 0..49. Both sides are trimmed, and unknown keys
	 * or a frequency without "%" leave the defaults in place.
	 */
	private void parserParam(String param){
		Log.d("Sang parserParam", param);
		String[] entries = param.split(";");
		 for (String s : entries) {
			 String[] parms = s.split(":");
			 String first = parms[0].trim();
			 String second = parms[1].trim();
			 Log.d("Sang parserParam 2", first+":"+second);
			 if(first.equals("type")){
				 showType = second;
				 Log.d("Sang AD showType", showType);
			 }
			 else if(first.equals("rewardType")){
				 rewardType = second;
				 Log.d("Sang AD rewardType", rewardType);
			 }
			 else if(first.equals("frequency") && second.endsWith("%")){
				 // With "30%", value is 30 and rand is 0..99, so the ad shows when rand is 0..29,
				 // which is 30 of 100 outcomes. "100%" always shows and "0%" never.
				 int value = Integer.valueOf(second.substring(0, second.length()-1));
				 int rand = (int)(Math.random()*100);
				 Log.d("Sang AD frequency", value+" "+rand);
				 if(value > rand)isShow = true;
				 else isShow = false;
			 }
		 }
	}
	
	/**
	 * The command must contain a type entry, because showType is compared directly; a type other
	 * than interstitial or video shows nothing.
	 */
	private void admobShow(String param){
		resetProp();
		parserParam(param);
		if(isShow){
			if (showType.equals("interstitial")) interstitialShow();
			else if (showType.equals("video")) videoShow();
		}
	}
	
	/**
	 * The call is posted, so init runs on the Handler's thread whatever thread calls it; gma and
	 * handler must already be set by onActivityCreate.
	 */
	private static void jni_admobInit(final String param) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				gma.admobInit(param);
			}
		});
	}
	
	private static void jni_admobShow(final String param){
		handler.post(new Runnable() {
			@Override
			public void run() {
				gma.admobShow(param);
			}
		});
	}
	
	/**
	 * Toasts are posted so that the retry runnables and the ad listeners can raise them through
	 * the same thread.
	 */
	private void showToast(final String text){
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(GameActivity.self, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Checking and counting happen in one step, so a true result has already stored the new count.
	 * For example, a stored "05.12.2026:4" on that day with limit 5 becomes ":5" and returns true;
	 * the next call sees 5 >= 5 and returns false.
	 */
	private boolean isCanGetVideoReward(String type){
		// The zero-padded day of month, then the month and the year, such as "05.12.2026". The
		// stored value is then "05.12.2026:3".
		String toDay = new SimpleDateFormat("dd.MM.yyyy", Locale.US).format(new Date());
		String data = getLocalValue(type);
		if(data == null){
			//第一次
			putLocalValue(type, toDay+":1");
			return true;
		}else{
			String[] parts = data.split(":");
			// A stored count from any other day starts again at 1.
			if(parts[0].equals(toDay)){
				//当前已经获得过奖励了
				int time = Integer.valueOf(parts[1].trim());
				if(time>=GetRewardTimeMap.get(type)){
					return false;
				}else{
					putLocalValue(type, toDay+":"+(time+1));
					return true;
				}
			}else{
				//第一次
				putLocalValue(type, toDay+":1");
				return true;
			}
		}
	}
	
	private void putLocalValue(String key, String value){
		SharedPreferences pref = GameActivity.self.getSharedPreferences("Sang", Context.MODE_PRIVATE);
		// commit writes synchronously, so the updated count is stored before getVideoReward runs.
		pref.edit().putString(key, value).commit();
	}
	
	private String getLocalValue(String key){
		SharedPreferences pref = GameActivity.self.getSharedPreferences("Sang", Context.MODE_PRIVATE);
		return pref.getString(key, null);
	}
	
	/**
	 * Implemented in native code; this class calls it only after isCanGetVideoReward has returned
	 * true.
	 */
	public native void getVideoReward(String type);
}
