/*
 * Builds a modal dialog that lets the player replay the intro or outro video from the help menu,
 * or close the dialog. The constructor splits the dialog background into nested Space regions for
 * the title, the video buttons and the Close button; show() pushes the layer onto the UI. Picking
 * a video closes both this dialog and the help menu's layer. Once the help menu layer is removed,
 * the help menu is disposed, the menu music pauses and the launcher plays the named video in a
 * VideoLayer. When that layer is removed, the music resumes and a new HelpMenu opens.
 */
package pl.evvinex.catintospace.menu.uielements;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import pl.evvinex.UIEngine.Layer;
import pl.evvinex.UIEngine.OnClickListener;
import pl.evvinex.UIEngine.OnRenderEvent;
import pl.evvinex.UIEngine.Space;
import pl.evvinex.UIEngine.animations.ready.BasicAnimationBackFade;
import pl.evvinex.UIEngine.animations.ready.BasicAnimationFade;
import pl.evvinex.UIEngineElements.Image;
import pl.evvinex.UIEngineElements.SmartTextButton;
import pl.evvinex.UIEngineElements.SmartTextField;
import pl.evvinex.UIEngineElements.TextField;
import pl.evvinex.catintospace.Resources;
import pl.evvinex.catintospace.VideoController;
import pl.evvinex.catintospace.VideoListener;
import pl.evvinex.catintospace.menu.HelpMenu;
import pl.evvinex.catintospace.menu.VideoLayer;

public class BonusVideosDialog {
	
	private TextField titleField;
	private SmartTextButton cancelButton;
	
	private HelpMenu prevMenu;
	
	private Layer layer;

