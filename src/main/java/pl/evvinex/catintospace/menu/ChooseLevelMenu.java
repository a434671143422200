/*
 * Builds the level-selection screen for one chapter. It shows a grid of eight stage frames, a cat
 * picker, two upgrade slots, back and options buttons, and a start button that launches the game.
 * The constructor calls onLoaded directly, which places every element as fractions of one cropped
 * full-screen Space and wires the click listeners. Selection state lives in selectedStage and in
 * the chooseLevelAssets object that this screen shares with the chapter menu. Starting a stage
 * closes this layer first. Only in its on-remove callback does it spend a fish, save the profile,
 * dispose both menus and show the game view.
 */
package pl.evvinex.catintospace.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import java.util.ArrayList;

import pl.evvinex.UIEngine.Layer;
import pl.evvinex.UIEngine.OnClickListener;
import pl.evvinex.UIEngine.OnKeyBackListener;
import pl.evvinex.UIEngine.OnRenderEvent;
import pl.evvinex.UIEngine.Renderer;
import pl.evvinex.UIEngine.Space;
import pl.evvinex.UIEngine.SpacePosition;
import pl.evvinex.UIEngine.animations.ready.IOSAnimation;
import pl.evvinex.UIEngineElements.Button;
import pl.evvinex.UIEngineElements.Image;
import pl.evvinex.UIEngineElements.SmartTextButton;
import pl.evvinex.UIEngineElements.SmartTextField;
import pl.evvinex.UIEngineLayouts.game.UIGame;
import pl.evvinex.UIEngineLayouts.game.UIGameInterface;
import pl.evvinex.catintospace.Resources;
import pl.evvinex.catintospace.Upgrade;
import pl.evvinex.catintospace.cat.PlayerCat;
import pl.evvinex.catintospace.catstage.CatStageView;
import pl.evvinex.catintospace.menu.uielements.BankFrame;
import pl.evvinex.catintospace.menu.uielements.FishWindow;
import pl.evvinex.catintospace.menu.uielements.InfiniteStagePreGameDialog;
import pl.evvinex.catintospace.menu.uielements.InformationDialogLayer;
import pl.evvinex.catintospace.menu.uielements.NotEnoughFishDialog;
import pl.evvinex.catintospace.stages.Chapter;
import pl.evvinex.catintospace.stages.InfinityStage;
import pl.evvinex.catintospace.stages.Stage;

public class ChooseLevelMenu extends UIGame implements UIGameInterface {

	private Color bgColor;
	private TextureAtlas.AtlasRegion backgroundTex;
	private Layer rootLayer;
	/**
	 * Scratch region reused for each atlas lookup in onLoaded; each element reads it right after
	 * it is reassigned, so the order of the findRegion calls matters.
	 */
	private TextureAtlas.AtlasRegion temp;
	private com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion frameRegion;
	private TextureAtlas.AtlasRegion frameEndlessRegion;
	private TextureAtlas.AtlasRegion frameSelectedRegion;
	private TextureAtlas.AtlasRegion frameSelectedEndlessRegion;
	private TextureAtlas.AtlasRegion frameDisabledRegion;
	private TextureAtlas.AtlasRegion frameDisabledEndlessRegion;
	private com.badlogic.gdx.graphics.g2d.TextureAtlas atlas;
	/**
	 * Null until a stage frame is clicked or preselected; the start button refuses to launch while
	 * it is null.
	 */
	private Stage selectedStage;
	private IOSAnimation thisanim;
	private Chapter currentChapter;
	/**
	 * Slots 0 to 6 hold the regular stages in grid order and slot 7 holds the endless stage; slot
	 * i always maps to currentChapter.getStage(i).
	 */
	private SmartTextButton[] buttons;

	/**
	 * Only -1 is checked here, and it triggers preselection of the last unlocked stage; any other
	 * value leaves nothing selected until the player clicks.
	 */
	private int level;
	private int chapterId;

	private int currentFrameImage;
	private ChooseChapterMenu chooseChapterMenu;

