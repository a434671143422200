package pl.evvinex.catintospace;

/**
 * Platform services provided by the launcher.
 */
public interface LauncherController {
	
	
	public String getModelName();
	public void loginToGoogleApi(GoogleLoginApiListener listener);
	public boolean isLoggedToGoogleApi();
	public void setRewardVideoController(RewardVideoController rvc);
	
	public int showLeaderboards(String leaderboardName);
	public void updateLeaderboards(String leaderboardName, int value);
	
	public void showVideo(String path, VideoListener vl);
	
	public void loadRewardVideoAd(int rewardVideoAdID);
	public void showRewardVideoAd(int rewardVideoAdID);
	/**Tells either the Reward Video Ad Id is loaded.
	 * @param rewardVideoId
	 * @return true if the AdVideo is loaded
	 */
	public boolean isRewardVideoLoaded(int rewardVideoId);
	
	/**
	 * May return null; Main then falls back to a fixed key.
	 */
	public byte[] getSavingKey();
}
