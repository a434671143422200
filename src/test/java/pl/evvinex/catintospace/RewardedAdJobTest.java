package pl.evvinex.catintospace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;

import pl.evvinex.GameHarness;
import pl.evvinex.UIEngine.UiDriver;
import pl.evvinex.UIEngine.Widget;
import pl.evvinex.catintospace.desktop.StandInLauncherController;
import pl.evvinex.catintospace.menu.uielements.BankFrame;
import pl.evvinex.catintospace.menu.uielements.FishWindow;

/**
 * Job 24, the rewarded ad: "Show ad" opens "Get reward" / "Loading ad...", the watched ad turns it
 * into the caller's text and "OK", and only "OK" after the reward grants it (+2 fish at most 5, or
 * +150 coins), saved.
 */
class RewardedAdJobTest {

	private static final String LOADING = "Loading ad... \r\nIt may take a while.";

	@Test
	void watchedAdGivesTwoFishOnOk() {
		Main main = TestGame.start(true);
		setFish(main, 1);
		GameHarness.onGL(() -> main.profileSave.introShown = true);
		TestGame.openLevelList(0);
		UiDriver.tap(UiDriver.find(FishWindow.class));
		UiDriver.waitForText("More fishes!", 60);
		TestGame.waitClickable();

		// right after "Show ad" the reward dialog is loading
		Widget showAd = GameHarness.onGL(() -> UiDriver.findText("Show ad"));
		// The tap and the read happen in one GL runnable, so the dialog is seen before any frame
		// lets the ad load.
		List<String> shown = GameHarness.onGL(() -> {
			int x = (int) (showAd.x + showAd.width / 2);
			// Touch y counts down from the top, while widget y counts up, so it is flipped.
			int y = (int) (Gdx.graphics.getHeight() - (showAd.y + showAd.height / 2));
			Gdx.input.getInputProcessor().touchDown(x, y, 0, 0);
			Gdx.input.getInputProcessor().touchUp(x, y, 0, 0);
			return UiDriver.texts(UiDriver.top());
		});
		assertTrue(shown.contains("Get reward") && shown.contains(LOADING) && shown.contains("Cancel"), shown.toString());

		// the stand-in's ad loads and is watched: the reward is told, but not yet granted
		UiDriver.waitForText("You got bonus fish!", 60);
		UiDriver.findText("OK");
		// The reward is told but not granted until "OK".
		assertEquals(1, fishCount(main));
		okAndBackTo(TestGame.LEVEL_ATLAS, "letsgo");
		// 1 + 2 = 3.
		assertEquals(3, fishCount(main));

		// saved: the next start reads 3
		Main again = TestGame.start(false);
		assertEquals(3, fishCount(again));
	}

	@Test
	void rewardIsCappedAndNothingIsGrantedWithoutTheWatchedAd() {
		AdController ads = new AdController();
		Main main = TestGame.start(true, ads);
		setFish(main, 4);
		GameHarness.onGL(() -> main.profileSave.introShown = true);
		TestGame.openLevelList(0);
		FishWindow fishWindow = UiDriver.find(FishWindow.class);
		BankFrame bank = UiDriver.find(BankFrame.class);

		// +2 on 4 fish stops at 5
		UiDriver.tap(fishWindow);
		UiDriver.waitForText("More fishes!", 60);
		showAd();
		UiDriver.waitForText("You got bonus fish!", 60);
		okAndBackTo(TestGame.LEVEL_ATLAS, "letsgo");
		// 4 + 2 is capped at 5.
		assertEquals(5, fishCount(main));

		// Cancel while the ad is still loading, after it was closed early, or after it failed to
		// load: no fish, no coins, and the offer stays open
		setFish(main, 2);
		ads.mode = "never";
		cancelledOffer(fishWindow, "More fishes!", LOADING);
		ads.mode = "closed";
		cancelledOffer(fishWindow, "More fishes!", "You haven't watched all the ad :(");
		ads.mode = "fail";
		cancelledOffer(bank, "More moneyyy!", "Error occured during ad loading. Check internet connection.");
		assertEquals(2, fishCount(main));
		// Cancelling the bank's offer granted no coins either.
		assertEquals(0, (int) GameHarness.onGL(() -> main.profileSave.safeVariables.coins.get()));
	}

	/** Opens the offer from the frame, shows the ad, waits for the text and presses "Cancel". */
	private static void cancelledOffer(Widget frame, String offer, String text) {
		UiDriver.tap(frame);
		UiDriver.waitForText(offer, 60);
		showAd();
		UiDriver.waitForText(text, 60);
		TestGame.waitClickable();
		UiDriver.tap(GameHarness.onGL(() -> UiDriver.findText("Cancel")));
		UiDriver.waitForText(offer, 60);
		TestGame.waitClickable();
		UiDriver.back();
		TestGame.waitForRegion(TestGame.LEVEL_ATLAS, "letsgo", 300);
		TestGame.waitClickable();
	}

	/** The platform with an ad that is watched (the stand-in), never loads, closes early or fails. */
	private static final class AdController extends StandInLauncherController {
		/**
		 * Set by the test thread and read on the game's thread.
		 */
		volatile String mode = "watch";
		private RewardVideoController rvc;

		@Override
		public void setRewardVideoController(RewardVideoController controller) {
			rvc = controller;
			super.setRewardVideoController(controller);
		}

		@Override
		public boolean isRewardVideoLoaded(int id) {
			// In any mode but "watch" the ad never reports as loaded.
			return mode.equals("watch") && super.isRewardVideoLoaded(id);
		}

		@Override
		public void loadRewardVideoAd(int id) {
			if (mode.equals("fail")) {
				// Posted, so the callback runs on the game's thread after loadRewardVideoAd
				// returns.
				Gdx.app.postRunnable(() -> {
					if (rvc != null) {
						rvc.onRewardedVideoAdFailedToLoad(3);
					}
				});
			} else if (!mode.equals("never")) {
				super.loadRewardVideoAd(id);
			}
		}

		@Override
		public void showRewardVideoAd(int id) {
			if (mode.equals("closed")) {
				Gdx.app.postRunnable(() -> {
					if (rvc != null) {
						rvc.onRewardedVideoAdClosed();
					}
				});
			} else {
				super.showRewardVideoAd(id);
			}
		}
	}

	private static void showAd() {
		TestGame.waitClickable();
		UiDriver.tap(GameHarness.onGL(() -> UiDriver.findText("Show ad")));
	}

	/** Presses "OK" on the reward and waits for the screen under the offer to take input again. */
	private static void okAndBackTo(String atlas, String region) {
		TestGame.waitClickable();
		UiDriver.tap(GameHarness.onGL(() -> UiDriver.findText("OK")));
		TestGame.waitForRegion(atlas, region, 300);
		TestGame.waitClickable();
	}

	/** The count with the next free fish far enough ahead that none comes during the test. */
	private static void setFish(Main main, int count) {
		GameHarness.onGL(() -> {
			main.profileSave.safeVariables.fishes.set(count);
			// 110 s ahead, so no fish is added during the test.
			main.profileSave.timestamps.fishesBonusTimestamp.setTime(System.currentTimeMillis() + 110000);
			main.profileSave.save();
		});
	}

	private static int fishCount(Main main) {
		return GameHarness.onGL(() -> main.profileSave.fish.getFishCount());
	}
}