	/**
	 * All fields are assigned before onLoaded runs because the layout reads atlas, chapterId,
	 * level and chooseChapterMenu; the static oldIosAnimation is overwritten by every new
	 * instance.
	 */
	public ChooseLevelMenu(ChooseChapterMenu chooseChapterMenu,
			Layer rootLayer, final IOSAnimation anim, int chapter, int level,
			TextureAtlas atlas) {
		super(Resources.instance().getUI(), false, false);
		ChooseLevelMenu.oldIosAnimation = anim;
		this.level = level;
		this.chapterId = chapter;
		this.rootLayer = rootLayer;
		thisanim = anim;
		this.atlas = atlas;
		this.chooseChapterMenu = chooseChapterMenu;
		onLoaded(getAssetManager());
	}

	int frame = 0;

	@Override
	public void onLoaded(AssetManager manager) {
		// Components are written as 0-255 values divided by 255 to get the 0..1 floats Color
		// expects, e.g. 176/255 ≈ 0.69 red.
		bgColor = new Color(176.0f / 255.0f, 141.0f / 255.0f, 105.0f / 255.0f,
				1.0f);

		// Every element below is positioned by fractions of this base, e.g. the back button takes
		// x 0..0.15 and y 0..0.1 of it and the options button mirrors it at x 0.85..1.
		Space base = new Space(0, 0, 1, 1, 0).crop(0.03f, 0.02f);

		temp = atlas.findRegion("button_back");
		Space backBase = Space.createSpaceInsideAnother(base, 0, 0, 0.15f, 0.1f);
		final Button button1 = new Button(new Space(backBase, temp).crop(0.1f),
				temp);
		button1.setOnClickListener(new OnClickListener() {

			@Override
			public void fire() {
				onKeyBack();
			}

		});
		// The device back key and the on-screen back button share onKeyBack, so both play the same
		// closing animation.
		layer.setOnKeyback(new OnKeyBackListener() {

			@Override
			public void fire() {
				onKeyBack();
			}
		});

		temp = atlas.findRegion("button_options");
		Space optionsBase = Space.createSpaceInsideAnother(base, 0.85f, 0f, 0.15f, 0.1f);
		final Button button2 = new Button(new Space(optionsBase, temp).crop(0.1f),
				temp);
		button2.setOnClickListener(new OnClickListener() {

			@Override
			public void fire() {
				Resources.instance().getMain().showOptionsDialog();
			}
		});

		temp = atlas.findRegion("letsgo");
		Space letsBase = Space.createSpaceInsideAnother(base, 0.15f, 0.008f, 0.7f, 0.11f);
		Button button3 = new Button(new Space(letsBase, temp).crop(0.1f), temp);
		button3.setOnClickListener(new OnClickListener() {

			@Override
			public void fire() {
				// Checks run in this order: stage chosen, cat chosen, at least one fish; a count
				// of 0 or below shows NotEnoughFishDialog, and the fish itself is only spent later
				// in the remove callback.
				if (selectedStage == null) {
					new InformationDialogLayer("Error",
							"You haven't chosen stage!").show();
					return;
				} else if (chooseChapterMenu.chooseLevelAssets.selectedCat == null) {
					new InformationDialogLayer("Error",
							"You haven't chosen cat!").show();
					return;
				}
				if (Resources.instance().getMain().profileSave.fish
						.getFishCount() <= 0) {
					new NotEnoughFishDialog().show();
					return;
				}
				// Installs an empty on-remove handler on the root layer just before it is removed
				// below, so removing it here triggers nothing extra.
				rootLayer.setOnRemoveFromUIEvent(new OnRenderEvent() {

					@Override
					public void fire() {
					}

				});
				// Endless stages go through a pre-game dialog first; its confirm listener runs the
				// same teardown and launch sequence as the regular branch.
				if (selectedStage instanceof InfinityStage) {
					new InfiniteStagePreGameDialog(
							(InfinityStage) selectedStage,
							new OnClickListener() {

								@Override
								public void fire() {
									rootLayer.removeFromUI();
									layer.close();
									// Registered right after close(), so the launch runs once the
									// layer has actually been removed. Order: spend one fish,
									// save, apply the active upgrades, dispose this and the
									// chapter menu, then show the game view and stop the menu
									// music.
									layer.setOnRemoveFromUIEvent(new OnRenderEvent() {

										@Override
										public void fire() {
											Resources.instance().getMain().profileSave.fish
													.decrementFish();
											Resources.instance().getMain().profileSave
													.save();

											Resources.instance().getMain().profileSave.upgrades
													.setActiveUpgrades();

											dispose();
											chooseChapterMenu.dispose();
											new CatStageView(
													chooseChapterMenu.chooseLevelAssets.selectedCat,
													selectedStage).show();
											Resources.instance().getMain().soundManager
													.stopMusic(Resources
															.instance()
															.getMainData().MENU_MUSIC);
										}
									});
								}
							}).show();
				} else {
					rootLayer.removeFromUI();
					layer.close();
					// Same launch sequence as the endless branch, run when the closed layer is
					// removed: decrement fish, save, set active upgrades, dispose both menus, show
					// CatStageView, stop the menu music.
					layer.setOnRemoveFromUIEvent(new OnRenderEvent() {

						@Override
						public void fire() {
							Resources.instance().getMain().profileSave.fish
									.decrementFish();
							Resources.instance().getMain().profileSave.save();

							Resources.instance().getMain().profileSave.upgrades
									.setActiveUpgrades();

							dispose();
							chooseChapterMenu.dispose();
							new CatStageView(
									chooseChapterMenu.chooseLevelAssets.selectedCat,
									selectedStage).show();
							Resources.instance().getMain().soundManager
									.stopMusic(Resources.instance()
											.getMainData().MENU_MUSIC);
						}

					});
				}
			}
		});

		temp = atlas.findRegion("choose lvl");
		// Text banners are Space objects built from their region, so their size follows the
		// texture's proportions inside the given band.
		Space chooseLvlSpace = new Space(Space.createSpaceInsideAnother(base, 0, 0.85f, 1, 0.11f), temp);
		Image chooseLvlFrame = new Image(new Space(chooseLvlSpace), temp);

		temp = atlas.findRegion("choose_kitty");
		Space chooseKittySpace = new Space(Space.createSpaceInsideAnother(base, 0, 0.477f, 1, 0.11f), temp);
		Button chooseKittyFrame = new Button(new Space(chooseKittySpace),
				temp);

		temp = atlas.findRegion("choose_upgrades");
		Space chooseUpgrades = new Space(Space.createSpaceInsideAnother(base, 0, 0.24f, 1, 0.11f), temp);
		Button chooseUpgradesButton = new Button(new Space(chooseUpgrades), temp);

		frameRegion = atlas.findRegion("frame");
		frameSelectedRegion = atlas.findRegion("frame_selected");
		frameDisabledRegion = atlas.findRegion("frame_disabled");
		frameDisabledEndlessRegion = atlas.findRegion("infinite_run_disabled");
		frameSelectedEndlessRegion = atlas.findRegion("infinite_run_selected");
		frameEndlessRegion = atlas.findRegion("infinite_run");

		// The stage area is split into two rows, and each row is cut at 0.25, 0.5 and 0.75 into
		// four cells. That gives eight cells, one per stage button, and each is cropped by 0.1 to
		// leave a margin.
		Space chapterSpace = new Space(Space.createSpaceInsideAnother(base, 0, 0.595f, 1, 0.25f).crop(0, 0));
		Space[] twoRows = chapterSpace.splitVertical(true, 0.5f);

		Space[] topRow = twoRows[0].splitHorizontal(true, 0.25f, 0.5f, 0.75f);
		Space[] buttonRow = twoRows[1].splitHorizontal(true, 0.25f, 0.5f, 0.75f);

		for (Space space : topRow) {
			space.crop(0.1f);
		}
		for (Space space : buttonRow) {
			space.crop(0.1f);
		}

		// chapterId indexes mainChapters directly; getStage must accept indices 0 to 7 for the
		// loops below.
		currentChapter = Resources.instance().getMain().stages.mainChapters
				.get(chapterId);

		buttons = new SmartTextButton[8];
		buttons[0] = new SmartTextButton(new Space(topRow[0], frameRegion),
				frameDisabledRegion, Resources.instance().getMainData().BUTTON_FONT, "1",
				0.2f, 0.2f, false, Color.WHITE);

		buttons[1] = new SmartTextButton(new Space(topRow[1], frameRegion),
				frameDisabledRegion, Resources.instance().getMainData().BUTTON_FONT, "2",
				0.2f, 0.2f, false, Color.WHITE);
		buttons[2] = new SmartTextButton(new Space(topRow[2], frameRegion),
				frameDisabledRegion, Resources.instance().getMainData().BUTTON_FONT, "3",
				0.2f, 0.2f, false, Color.WHITE);
		buttons[3] = new SmartTextButton(new Space(topRow[3], frameRegion),
				frameDisabledRegion, Resources.instance().getMainData().BUTTON_FONT, "4",
				0.2f, 0.2f, false, Color.WHITE);

		buttons[4] = new SmartTextButton(new Space(buttonRow[0], frameRegion),
				frameDisabledRegion, Resources.instance().getMainData().BUTTON_FONT, "5",
				0.2f, 0.2f, false, Color.WHITE);
		buttons[5] = new SmartTextButton(new Space(buttonRow[1], frameRegion),
				frameDisabledRegion, Resources.instance().getMainData().BUTTON_FONT, "6",
				0.2f, 0.2f, false, Color.WHITE);
		buttons[6] = new SmartTextButton(new Space(buttonRow[2], frameRegion),
				frameDisabledRegion, Resources.instance().getMainData().BUTTON_FONT, "7",
				0.2f, 0.2f, false, Color.WHITE);

		// the last slot is the endless stage
		buttons[7] = new SmartTextButton(new Space(buttonRow[3],
				frameDisabledEndlessRegion), frameDisabledEndlessRegion,
				Resources.instance().getMainData().BUTTON_FONT, "", 0.2f, 0.2f, false,
				Color.WHITE);

		// Gives unlocked frames their normal image; locked ones keep the disabled image from
		// construction, and the loop below skips them so they get no click listener and can't be
		// selected.
		setDefaultLevelImages();
		for (int i = 0; i < buttons.length; i++) {
			final SmartTextButton button = buttons[i];
			final int j = i;
			if (!currentChapter.getStage(i).isUnlocked()) {
				continue;
			}
			button.setOnClickListener(new OnClickListener() {

				@Override
				public void fire() {
					// Resets every unlocked frame, then marks only this one as selected; the
					// endless slot replaces the generic selected texture with its own.
					setDefaultLevelImages();
					button.getImage().setTexture(frameSelectedRegion);
					if (j == 7) {
						button.getImage().setTexture(
								frameSelectedEndlessRegion);
					}
					selectedStage = Resources.instance().getMain().stages.mainChapters
							.get(chapterId).getStage(j);
				}

			});
		}
		// no level given: preselect the last unlocked stage
		if (level == -1) {
			// Scans from slot 7 downward and stops at the first unlocked stage. For example, if
			// stages 0 to 3 are unlocked and the endless one is locked, slot 3 (label "4") is
			// selected.
			for (int i = buttons.length - 1; i >= 0; i--) {
				SmartTextButton button = buttons[i];
				if (!currentChapter.getStage(i).isUnlocked()) {
					continue;
				}
				button.getImage().setTexture(frameSelectedRegion);
				if (i == 7) {
					button.getImage().setTexture(frameSelectedEndlessRegion);
				}
				selectedStage = Resources.instance().getMain().stages.mainChapters
						.get(chapterId).getStage(i);
				break;
			}

		}

		temp = atlas.findRegion("frame");
		Space chooseCatSpace = new Space(Space.createSpaceInsideAnother(base, 0, 0.357f, 1, 0.11f), temp);
		Image chooseCatFrame = new Image(
				new Space(chooseCatSpace), temp);

		Space chooseCatNameSpace = new Space(Space.createSpaceInsideAnother(base, 0f, 0.42f, 1, 0.07f), temp);
		// Reads selectedCat's name while building, so chooseLevelAssets must already hold a cat
		// when this screen is created.
		final SmartTextField chooseCatNameFrame = new SmartTextField(
				new Space(chooseCatNameSpace), Resources.instance().getMainData().BUTTON_FONT,
				chooseChapterMenu.chooseLevelAssets.selectedCat.getName(),
				true, Color.WHITE);

		Space upgradeSpace = new Space(Space.createSpaceInsideAnother(base, 0, 0.13f, 1, 0.1f));
		// The upgrade band is split in half; the first icon is aligned right and the second left,
		// so the pair sits together around the centre.
		Space[] doubleRawUpg = upgradeSpace.splitHorizontal(true, 0.5f);

		Image upg1 = new Image(new Space(doubleRawUpg[0].crop(0.04f, 0f),
				temp, SpacePosition.RIGHT), temp);
		Image upg2 = new Image(new Space(doubleRawUpg[1].crop(0.04f, 0f),
				temp, SpacePosition.LEFT), temp);

		final Image upgrade1Frame = upg1;
		final Image upgrade2Frame = upg2;

		chooseCatFrame.setTexture(new TextureRegion(
				chooseChapterMenu.chooseLevelAssets.catIconTexture));

		// Upgrade icons replace the frame placeholder only when that upgrade slot is filled.
		if (chooseChapterMenu.chooseLevelAssets.getUpgrade1() != null) {
			upgrade1Frame.setTexture(new TextureRegion(
					chooseChapterMenu.chooseLevelAssets.upgradeTex1));
		}
		if (chooseChapterMenu.chooseLevelAssets.getUpgrade2() != null) {
			upgrade2Frame.setTexture(new TextureRegion(
					chooseChapterMenu.chooseLevelAssets.upgradeTex2));
		}

		chooseUpgradesButton.setOnClickListener(new OnClickListener() {

			@Override
			public void fire() {
				new ChooseUpgradesMenu(new OnUpgradeChoosen() {

					@Override
					public void upgradeChoosen(ArrayList<Upgrade> chosen) {
						// Both slots are reset to the plain frame before the icons are reapplied,
						// so a slot emptied by the new choice goes back to the placeholder.
						chooseChapterMenu.chooseLevelAssets.onNewUpgradesChoosen(chosen);
						
						upgrade1Frame.setTexture(frameRegion);
						upgrade2Frame.setTexture(frameRegion);
						if (chooseChapterMenu.chooseLevelAssets.getUpgrade1() != null) {
							upgrade1Frame
									.setTexture(new TextureRegion(
											chooseChapterMenu.chooseLevelAssets.upgradeTex1));
						}
						if (chooseChapterMenu.chooseLevelAssets.getUpgrade2() != null) {
							upgrade2Frame
									.setTexture(new TextureRegion(
											chooseChapterMenu.chooseLevelAssets.upgradeTex2));
						}
					}
				}).show();
			}
		});

		chooseKittyFrame.setOnClickListener(new OnClickListener() {

			@Override
			public void fire() {
				// The menu opens on the profile's last chosen cat index, and the callback writes
				// the new index back to the profile and saves it.
				new ChooseCatMenu(layer,
						Resources.instance().getMain().profileSave.lastChoosenCatNum,
						new OnCatChoosen() {

							@Override
							public void catChoosen(PlayerCat cat, int id) {
								chooseCatNameFrame.setText(cat.getName());
								Resources.instance().getMain().profileSave.lastChoosenCatNum = id;

								Resources.instance().getMain().profileSave
										.save();
								// The previous icon texture is disposed before being replaced,
								// since each choice loads a fresh one from the cat.
								if (chooseChapterMenu.chooseLevelAssets.catIconTexture != null) {
									chooseChapterMenu.chooseLevelAssets.catIconTexture
											.dispose();
								}
								chooseChapterMenu.chooseLevelAssets.catIconTexture = cat
										.getCat().getIconTexture();

								chooseCatFrame
										.setTexture(new TextureRegion(
												chooseChapterMenu.chooseLevelAssets.catIconTexture));
								// Updating selectedCat here is what lets the start button pass its
								// cat check and launch with this cat.
								chooseChapterMenu.chooseLevelAssets.selectedCat = cat;
							}
						}).show();
			}
		});

		layer.add(button1);
		layer.add(button2);
		layer.add(button3, chooseLvlFrame, chooseKittyFrame,
				chooseUpgradesButton, chooseCatFrame, chooseCatNameFrame,
				upgrade1Frame, upgrade2Frame);
		// Stage frames are added after the other widgets, including the locked ones that have no
		// listener.
		for (SmartTextButton button : buttons) {

			layer.add(button);
		}

		temp = atlas.findRegion("fish_frame");
		// The fish counter is anchored to the top-right corner and the bank frame to the top-left,
		// both in the top tenth of the base.
		Space fishCoins = Space.createSpaceInsideAnother(base, 0.6f, 0.9f, 0.4f, 0.1f);
		FishWindow fishWindow = new FishWindow(new Space(fishCoins, temp,
				SpacePosition.RIGHT_UP_CORNER), temp);

		temp = atlas.findRegion("bank_frame");
		Space bankCoins = Space.createSpaceInsideAnother(base, 0.0f, 0.9f, 0.33f, 0.1f);
		BankFrame bankFrame = new BankFrame(new Space(bankCoins, temp,
				SpacePosition.LEFT_UP_CORNER), temp);
		layer.add(fishWindow, bankFrame);
	}

