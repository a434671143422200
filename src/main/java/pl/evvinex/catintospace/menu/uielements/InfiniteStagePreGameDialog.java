/*
 * Builds the full-screen pre-game layer for infinity mode, holding a title, the best score, three
 * star reward items, a bank frame, a fish frame and Start, Leaderboards and Back buttons. The
 * constructor loads six separate textures, lays out elements by splitting one Space into rows and
 * cells, wires the buttons and disposes every texture when the layer is removed from the UI. Start
 * calls onPlay at once when the player is signed in to Google Play; otherwise it asks first, and
 * onPlay runs from the login dialog's second listener or when the player picks Ignore. show() adds
 * the layer to the shared UI.
 */
package pl.evvinex.catintospace.menu.uielements;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import pl.evvinex.UIEngine.Layer;
import pl.evvinex.UIEngine.OnClickListener;
import pl.evvinex.UIEngine.OnRenderEvent;
import pl.evvinex.UIEngine.Space;
import pl.evvinex.UIEngine.SpacePosition;
import pl.evvinex.UIEngine.animations.ready.BasicAnimationBackFade;
import pl.evvinex.UIEngine.animations.ready.BasicAnimationFade;
import pl.evvinex.UIEngineElements.Image;
import pl.evvinex.UIEngineElements.SmartTextButton;
import pl.evvinex.UIEngineElements.SmartTextField;
import pl.evvinex.catintospace.Listener;
import pl.evvinex.catintospace.Resources;
import pl.evvinex.catintospace.stages.InfinityStage;

