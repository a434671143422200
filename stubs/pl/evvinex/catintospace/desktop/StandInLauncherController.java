package pl.evvinex.catintospace.desktop;

import java.util.HashMap;
import java.util.Map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Timer;

import pl.evvinex.catintospace.GoogleLoginApiListener;
import pl.evvinex.catintospace.LauncherController;
import pl.evvinex.catintospace.RewardVideoController;
import pl.evvinex.catintospace.VideoController;
import pl.evvinex.catintospace.VideoListener;

/**
 * STAND-IN for the phone platform's services, which are not rebuilt on the desktop: sign-in and
 * leaderboards, rewarded video ads and the video player. A local player signs in on request,
 * leaderboards keep the best score per id in memory and print it, every ad loads at once and is
 * watched to its end, and a video shows no picture: it ends after a few seconds or when closed.
 * Every callback runs on the render thread.
 */
public class StandInLauncherController implements LauncherController {

	/** Seconds a video "plays" before it ends by itself. */
	public static final float VIDEO_SECONDS = 3f;

	private static final byte[] SAVING_KEY = { 7, 3, 5, 11, 13, 2, 9, 17 };

	private boolean logged;
	private boolean adLoaded;
	private RewardVideoController rewardVideoController;
	private final Map<String, Integer> bestScores = new HashMap<String, Integer>();

	@Override
	public String getModelName() {
		return System.getProperty("os.name");
	}

	@Override
	public void loginToGoogleApi(final GoogleLoginApiListener listener) {
		final boolean wasLogged = logged;
		logged = true;
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				if (wasLogged) {
					listener.wasConnected();
				} else {
					listener.connected();
				}
			}
		});
	}

	@Override
	public boolean isLoggedToGoogleApi() {
		return logged;
	}

	@Override
	public void setRewardVideoController(RewardVideoController rvc) {
		rewardVideoController = rvc;
	}

	@Override
	public int showLeaderboards(String leaderboardName) {
		if (!logged) {
			return -1;
		}
		Integer best = bestScores.get(leaderboardName);
		System.out.println("Leaderboard " + leaderboardName + ": "
				+ (best == null ? "no scores yet" : "best score " + best));
		return 0;
	}

	@Override
	public void updateLeaderboards(String leaderboardName, int value) {
		Integer best = bestScores.get(leaderboardName);
		if (best == null || value > best) {
			bestScores.put(leaderboardName, value);
		}
		System.out.println("Leaderboard " + leaderboardName + ": score " + value + ", best "
				+ bestScores.get(leaderboardName));
	}

	@Override
	public void showVideo(String path, final VideoListener vl) {
		final boolean[] ended = { false };
		final Runnable end = new Runnable() {
			@Override
			public void run() {
				if (!ended[0]) {
					ended[0] = true;
					vl.videoEnded();
				}
			}
		};
		final VideoController controller = new VideoController() {
			@Override
			public void close() {
				Gdx.app.postRunnable(end);
			}
		};
		System.out.println("Video " + path + " (no video player on the desktop)");
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				vl.controllerCreated(controller);
				Timer.schedule(new Timer.Task() {
					@Override
					public void run() {
						end.run();
					}
				}, VIDEO_SECONDS);
			}
		});
	}

	@Override
	public void loadRewardVideoAd(int rewardVideoAdID) {
		adLoaded = true;
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				if (rewardVideoController != null) {
					rewardVideoController.onRewardedVideoAdLoaded();
				}
			}
		});
	}

	@Override
	public void showRewardVideoAd(int rewardVideoAdID) {
		adLoaded = false;
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				if (rewardVideoController != null) {
					rewardVideoController.onRewardedVideoAdOpened();
				}
				if (rewardVideoController != null) {
					rewardVideoController.onRewardedVideoStarted();
				}
				if (rewardVideoController != null) {
					rewardVideoController.onRewarded("reward", 1);
				}
				if (rewardVideoController != null) {
					rewardVideoController.onRewardedVideoAdClosed();
				}
			}
		});
	}

	@Override
	public boolean isRewardVideoLoaded(int rewardVideoId) {
		return adLoaded;
	}

	@Override
	public byte[] getSavingKey() {
		return SAVING_KEY.clone();
	}
}