	/**
	 * Shared by all instances; each constructor stores its opening animation here.
	 */
	public static IOSAnimation oldIosAnimation;

	/**
	 * Reverses the opening zoom. The root layer animates from a rectangle scaled so that the
	 * source space ios.s fills the whole screen back to the plain screen rectangle. For example,
	 * with a 1000 px wide screen and a source 250 wide at x 100, widthpro is 4 and the start
	 * rectangle runs from x -400 to 3600.
	 */
	protected void onKeyBack() {
		final IOSAnimation ios = thisanim;
		final IOSAnimation newanim = new IOSAnimation(ios, 1);

		float mapToScreenXSourceMin = ios.s.getX();
		float mapToScreenYSourceMin = ios.s.getY();

		float mapToScreenWidth = Gdx.graphics.getWidth();
		float mapToScreenHeight = Gdx.graphics.getHeight();

		float widthpro = mapToScreenWidth / ios.s.getWidth();
		float heightpro = mapToScreenHeight / ios.s.getHeight();

		// This layer hides with an animation derived from the one it opened with.
		layer.setHideAnimation(newanim);

		rootLayer.setAnimation(new IOSAnimation(-mapToScreenXSourceMin
				* widthpro, -mapToScreenYSourceMin * heightpro,
				-mapToScreenXSourceMin * widthpro
						+ (Gdx.graphics.getWidth() * widthpro),
				-mapToScreenYSourceMin * heightpro
						+ (Gdx.graphics.getHeight() * heightpro), 0, 0,
				(Gdx.graphics.getWidth()) * 1f,
				(Gdx.graphics.getHeight()) * 1f));
		// Plays only the root layer's animation; the root layer itself stays in place, unlike the
		// start path, which removes it.
		rootLayer.unleashJustAnimation();

		layer.close();
		// Disposal waits for the remove callback, so this screen is torn down only after its hide
		// animation finishes.
		layer.setOnRemoveFromUIEvent(new OnRenderEvent() {

			@Override
			public void fire() {
				dispose();
			}
		});

	}

	/**
	 * Touches only unlocked slots, so locked frames keep their disabled image; slot 7 gets the
	 * endless frame instead of the generic one.
	 */
	private void setDefaultLevelImages() {
		for (int i = 0; i < buttons.length; i++) {
			if (!currentChapter.getStage(i).isUnlocked()) {
				continue;
			}
			buttons[i].setImage(frameRegion);
			if (i == 7) {
				buttons[i].setImage(frameEndlessRegion);
			}
		}

	}

	/**
	 * Left empty because all layout happens in onLoaded, which the constructor calls.
	 */
	@Override
	public void create(AssetManager manager) {

	}

	@Override
	public void render(Renderer renderer) {
		// Fills the whole screen with the background colour before the layer's widgets draw,
		// passing the UI camera effects to the rectangle.
		renderer.beginShapeRenderer(ShapeRenderer.ShapeType.Filled);
		renderer.renderRect(0, 0, Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight(), bgColor, getUI().cameraEffects);
	}

	@Override
	public void dispose() {

	}

}
