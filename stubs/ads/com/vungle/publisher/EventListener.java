// Stand-in for the Vungle SDK's event listener: the ad service is not rebuilt here.
package com.vungle.publisher;

public interface EventListener {
	void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked);

	void onAdPlayableChanged(boolean isAdPlayable);

	void onAdStart();

	void onAdUnavailable(String reason);

	void onVideoView(boolean completed, int watchedMillis, int videoDurationMillis);
}
