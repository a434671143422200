/*
 * Handles the end of a stage run: each factory returns a GameListener whose fire(int) receives -1,
 * 0 or 1 from the game view and pays coins, unlocks stages, saves the profile and moves on to the
 * chapter menu, an outro video or a retry. A loss opens a modal layer through showDeadLayer or
 * showInfinityDeadLayer, and its buttons call back into the listener through LayerListener. Each
 * listener keeps a shown flag: the first fire call locks out later calls until a paid restart
 * clears the flag. Any menu is built only inside the callback given to closeAndDispose, after the
 * game view is paused.
 */
package pl.evvinex.catintospace.stages.StagesControllers;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import pl.evvinex.UIEngine.Layer;
import pl.evvinex.UIEngine.OnClickListener;
import pl.evvinex.UIEngine.OnKeyBackListener;
import pl.evvinex.UIEngine.OnRenderEvent;
import pl.evvinex.UIEngine.Space;
import pl.evvinex.UIEngine.SpacePosition;
import pl.evvinex.UIEngine.animations.ready.BasicAnimationBackFade;
import pl.evvinex.UIEngine.animations.ready.BasicAnimationFade;
import pl.evvinex.UIEngineElements.Image;
import pl.evvinex.UIEngineElements.SmartTextButton;
import pl.evvinex.UIEngineElements.SmartTextField;
import pl.evvinex.catintospace.Resources;
import pl.evvinex.catintospace.SoundCategory;
import pl.evvinex.catintospace.VideoController;
import pl.evvinex.catintospace.VideoListener;
import pl.evvinex.catintospace.catstage.CatStageControllerInterface;
import pl.evvinex.catintospace.menu.ChooseChapterMenu;
import pl.evvinex.catintospace.menu.VideoLayer;
import pl.evvinex.catintospace.menu.uielements.BankFrame;
import pl.evvinex.catintospace.menu.uielements.FishWindow;
import pl.evvinex.catintospace.menu.uielements.InformationDialogLayer;
import pl.evvinex.catintospace.menu.uielements.LoginToGooglePlayDialog;
import pl.evvinex.catintospace.menu.uielements.NotEnoughFishDialog;
import pl.evvinex.catintospace.menu.uielements.StarMenuItem;
import pl.evvinex.catintospace.stages.InfinityStage;
import pl.evvinex.catintospace.stages.Stage;

/**
 * Static factories plus two layer builders. Every listener reads and writes shared state through
 * Resources.instance(): coins, fish, stage flags and the profile save.
 */