public class InfiniteStagePreGameDialog {
    private Layer l1 = new Layer(Resources.instance().getUI(), false);
    /**
     * selectedStage supplies the best score, the star items and the leaderboard ID; onPlay starts
     * the game and runs before or after this layer closes depending on the path.
     */
    public InfiniteStagePreGameDialog(final InfinityStage selectedStage, final OnClickListener onPlay) {

        // Mask strength is 1f here, against 0.5f in the smaller dialogs.
        l1.setMask(true, 1f);
        l1.setShowingAnimation(new BasicAnimationFade());
        l1.setHideAnimation(new BasicAnimationBackFade());
        // The multiplier is 1, so mratio is the big dialog's plain width-to-height ratio, e.g.
        // 800/1000 = 0.8 for an 800x1000 region.
        float mratio = (Resources.instance().getMainData().DIALOG_BIG.getRegionWidth())/((float)Resources.instance().getMainData().DIALOG_BIG.getRegionHeight()*1.f);

        Space space = new Space(0f,0f,1f,1f, mratio);
        l1.add(new Image(space, Resources.instance().getMainData().DIALOG));


        Space mainSpace = new Space(space).crop(0.03f, 0.03f);
        // Split at 0.55: s[0] holds the title, score and stars, and s[1] the three buttons.
        Space[] s = mainSpace.splitVertical(true, 0.55f);
        TextureRegion tr = Resources.instance().getMainData().BUTTON_MEDIUM;

        // Fractions near one third and two thirds yield three roughly equal rows for Start,
        // Leaderboards and Back, each cropped in place.
        Space[]s2 = s[1].splitVertical(true, 0.333f, 0.666f);
        for (Space s3 : s2) {
            s3.crop(0.05f, 0.1f);
        }


        final Texture bankFrameTexture = new Texture("game/shared/seperate_textures/bank_frame.png");
        // Linear filtering is set on the frame and star textures; the two reward icons keep the
        // default filter.
        bankFrameTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        final Texture fishFrameTexture = new Texture("game/shared/seperate_textures/fish_frame.png");
        fishFrameTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        final Texture starTexture = new Texture("game/shared/seperate_textures/star.png");
        starTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        final Texture starBlackTexture = new Texture("game/shared/seperate_textures/star_black.png");
        starBlackTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        final Texture rewardLockedIconTexture = new Texture("game/shared/seperate_textures/reward_locked.png");
        final Texture rewardTakenIconTexture = new Texture("game/shared/seperate_textures/reward_taken.png");
        TextureRegion rewardLockedIcon = new TextureRegion(rewardLockedIconTexture);
        TextureRegion rewardTakenIcon = new TextureRegion(rewardTakenIconTexture);



        TextureRegion starTR = new TextureRegion(starTexture);
        TextureRegion starLostTR = new TextureRegion(starBlackTexture);
        TextureRegion bfTR = new TextureRegion(fishFrameTexture);
        // Both frames are placed against the whole dialog space rather than a row: the fish frame
        // aligned RIGHT from x 0.5, the bank frame aligned LEFT from x 0, both at y 0.93.
        FishWindow bankFrame = new FishWindow(new Space(Space.createSpaceInsideAnother(space, 0.5f,0.93f,0.49f,0.2f), bfTR, SpacePosition.RIGHT), bfTR);

        // bfTR is reused for the bank frame once the fish frame has been built with its own
        // region.
        bfTR = new TextureRegion(bankFrameTexture);
        l1.add(bankFrame, new BankFrame(new Space(Space.createSpaceInsideAnother(space, 0f,0.93f,0.4f,0.2f), bfTR, SpacePosition.LEFT), bfTR));





        SmartTextButton button = new SmartTextButton(new Space(s2[0], tr), tr, Resources.instance().getMainData().BUTTON_FONT, "Start", 0.1f, 0.3f, false, Color.BLACK);
        l1.add(button);
        SmartTextButton leaderboardsButton = new SmartTextButton(new Space(s2[1], tr), tr, Resources.instance().getMainData().BUTTON_FONT, "Leaderboards", 0.1f, 0.3f, false, Color.BLACK);
        l1.add(leaderboardsButton);
        final SmartTextButton backButton = new SmartTextButton(new Space(s2[2], tr), tr, Resources.instance().getMainData().BUTTON_FONT, "Back", 0.1f, 0.3f, false, Color.BLACK);
        l1.add(backButton);

        // Splits the upper part at 0.28 and 0.5 into title, best-score and star rows.
        Space[] d = s[0].splitVertical(true, 0.28f, 0.5f);


        l1.add(new SmartTextField(d[0].crop(0.0f, 0.2f), Resources.instance().getMainData().BUTTON_FONT, "Infinity mode", false, Color.WHITE));

        l1.add(new SmartTextField(d[1].crop(0.0f, 0.2f), Resources.instance().getMainData().BUTTON_FONT, "Best score: "+ selectedStage.getHighscore(), false, Color.WHITE));

        Space starSpace = d[2].cropHeight(0.1f);
        // Three horizontal cells, one for each StarMenuItem index from 0 to 2.
        d = starSpace.splitHorizontal(true, 0.333f, 0.666f);

        // The items share the star, lost-star and reward icon regions and differ only in their
        // index into selectedStage.
        l1.add( new StarMenuItem(d[0].crop(0.03f, 0.0f), starTR, starLostTR, Resources.instance().getMainData().BUTTON_FONT, selectedStage, 0, Resources.instance().getMainData().BUTTON, rewardLockedIcon, rewardTakenIcon),
                new StarMenuItem(d[1].crop(0.03f, 0.0f), starTR, starLostTR, Resources.instance().getMainData().BUTTON_FONT, selectedStage, 1, Resources.instance().getMainData().BUTTON, rewardLockedIcon, rewardTakenIcon),
                new StarMenuItem(d[2].crop(0.03f, 0.0f), starTR, starLostTR, Resources.instance().getMainData().BUTTON_FONT, selectedStage, 2, Resources.instance().getMainData().BUTTON, rewardLockedIcon, rewardTakenIcon));





        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                l1.close();
            }
        });

        button.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                // Signed-in players skip the prompt, and onPlay runs before the layer closes.
                if (Resources.instance().getMain().launcherController.isLoggedToGoogleApi()) {
                    onPlay.fire();
                    l1.close();
                }else {
                    // This listener does nothing; the prompt's real OK and cancel behaviour is set
                    // directly on adl.dialog's buttons below.
                    final AskDialogLayer adl = new AskDialogLayer("You are offline", "You aren't signed to Google Play, your records will not be placed in leaderboards. Do you want to sign in?", new OnClickListener() {
                        @Override
                        public void fire() {

                        }
                    });
                    adl.dialog.okButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void fire() {

                            // Of the three listeners only the second acts: it closes the prompt
                            // and this layer, then starts the game.
                            LoginToGooglePlayDialog getProfileNameDialog = new LoginToGooglePlayDialog(new Listener() {
                                @Override
                                public void fire() {

                                }
                            }, new Listener() {
                                @Override
                                public void fire() {
                                    adl.close();
                                    l1.close();
                                    onPlay.fire();
                                }
                            }, new Listener() {
                                @Override
                                public void fire() {

                                }
                            });
                            getProfileNameDialog.show();
                        }
                    });
                    // The cancel button is relabelled "Ignore" and starts the game without signing
                    // in.
                    adl.dialog.cancelButton.setText("Ignore");
                    adl.dialog.cancelButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void fire() {

                            onPlay.fire();
                            l1.close();
                            adl.close();
                        }
                    });
                    adl.show();
                }
            }
        });
        leaderboardsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                // When showLeaderboards returns -1, the sign-in dialog opens with null listeners.
                if (Resources.instance().getMain().launcherController.showLeaderboards(selectedStage.getLeaderboardsID()) == -1) {
                    LoginToGooglePlayDialog getProfileNameDialog = new LoginToGooglePlayDialog(null, null, null);
                    getProfileNameDialog.show();
                }
            }
        });
        // All six textures belong to this layer and are freed together, so the frames, stars and
        // icons must not draw after removal.
        l1.setOnRemoveFromUIEvent(new OnRenderEvent() {
            @Override
            public void fire() {
                bankFrameTexture.dispose();
                fishFrameTexture.dispose();
                starTexture.dispose();
                starBlackTexture.dispose();
                rewardLockedIconTexture.dispose();
                rewardTakenIconTexture.dispose();
            }
        });
        l1.setOnKeybackClose(true);
    }



    public void show() {
        Resources.instance().getUI().addAndShowLayer(l1);
    }

}
