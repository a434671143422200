/*
 * Callbacks for the rewarded-video lifecycle: load, open, start, close, the granted reward, and
 * load failure.
 */
package pl.evvinex.catintospace;

public interface RewardVideoController
{
	void onRewardedVideoAdLoaded();

	void onRewardedVideoAdOpened();

	void onRewardedVideoStarted();

	void onRewardedVideoAdClosed();

	void onRewarded(String type, int amount);

	void onRewardedVideoAdFailedToLoad(int error);
}