public class EndGameListeners
{
	/**
	 * Builds the listener for a stage whose win unlocks stage unlockStageNum of chapter
	 * unlockChapterNum. The back path, loss path and win path all return to
	 * ChooseChapterMenu(false, unlockChapterNum).
	 */
	public static GameListener createOnFinishWithinChapterListener(final CatStageControllerInterface c, final Stage actualStage, final int unlockChapterNum, final int unlockStageNum, final int pointsForEnd, final int pointsForNextEnd)
	{
		return new GameListener()
		{
			// Guards against handling the run's end more than once. It is set to true after every
			// call to fire, and only the restart button sets it back to false.
			boolean shown = false;

			// Starts the menu music and makes it loop. It is called only from close callbacks,
			// right after a ChooseChapterMenu is shown.
			public void onChapterShown()
			{
				Resources.instance().getMain().soundManager.playMusic(Resources.instance().getMainData().MENU_MUSIC, SoundCategory.MUSIC);
				Resources.instance().getMainData().MENU_MUSIC.setLooping(true);
			}

			@Override
			public void fire(int i)
			{
				// Runs on every call, even when shown is already true, so game sounds are reset
				// before the guard is checked.
				Resources.instance().getMain().soundManager.resetSounds();
				if (!shown)
				{
					if (i == -1)//NA POWRÓT
					{
						// Pauses the view first so the game does not keep running while it closes.
						// The stage is left without awarding any coins.
						c.getGameView().setPause(true);
						c.getGameView().closeAndDispose(new OnCloseListener()
						{
							@Override
							public void fire()
							{
								c.dispose();
								new ChooseChapterMenu(false, unlockChapterNum).show();
								onChapterShown();
							}
						});
					}
					else if (i == 0)//PRZEGRANA
					{
						// Coins are paid on a loss too: the run's points are added to the stored
						// coin total and saved at once, before the player picks restart or menu.
						int points = c.getGameView().getPoints();
						Resources.instance().getMain().profileSave.safeVariables.coins.set(Resources.instance().getMain().profileSave.safeVariables.coins.get() + points);
						Resources.instance().getMain().profileSave.save();
						c.getGameView().setPause(true);
						// The first callback handles the menu button and the second handles
						// restart. Each one receives the dead layer so it can close it.
						EndGameListeners.showDeadLayer(new LayerListener()
						{
							@Override
							public void fire(Layer layer)
							{
								c.getGameView().closeAndDispose(new OnCloseListener()
								{
									@Override
									public void fire()
									{
										c.dispose();
										new ChooseChapterMenu(false, unlockChapterNum).show();
										onChapterShown();
									}
								});
								layer.close();
							}
						}, new LayerListener()
						{
							@Override
							public void fire(Layer layer)
							{
								// A restart costs one fish. With zero fish the layer stays open
								// and a NotEnoughFishDialog is shown instead, so the game stays
								// paused.
								if (Resources.instance().getMain().profileSave.fish.getFishCount() > 0)
								{
									Resources.instance().getMain().profileSave.fish.decrementFish();
									// Clearing shown here lets the next end of the reset run reach
									// fire again.
									shown = false;
									c.getGameView().setPause(false);
									c.getGameView().reset();
									layer.close();
								}
								else
								{
									new NotEnoughFishDialog().show();
								}
							}
						});
					}
					else if (i == 1)//WYGRANA
					{
						System.err.println("FINISHED");
						int points = c.getGameView().getPoints();
						int totalPoints;

						// isEnded is read before setEnded below, so only the first win pays
						// pointsForEnd. For example, with points 120, pointsForEnd 50 and
						// pointsForNextEnd 10, the first win gives 170 and any later win gives
						// 130.
						if (actualStage.isEnded()) {
							System.err.println("FINISHED2");
							totalPoints = points + pointsForNextEnd;
						} else {
							totalPoints = points + pointsForEnd;
						}

						// The stage is marked ended only after the bonus has been chosen, which
						// keeps the first-win bonus from being skipped.
						actualStage.setEnded(true);
						// Unlocks the next stage by chapter index and stage index, and the save on
						// the line after writes the unlock to storage together with the coins.
						Resources.instance().getMain().stages.mainChapters.get(unlockChapterNum).getStage(unlockStageNum).setUnlocked(true);
						Resources.instance().getMain().profileSave.safeVariables.coins.set(Resources.instance().getMain().profileSave.safeVariables.coins.get() + totalPoints);
						Resources.instance().getMain().profileSave.save();
						c.getGameView().setPause(true);
						InformationDialogLayer idl = new InformationDialogLayer("You win!", "You got " + totalPoints + " points!");
						// The back key gets an empty handler, so the win dialog can be left only
						// through its OK button.
						idl.setOnKeyback(new OnKeyBackListener()
						{
							@Override
							public void fire()
							{

							}
						});
						idl.dialog.okButton.setOnClickListener(new OnClickListener()
						{
							@Override
							public void fire()
							{
								// The game view is closed and disposed first. Then the controller
								// is disposed and the menu is shown inside the close callback, and
								// finally the dialog layer is closed.
								c.getGameView().closeAndDispose(new OnCloseListener()
								{
									@Override
									public void fire()
									{
										c.dispose();
										new ChooseChapterMenu(false, unlockChapterNum).show();
										onChapterShown();
									}
								});
								idl.closeLayer();
							}
						});
						idl.show();
					}
				}
				// This runs for any value of i, including values with no branch, so an unknown
				// code still blocks later calls.
				shown = true;
			}
		};
	}