	public BonusVideosDialog(final HelpMenu prevMenu) {
		
		this.prevMenu = prevMenu;
		
		layer = new Layer(Resources.instance().getUI(), false);
		layer.setShowingAnimation(new BasicAnimationFade());
		layer.setHideAnimation(new BasicAnimationBackFade());
		layer.setMask(true, 0.5f);

		// The aspect ratio is the dialog texture's width over 1.3 times its height; for example, a
		// 400x200 region gives 400/260, about 1.54.
		float ratio = ((float)Resources.instance().getMainData().DIALOG.getRegionWidth())
				/((float)Resources.instance().getMainData().DIALOG.getRegionHeight()*1.3f);

		Space backgroundSpace = new Space(0.050000012f, 0.19999999f, 0.9f, 0.6f, ratio);
		layer.add(new Image(backgroundSpace, Resources.instance().getMainData().DIALOG));
		
		Space space = new Space(backgroundSpace).crop(0.01f, 0.01f);
		// The first part of the split holds the "Bonus Videos" title and the second holds all the
		// buttons.
		Space[] splitSpace = space.splitVertical(true, new float [] {0.2f});

		TextureRegion backLeftFloat = Resources.instance().getMainData().BUTTON;

		// The button area is split at 0.75: the first part holds the two video buttons and the
		// second holds Close, and each part is cropped by 0.1 before use.
		Space[] bottomVideosSpace = splitSpace[1].splitVertical(true, new float[]{0.75f});
		for (Space s : bottomVideosSpace) {
			s.crop(0.1f);
		}
		// Halves the video area, with the left or top half for Intro and the other half for Outro.
		Space[] videosSpaces = bottomVideosSpace[0].splitVertical(true, new float[]{0.5f});

		SmartTextButton introButton = new SmartTextButton(new Space(videosSpaces[0].crop(0.25f), Resources.instance().getMainData().BUTTON_MEDIUM), Resources.instance().getMainData().BUTTON_MEDIUM, Resources.instance().getMainData().BUTTON_FONT, "Intro", 0.1f, 0.3f, false, Color.BLACK);
		SmartTextButton outroButton = new SmartTextButton(new Space(videosSpaces[1].crop(0.25f), Resources.instance().getMainData().BUTTON_MEDIUM), Resources.instance().getMainData().BUTTON_MEDIUM, Resources.instance().getMainData().BUTTON_FONT, "Outro", 0.1f, 0.3f, false, Color.BLACK);

		introButton.setOnClickListener(new OnClickListener() {
			@Override
			public void fire() {
				showIntro();
			}
		});
		outroButton.setOnClickListener(new OnClickListener() {
			@Override
			public void fire() {
				showOutro();
			}
		});

		layer.add(introButton);
		// The outro button is always built and wired, but it is only added to the layer when the
		// profile save has outroEnabled set.
		if (Resources.instance().getMain().profileSave.outroEnabled)
			layer.add(outroButton);

		SmartTextButton cancelButton = new SmartTextButton(new Space(bottomVideosSpace[1].crop(0.1f), backLeftFloat), backLeftFloat, Resources.instance().getMainData().BUTTON_FONT, "Close", 0.1f, 0.3f, false, Color.BLACK);
		layer.add(cancelButton);
		
		// Text
		
		layer.add(new SmartTextField(splitSpace[0].crop(0.25f), Resources.instance().getMainData().BUTTON_FONT, "Bonus Videos", false, Color.WHITE));
		
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void fire() {
				BonusVideosDialog.this.layer.close();
			}
		});
		
		// The back key closes this dialog the same way the Close button does.
		layer.setOnKeybackClose(true);
	}
	
	public void show() {
		Resources.instance().getUI().addAndShowLayer(layer);
	}

	public void showIntro() {
		// The removal callback is attached after close() is called, so the video setup below runs
		// when the help menu layer leaves the UI, not at once.
		prevMenu.layer.close();
		layer.close();
		prevMenu.layer.setOnRemoveFromUIEvent(new OnRenderEvent() {
			@Override
			public void fire() {
				prevMenu.dispose();
				Resources.instance().getMainData().MENU_MUSIC.pause();
				Resources.instance().getMain().launcherController.showVideo("intro", new VideoListener() {
					// vl is assigned in controllerCreated, and videoEnded dereferences it, so
					// controllerCreated must be called first.
					private VideoLayer vl;
					@Override
					public void videoEnded() {
						Resources.instance().getMainData().MENU_MUSIC.play();
						// Closing the video layer fires the removal handler set in
						// controllerCreated, which opens a new HelpMenu because the old one was
						// disposed.
						vl.layer.close();
					}
					@Override
					public void controllerCreated(VideoController controller) {
						vl = new VideoLayer(controller);
						vl.show();
						vl.layer.setOnRemoveFromUIEvent(new OnRenderEvent() {
							@Override
							public void fire() {
								Resources.instance().getMainData().MENU_MUSIC.play();
								(new HelpMenu()).show();
							}
						});
					}
				});
			}
		});
	}

	/**
	 * Follows the same sequence as showIntro but requests the "outro" video, and it pauses the
	 * music before disposing the help menu.
	 */
	public void showOutro() {
		prevMenu.layer.close();
		layer.close();
		prevMenu.layer.setOnRemoveFromUIEvent(new OnRenderEvent() {
			@Override
			public void fire() {
				Resources.instance().getMainData().MENU_MUSIC.pause();
				prevMenu.dispose();
				Resources.instance().getMain().launcherController.showVideo("outro", new VideoListener() {
					private VideoLayer vl;
					@Override
					public void videoEnded() {
						Resources.instance().getMainData().MENU_MUSIC.play();
						vl.layer.close();
					}
					@Override
					public void controllerCreated(VideoController controller) {
						vl = new VideoLayer(controller);
						vl.show();
						vl.layer.setOnRemoveFromUIEvent(new OnRenderEvent() {
							@Override
							public void fire() {
								Resources.instance().getMainData().MENU_MUSIC.play();
								(new HelpMenu()).show();
							}
						});
					}
				});
			}
		});
	}
}
