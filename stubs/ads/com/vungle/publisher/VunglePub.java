// Stand-in for the Vungle SDK's rewarded video player: the ad service is not rebuilt here. After init
// and after each play, the next ad is cached once the main thread is free, as the SDK calls back
// there, and every play is watched to the end.
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class VunglePub {
	private static final VunglePub instance = new VunglePub();
	private static final int VIDEO_MILLIS = 15000;
	private EventListener[] listeners = {};
	private boolean playable = false;

	public static VunglePub getInstance() {
		return instance;
	}

	public void init(Context context, String appId) {
		cacheNext();
	}

	private void cacheNext() {
		new Handler(Looper.getMainLooper()).post(() -> {
			playable = true;
			for (EventListener listener : listeners)
				listener.onAdPlayableChanged(true);
		});
	}

	public void setEventListeners(EventListener... listeners) {
		this.listeners = listeners;
	}

	public boolean isAdPlayable() {
		return playable;
	}

	/**
	 * Plays even when nothing is cached; the SDK then reports onAdUnavailable instead.
	 */
	public void playAd() {
		playable = false;
		for (EventListener listener : listeners) {
			listener.onAdStart();
			listener.onVideoView(true, VIDEO_MILLIS, VIDEO_MILLIS);
			listener.onAdEnd(true, false);
		}
		cacheNext();
	}
}