	/**
	 * Same flow as createOnFinishWithinChapterListener, but a win unlocks stages in two chapters.
	 * The back path and the win path open ChooseChapterMenu(true, -1), while the loss menu button
	 * still opens ChooseChapterMenu(false, unlockChapterNum).
	 */
	public static GameListener createOnFinishUnlockChapterListener(final CatStageControllerInterface c, final Stage actualStage, final int unlockChapterNum, final int unlockStageNum, final int pointsForEnd, final int pointsForNextEnd)
	{
		return new GameListener()
		{
			boolean shown = false;

			public void onChapterShown()
			{
				Resources.instance().getMain().soundManager.playMusic(Resources.instance().getMainData().MENU_MUSIC, SoundCategory.MUSIC);
				Resources.instance().getMainData().MENU_MUSIC.setLooping(true);
			}

			@Override
			public void fire(int i)
			{
				Resources.instance().getMain().soundManager.resetSounds();
				if (!shown)
				{
					if (i == -1)//NA POWRÓT
					{
						c.getGameView().setPause(true);
						c.getGameView().closeAndDispose(new OnCloseListener()
						{
							@Override
							public void fire()
							{
								c.dispose();
								// Unlike the loss path below, going back opens the menu with true
								// and -1, not with the chapter number.
								new ChooseChapterMenu(true, -1).show();
								onChapterShown();
							}
						});
					}
					else if (i == 0)//PRZEGRANA
					{
						int points = c.getGameView().getPoints();
						Resources.instance().getMain().profileSave.safeVariables.coins.set(Resources.instance().getMain().profileSave.safeVariables.coins.get() + points);
						Resources.instance().getMain().profileSave.save();
						c.getGameView().setPause(true);
						EndGameListeners.showDeadLayer(new LayerListener()
						{
							@Override
							public void fire(Layer layer)
							{
								c.getGameView().closeAndDispose(new OnCloseListener()
								{
									@Override
									public void fire()
									{
										c.dispose();
										new ChooseChapterMenu(false, unlockChapterNum).show();
										onChapterShown();
									}
								});
								layer.close();
							}
						}, new LayerListener()
						{
							@Override
							public void fire(Layer layer)
							{
								if (Resources.instance().getMain().profileSave.fish.getFishCount() > 0)
								{
									Resources.instance().getMain().profileSave.fish.decrementFish();
									shown = false;
									c.getGameView().setPause(false);
									c.getGameView().reset();
									layer.close();
								}
								else
								{
									new NotEnoughFishDialog().show();
								}
							}
						});
					}
					else if (i == 1)//WYGRANA
					{
						System.err.println("FINISHED");
						int points = c.getGameView().getPoints();
						int totalPoints;

						if (actualStage.isEnded())
						{
							System.err.println("FINISHED2");
							totalPoints = points + pointsForNextEnd;
						}
						else
						{
							totalPoints = points + pointsForEnd;
						}

						actualStage.setEnded(true);
						// Unlocks stage 7 of the previous chapter index as well as the target
						// stage. For example, unlockChapterNum 3 and unlockStageNum 0 unlock
						// mainChapters[2] stage 7 and mainChapters[3] stage 0. An unlockChapterNum
						// of 0 would ask for index -1.
						Resources.instance().getMain().stages.mainChapters.get(unlockChapterNum - 1).getStage(7).setUnlocked(true);
						Resources.instance().getMain().stages.mainChapters.get(unlockChapterNum).getStage(unlockStageNum).setUnlocked(true);
						Resources.instance().getMain().profileSave.safeVariables.coins.set(Resources.instance().getMain().profileSave.safeVariables.coins.get() + totalPoints);
						Resources.instance().getMain().profileSave.save();
						c.getGameView().setPause(true);
						InformationDialogLayer idl = new InformationDialogLayer("You win!", "You got " + totalPoints + " points!");
						idl.setOnKeyback(new OnKeyBackListener()
						{
							@Override
							public void fire()
							{

							}
						});
						idl.dialog.okButton.setOnClickListener(new OnClickListener()
						{
							@Override
							public void fire()
							{
								c.getGameView().closeAndDispose(new OnCloseListener()
								{
									@Override
									public void fire()
									{
										c.dispose();
										new ChooseChapterMenu(true, -1).show();
										onChapterShown();
									}
								});
								idl.closeLayer();
							}
						});
						idl.show();
					}
				}
				shown = true;
			}
		};
	}

	/**
	 * Listener for the stage that triggers the outro. A win pays coins, unlocks chapter index 6
	 * stage 7, enables the outro flag and plays the "outro" video before going to the menu.
	 */
	public static GameListener createOnFinishShowOutroListener(final CatStageControllerInterface c, final Stage actualStage, final int pointsForEnd, final int pointsForNextEnd)
	{
		return new GameListener()
		{
			boolean shown = false;

			public void onChapterShown()
			{
				Resources.instance().getMain().soundManager.playMusic(Resources.instance().getMainData().MENU_MUSIC, SoundCategory.MUSIC);
				Resources.instance().getMainData().MENU_MUSIC.setLooping(true);
			}

			@Override
			public void fire(int i)
			{
				Resources.instance().getMain().soundManager.resetSounds();
				if (!shown)
				{
					if (i == -1)//NA POWRÓT
					{
						c.getGameView().setPause(true);
						c.getGameView().closeAndDispose(new OnCloseListener()
						{
							@Override
							public void fire()
							{
								c.dispose();
								new ChooseChapterMenu(true, -1).show();
								onChapterShown();
							}
						});
					}
					else if (i == 0)//PRZEGRANA
					{
						int points = c.getGameView().getPoints();
						Resources.instance().getMain().profileSave.safeVariables.coins.set(Resources.instance().getMain().profileSave.safeVariables.coins.get() + points);
						Resources.instance().getMain().profileSave.save();
						c.getGameView().setPause(true);
						EndGameListeners.showDeadLayer(new LayerListener()
						{
							@Override
							public void fire(Layer layer)
							{
								c.getGameView().closeAndDispose(new OnCloseListener()
								{
									@Override
									public void fire()
									{
										c.dispose();
										// The loss menu button opens the menu with false and
										// chapter 6. The back path and the post-video path use
										// true and -1.
										new ChooseChapterMenu(false, 6).show();
										onChapterShown();
									}
								});
								layer.close();
							}
						}, new LayerListener()
						{
							@Override
							public void fire(Layer layer)
							{
								if (Resources.instance().getMain().profileSave.fish.getFishCount() > 0)
								{
									Resources.instance().getMain().profileSave.fish.decrementFish();
									shown = false;
									c.getGameView().setPause(false);
									c.getGameView().reset();
									layer.close();
								}
								else
								{
									new NotEnoughFishDialog().show();
								}
							}
						});
					}
					else if (i == 1)//WYGRANA
					{
						System.err.println("FINISHED");
						int points = c.getGameView().getPoints();
						int totalPoints;

						if (actualStage.isEnded())
						{
							System.err.println("FINISHED2");
							totalPoints = points + pointsForNextEnd;
						}
						else
						{
							totalPoints = points + pointsForEnd;
						}

						actualStage.setEnded(true);
						Resources.instance().getMain().profileSave.safeVariables.coins.set(Resources.instance().getMain().profileSave.safeVariables.coins.get() + totalPoints);
						// The fixed indices 6 and 7 are used directly here, not taken from
						// parameters. The unlock and outroEnabled are both written by the single
						// save that follows.
						Resources.instance().getMain().stages.mainChapters.get(6).getStage(7).setUnlocked(true);
						Resources.instance().getMain().profileSave.outroEnabled = true;
						Resources.instance().getMain().profileSave.save();
						c.getGameView().setPause(true);
						InformationDialogLayer idl = new InformationDialogLayer("You win!", "You got " + totalPoints + " points!");
						idl.setOnKeyback(new OnKeyBackListener()
						{
							@Override
							public void fire()
							{

							}
						});
						idl.dialog.okButton.setOnClickListener(new OnClickListener()
						{
							@Override
							public void fire()
							{
								c.getGameView().closeAndDispose(new OnCloseListener()
								{
									@Override
									public void fire()
									{
										c.dispose();
										// The video is requested only after the game view has
										// closed and the controller has been disposed. The menu
										// appears after the video layer is removed from the UI,
										// not when showVideo returns.
										Resources.instance().getMain().launcherController.showVideo("outro", new VideoListener()
										{
											// Set in controllerCreated. videoEnded relies on it,
											// so the launcher must call controllerCreated before
											// videoEnded.
											private VideoLayer vl;

											@Override
											public void videoEnded()
											{
												// Closing the layer leads to its remove-from-UI
												// event, registered below, which opens the menu.
												vl.layer.close();
											}

											@Override
											public void controllerCreated(VideoController controller)
											{
												vl = new VideoLayer(controller);
												vl.show();
												// The menu and the menu music are opened from the
												// layer's removal, so any way the video layer leaves
												// the UI ends in the chapter menu.
												vl.layer.setOnRemoveFromUIEvent(new OnRenderEvent()
												{
													@Override
													public void fire()
													{
														new ChooseChapterMenu(true, -1).show();
														onChapterShown();
													}
												});
											}
										});
									}
								});
								idl.closeLayer();
							}
						});
						idl.show();
					}
				}
				shown = true;
			}
		};
	}

	/**
	 * Listener for endless stages. Only the back code (-1) and the loss code (0) are handled: a
	 * loss pays coins, posts the score to the leaderboard, updates the stored high score and shows
	 * the endless-mode dead layer.
	 */
	public static GameListener createOnFinishUpdateInfinityStageScore(final CatStageControllerInterface c, final InfinityStage actualStage, final int unlockChapterNum, final OnGameEndListener onGameEndListener)
	{
		return new GameListener()
		{
			boolean shown = false;

			public void onChapterShown()
			{
				Resources.instance().getMain().soundManager.playMusic(Resources.instance().getMainData().MENU_MUSIC, SoundCategory.MUSIC);
				Resources.instance().getMainData().MENU_MUSIC.setLooping(true);
			}

			@Override
			public void fire(int i)
			{
				Resources.instance().getMain().soundManager.resetSounds();
				if (!shown)
				{
					if (i == -1)//NA POWRÓT
					{
						c.getGameView().setPause(true);
						c.getGameView().closeAndDispose(new OnCloseListener()
						{
							@Override
							public void fire()
							{
								c.dispose();
								new ChooseChapterMenu(false, unlockChapterNum).show();
								onChapterShown();
							}
						});
					}
					else if (i == 0)//PRZEGRANA
					{
						int points = c.getGameView().getPoints();
						Resources.instance().getMain().profileSave.safeVariables.coins.set(Resources.instance().getMain().profileSave.safeVariables.coins.get() + points);
						Resources.instance().getMain().profileSave.save();
						// The leaderboard is sent the raw points of the run, not the coin total.
						Resources.instance().getMain().launcherController.updateLeaderboards(actualStage.getLeaderboardsID(), c.getGameView().getPoints());
						c.getGameView().setPause(true);
						EndGameListeners.LayerListener menuListener = new LayerListener()
						{
							@Override
							public void fire(Layer layer)
							{
								c.getGameView().closeAndDispose(new OnCloseListener()
								{
									@Override
									public void fire()
									{
										c.dispose();
										new ChooseChapterMenu(false, unlockChapterNum).show();
										onChapterShown();
									}
								});
								layer.close();
							}
						};
						EndGameListeners.LayerListener restartListener = new LayerListener()
						{
							@Override
							public void fire(Layer layer)
							{
								if (Resources.instance().getMain().profileSave.fish.getFishCount() > 0)
								{
									Resources.instance().getMain().profileSave.fish.decrementFish();
									shown = false;
									c.getGameView().setPause(false);
									c.getGameView().reset();
									layer.close();
								}
								else
								{
									new NotEnoughFishDialog().show();
								}
							}
						};
						// The caller's hook runs before the high score is updated, so it still
						// sees the previous best.
						onGameEndListener.fire(c);
						// The high score is replaced only on a strictly higher score. With a best
						// of 300, a run of 300 leaves it as it is and a run of 301 stores 301.
						if (c.getGameView().getPoints() > actualStage.getHighscore())
						{
							actualStage.setHighscore(c.getGameView().getPoints());
						}
						// This second save stores the new high score and anything
						// onGameEndListener changed. The earlier save stored only the coins.
						Resources.instance().getMain().profileSave.save();
						// Built after the high score update, so "Best score" already includes this
						// run when it set a record.
						EndGameListeners.showInfinityDeadLayer(actualStage, c, menuListener, restartListener);
					}
				}
				shown = true;
			}
		};
	}

	/**
	 * Builds and shows the endless-mode loss layer: a dialog image over a half-opacity mask, coin
	 * and fish frames, a score block with three StarMenuItem entries, and three buttons for
	 * leaderboards, restart and menu. The menu and restart buttons pass this layer to the given
	 * callbacks.
	 */
	public static void showInfinityDeadLayer(final InfinityStage selectedStage, final CatStageControllerInterface csci, final LayerListener onMenuClick, final LayerListener onRestartClick)
	{
		final Layer deadLayer = new Layer(Resources.instance().getUI(), false);
		deadLayer.setShowingAnimation(new BasicAnimationFade());
		deadLayer.setHideAnimation(new BasicAnimationBackFade());
		deadLayer.setMask(true, 0.5f);


		// The width-to-height ratio is computed as a float because of the * 1.0f. A region 600
		// wide and 400 high gives 1.5, where integer division would give 1.
		float aspectRatio = Resources.instance().getMainData().DIALOG_BIG.getRegionWidth() / (Resources.instance().getMainData().DIALOG_BIG.getRegionHeight() * 1.0f);
		Space space = new Space(0f, 0f, 1.0f, 1f, aspectRatio);
		deadLayer.add(new Image(space, Resources.instance().getMainData().DIALOG));
		// Crops a copy of the dialog space and splits it at 0.55: part 0 holds the texts and stars
		// and part 1 holds the buttons. Cropping the copy keeps space intact for the frames placed
		// below.
		Space[] mainSpaces = new Space(space).crop(0.03f, 0.03f).splitVertical(true, 0.55f);

		TextureRegion buttonRegion = Resources.instance().getMainData().BUTTON_MEDIUM;
		// The two cut points make three button slots, in order leaderboards, restart and menu.
		// Each slot is cropped in place by the loop.
		Space[] buttonSpaces = mainSpaces[1].splitVertical(true, 0.333f, 0.666f);
		for (Space s : buttonSpaces)
		{
			s.crop(0.05f, 0.1f);
		}

		// These textures are loaded fresh on every call and belong to this layer. The
		// remove-from-UI handler at the end disposes them.
		Texture bankFrameTexture = new Texture("game/shared/seperate_textures/bank_frame.png");
		bankFrameTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		Texture fishFrameTexture = new Texture("game/shared/seperate_textures/fish_frame.png");
		fishFrameTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		Texture starTexture = new Texture("game/shared/seperate_textures/star.png");
		starTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		Texture starBlackTexture = new Texture("game/shared/seperate_textures/star_black.png");
		starBlackTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		final Texture rewardLockedIconTexture = new Texture("game/shared/seperate_textures/reward_locked.png");
		final Texture rewardTakenIconTexture = new Texture("game/shared/seperate_textures/reward_taken.png");
		TextureRegion rewardLockedRegion = new TextureRegion(rewardLockedIconTexture);
		TextureRegion rewardTakenRegion = new TextureRegion(rewardTakenIconTexture);
		TextureRegion starRegion = new TextureRegion(starTexture);
		TextureRegion starBlackRegion = new TextureRegion(starBlackTexture);
		TextureRegion fishFrameRegion = new TextureRegion(fishFrameTexture);

		deadLayer.add(new FishWindow(new Space(
				Space.createSpaceInsideAnother(space, 0.5f, 0.93f, 0.49f, 0.2f),
				fishFrameRegion, SpacePosition.RIGHT), fishFrameRegion));

		TextureRegion bankFrameRegion = new TextureRegion(bankFrameTexture);
		BankFrame bankFrame = new BankFrame(new Space(
				Space.createSpaceInsideAnother(space, 0f, 0.93f, 0.4f, 0.2f),
				bankFrameRegion, SpacePosition.LEFT), bankFrameRegion);
		deadLayer.add(bankFrame);

		final SmartTextButton leaderboardsButton = new SmartTextButton(new Space(buttonSpaces[0], buttonRegion), buttonRegion, Resources.instance().getMainData().BUTTON_FONT, "Leaderboards", 0.1f, 0.3f, false, Color.BLACK);
		deadLayer.add(leaderboardsButton);

		final SmartTextButton restartButton = new SmartTextButton(new Space(buttonSpaces[1], buttonRegion), buttonRegion, Resources.instance().getMainData().BUTTON_FONT, "Restart", 0.1f, 0.3f, false, Color.BLACK);
		deadLayer.add(restartButton);

		final SmartTextButton menuButton = new SmartTextButton(new Space(buttonSpaces[2], buttonRegion), buttonRegion, Resources.instance().getMainData().BUTTON_FONT, "Main menu", 0.1f, 0.3f, false, Color.BLACK);
		deadLayer.add(menuButton);

		// Three cut points give four parts: the first three hold the title, the score and the
		// best-score text, and the last holds the stars.
		Space[] textSpaces = mainSpaces[0].splitVertical(true, 0.25f, 0.425f, 0.6f);
		deadLayer.add(new SmartTextField(textSpaces[0].crop(0, 0.2f), Resources.instance().getMainData().BUTTON_FONT, "Oh! You fell down!", false, Color.WHITE));
		deadLayer.add(new SmartTextField(textSpaces[1].crop(0, 0.2f), Resources.instance().getMainData().BUTTON_FONT, "Your score: " + csci.getGameView().getPoints(), false, Color.WHITE));
		deadLayer.add(new SmartTextField(textSpaces[2].crop(0, 0.2f), Resources.instance().getMainData().BUTTON_FONT, "Best score: " + selectedStage.getHighscore(), false, Color.WHITE));

		// The star row is split into three equal slots. Slots 0, 1 and 2 get StarMenuItems with
		// indices 0, 1 and 2 for the selected stage.
		Space[] starSpaces = textSpaces[3].cropHeight(0f).splitHorizontal(true, 0.333f, 0.666f);

		deadLayer.add(new StarMenuItem(starSpaces[0].crop(0.03f, 0f), starRegion, starBlackRegion, Resources.instance().getMainData().BUTTON_FONT, selectedStage, 0, Resources.instance().getMainData().BUTTON, rewardLockedRegion, rewardTakenRegion));
		deadLayer.add(new StarMenuItem(starSpaces[1].crop(0.03f, 0f), starRegion, starBlackRegion, Resources.instance().getMainData().BUTTON_FONT, selectedStage, 1, Resources.instance().getMainData().BUTTON, rewardLockedRegion, rewardTakenRegion));
		deadLayer.add(new StarMenuItem(starSpaces[2].crop(0.03f, 0f), starRegion, starBlackRegion, Resources.instance().getMainData().BUTTON_FONT, selectedStage, 2, Resources.instance().getMainData().BUTTON, rewardLockedRegion, rewardTakenRegion));

		leaderboardsButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void fire()
			{
				// A result of -1 from showLeaderboards leads to a Google Play login dialog. Any
				// other result does nothing further here.
				int result = Resources.instance().getMain().launcherController.showLeaderboards(selectedStage.getLeaderboardsID());
				if (result == -1)
				{
					new LoginToGooglePlayDialog(null, null, null).show();
				}
			}
		});
		menuButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void fire()
			{
				onMenuClick.fire(deadLayer);
			}
		});

		restartButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void fire()
			{
				onRestartClick.fire(deadLayer);
			}
		});

		// Frees the six per-call textures once the layer leaves the UI. The shared regions from
		// getMainData are not disposed here.
		deadLayer.setOnRemoveFromUIEvent(new OnRenderEvent()
		{
			@Override
			public void fire()
			{
				rewardLockedIconTexture.dispose();
				rewardTakenIconTexture.dispose();
				bankFrameTexture.dispose();
				fishFrameTexture.dispose();
				starTexture.dispose();
				starBlackTexture.dispose();
			}
		});

		// The layer is built completely, with its handlers, before it is added and shown.
		Resources.instance().getUI().addAndShowLayer(deadLayer);
	}

	/**
	 * Builds and shows the normal-stage loss layer: a dialog over a half-opacity mask, coin and
	 * fish frames, a title and two buttons, restart and main menu. Each button passes this layer
	 * to its callback.
	 */
	public static void showDeadLayer(final LayerListener onMenuClick, final LayerListener onRestartClick)
	{

		final Layer deadLayer = new Layer(Resources.instance().getUI(), false);
		deadLayer.setShowingAnimation(new BasicAnimationFade());
		deadLayer.setHideAnimation(new BasicAnimationBackFade());
		deadLayer.setMask(true, 0.5f);

		float aspectRatio = Resources.instance().getMainData().DIALOG.getRegionWidth() / (Resources.instance().getMainData().DIALOG.getRegionHeight() * 1.0f);
		// The dialog takes 0.9 of the layer, starting 0.05 in from each edge, with the DIALOG
		// region's aspect ratio.
		Space space = new Space(0.050000012f, 0.050000012f, 0.9f, 0.9f, aspectRatio);
		deadLayer.add(new Image(space, Resources.instance().getMainData().DIALOG));

		Texture bankFrameTexture = new Texture("game/shared/seperate_textures/bank_frame.png");
		Texture fishFrameTexture = new Texture("game/shared/seperate_textures/fish_frame.png");
		TextureRegion fishFrameRegion = new TextureRegion(fishFrameTexture);
		deadLayer.add(new FishWindow(new Space(
				Space.createSpaceInsideAnother(space, 0.5f, 0.95f, 0.49f, 0.2f),
				fishFrameRegion, SpacePosition.RIGHT), fishFrameRegion));

		TextureRegion bankFrameRegion = new TextureRegion(bankFrameTexture);
		BankFrame bankFrame = new BankFrame(new Space(
				Space.createSpaceInsideAnother(space, 0f, 0.95f, 0.4f, 0.2f),
				bankFrameRegion, SpacePosition.LEFT), bankFrameRegion);
		deadLayer.add(bankFrame);


		// The frames above are placed using space before this crop, because crop is applied to
		// space itself here, not to a copy.
		Space[] mainSpaces = space.crop(0.1f, 0.1f).splitVertical(true, 0.2f);

		TextureRegion buttonRegion = Resources.instance().getMainData().BUTTON_MEDIUM;
		mainSpaces[1].cropHeight(0.06f);
		// The button area is trimmed by cropHeight and then halved: slot 0 holds restart and slot
		// 1 holds main menu.
		Space[] buttonSpaces = mainSpaces[1].splitVertical(true, 0.5f);
		for (Space s : buttonSpaces)
		{
			s.crop(0.1f);
		}

		final SmartTextButton restartButton = new SmartTextButton(new Space(buttonSpaces[0], buttonRegion).crop(0.1f), buttonRegion, Resources.instance().getMainData().BUTTON_FONT, "Restart", 0.1f, 0.3f, false, Color.BLACK);
		deadLayer.add(restartButton);

		final SmartTextButton menuButton = new SmartTextButton(new Space(buttonSpaces[1], buttonRegion).crop(0.1f), buttonRegion, Resources.instance().getMainData().BUTTON_FONT, "Main Menu", 0.1f, 0.3f, false, Color.BLACK);
		deadLayer.add(menuButton);

		deadLayer.add(new SmartTextField(mainSpaces[0], Resources.instance().getMainData().BUTTON_FONT, "Oh! You fell down!", false, Color.WHITE));

		menuButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void fire()
			{
				onMenuClick.fire(deadLayer);
			}
		});

		restartButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void fire()
			{
				onRestartClick.fire(deadLayer);
			}
		});

		// Only the two frame textures are loaded here, and both are released when the layer is
		// removed.
		deadLayer.setOnRemoveFromUIEvent(new OnRenderEvent()
		{
			@Override
			public void fire()
			{
				bankFrameTexture.dispose();
				fishFrameTexture.dispose();
			}
		});

		Resources.instance().getUI().addAndShowLayer(deadLayer);
	}

	/**
	 * Callback type for the dead-layer buttons. It receives the layer that was clicked so the
	 * handler can close it once it has acted.
	 */
	private interface LayerListener
	{
		void fire(Layer layer);
	}
}
