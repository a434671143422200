/*
 * Defines the game's help and new-item popups as StackableLayerPreparator objects. Each one is a
 * recipe that allocates its texture or atlas and builds a faded, masked dialog only when
 * compileLayer runs. onClose later releases those same resources. Two factories produce the
 * recipes: one shows a single static image with a title and description, and the other cycles
 * through atlas frames on a timer registered when the layer is shown. The caller, such as a
 * StackableLayers queue, must call compileLayer first and onClose after the layer is gone.
 */
package pl.evvinex.catintospace.helps;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import pl.evvinex.Engine.TimeoutHandler.UpdateEvent;
import pl.evvinex.Engine.TimeoutHandler.UpdateReleaser;
import pl.evvinex.UIEngine.Layer;
import pl.evvinex.UIEngine.OnClickListener;
import pl.evvinex.UIEngine.OnRenderEvent;
import pl.evvinex.UIEngine.Space;
import pl.evvinex.UIEngine.animations.ready.BasicAnimationBackFade;
import pl.evvinex.UIEngine.animations.ready.BasicAnimationFade;
import pl.evvinex.UIEngineElements.Dialog;
import pl.evvinex.UIEngineElements.Image;
import pl.evvinex.UIEngineElements.SmartTextButton;
import pl.evvinex.UIEngineElements.SmartTextField;
import pl.evvinex.catintospace.Resources;

public class InGameHelps {
    /**
     * Creating these fields loads nothing; each texture is only read from disk when its
     * preparator's compileLayer is called.
     */
    public StackableLayerPreparator mob1Chapter1HelpLayer = createSimpleNewItemDialog("game/chapters/chapter1/mobs/mob1/icon/mob.png", 0.1f, "Point-pet: Spider", "Attack him to gain some credits!");
    public StackableLayerPreparator mob1Chapter2HelpLayer = createSimpleNewItemDialog("game/chapters/chapter2/mobs/mob1/icon/mob.png", 0.1f, "Point-pet: Fly", "Attack it to gain some credits!");
    public StackableLayerPreparator mob1Chapter3HelpLayer = createSimpleNewItemDialog("game/chapters/chapter3/mobs/mob1/icon/mob.png", 0.1f, "Point-pet: Bird", "Attack it to gain some credits!");
    public StackableLayerPreparator mob1Chapter4HelpLayer = createSimpleNewItemDialog("game/chapters/chapter4/mobs/mob1/icon/mob.png", 0.1f, "Point-pet: Beetle", "Attack it to gain some credits!");
    public StackableLayerPreparator mob1Chapter5HelpLayer = createSimpleNewItemDialog("game/chapters/chapter5/mobs/mob1/icon/mob.png", 0.1f, "Point-pet: Qquirrel", "Attack it to gain some credits!");
    public StackableLayerPreparator mob1Chapter6HelpLayer = createSimpleNewItemDialog("game/chapters/chapter6/mobs/mob1/icon/mob.png", 0.1f, "Point-pet: Bird", "Attack it to gain some credits!");
    public StackableLayerPreparator mob1Chapter7HelpLayer = createSimpleNewItemDialog("game/chapters/chapter7/mobs/mob1/icon/mob.png", 0.1f, "Point-pet: Space rat", "Attack it to gain some credits!");
    public StackableLayerPreparator ogorLayer = createSimpleNewItemDialog("game/shared/drops/ogor/ogor.png", 0.5f, "Enemy - Cucumber", "Cats don't like cucumbers!");
    public StackableLayerPreparator nepetaHelpLayer = createSimpleNewItemDialog("game/shared/drops/kocimietka/kocimietka.png", 0.5f,  "Powerup: Nepeta", "Get it and fly away!");
    public StackableLayerPreparator beeHelpLayer = createSimpleNewItemDialog("game/shared/mobs/bee/beeicon.png", 0.5f,  "Enemy - bee", "Her sting can throw you away!");
    public StackableLayerPreparator mouseHelpLayer = createSimpleNewItemDialog("game/shared/drops/myszka/myszka.png", 0.5f,   "Powerup - mouse", "Get bonus points by eating a mouse!");
    public StackableLayerPreparator trumpetHelpLayer = createSimpleNewItemDialog("game/shared/drops/trabka/trabka1.png", 0.5f, "Enemy - trumpet", "It may scary your cat!");
    public StackableLayerPreparator mashHelpLayer = createSimpleNewItemDialog("game/shared/drops/packa/packa.png", 0.5f,  "Powerup - mash", "Climb walls like spiderman!");
    public StackableLayerPreparator glomerulusHelpLayer = createSimpleNewItemDialog("game/shared/drops/klebuszek/klebuszek.png", 0.5f, "Powerup - glomerulus", "It will show you a jump path!");
    public StackableLayerPreparator dryerHelpLayer = createSimpleNewItemDialog("game/shared/drops/suszarka/suszarka2.png", 0.5f,  "Enemy - dryer", "Wind from this dryer is so strong!");
    public StackableLayerPreparator cloudHelpLayer = createSimpleNewItemDialog("game/shared/drops/deszczyk/deszczyk1.png", 0.1f,  "Enemy - cloud", "Cats will jump shorter when it's wet!");
    public StackableLayerPreparator pawHelpLayer = createSimpleNewItemDialog("game/shared/drops/paw/paw.png", 0.5f,  "Powerup - paw", "Extra life for your cat!");
    public StackableLayerPreparator vacuumHelpLayer = createSimpleNewItemDialog("game/shared/drops/odkurzacz/odkurzacz.png", 0.5f, "Enemy - vacuum cleaner", "It can clean some blocks and a cat!");
    public StackableLayerPreparator ballonHelpLayer = createSimpleNewItemDialog("game/shared/drops/ballon/ballon.png", 0.5f, "Enemy - balloon", "It might scare your cat!");
    /**
     * The last argument is the atlas region prefix, so this recipe expects regions named "f1"
     * through "f5", with frames changing every 0.5 s.
     */
    public StackableLayerPreparator jumpHelpLayer = createSimpleHelpAnimationDialog("game/help/helpJumpingAtlas.atlas", 5, 0.5f,0.05f,"How to play: jumping", "Drag a finger and launch the cat", "f");
    public StackableLayerPreparator storeHelpLayer = createSimpleHelpAnimationDialog("game/help/help_shop.atlas", 7, 1, 0.05f, "Store", "You can buy new cats and upgrades!", "help");

    /**
     * Returns a recipe for an animated help dialog with four vertical bands, filled in order with
     * the title, the frame image, the description and the OK button. The frame image changes every
     * frameTime seconds and wraps around after numberOfFrames.
     */
    public StackableLayerPreparator createSimpleHelpAnimationDialog(final String pathToTex, final int numberOfFrames, final float frameTime, final float paddingImgCrop, final String title, final String description, final String baseName) {
        return new StackableLayerPreparator() {
            // Both fields are set in compileLayer and read by the click handler and by onClose, so
            // onClose depends on compileLayer having run first.
            private Layer layer;
            private TextureAtlas tex;

            @Override
            public Layer compileLayer() {
                // A new atlas is loaded on every compile and is only released by onClose.
                tex = new TextureAtlas(pathToTex);
                layer = new Layer(Resources.instance().getUI(), false);
                layer.setShowingAnimation(new BasicAnimationFade());
                layer.setHideAnimation(new BasicAnimationBackFade());
                layer.setMask(true, 0.5f);

                final Dialog dialog = new Dialog(0.9f, 0.9f, Resources.instance().getMainData().DIALOG_BIG, 0, 0);

                // Three cut points give four bands: s[0] title, s[1] animation, s[2] description,
                // s[3] button.
                Space[] s = dialog.area.crop(0.03f, 0.05f).splitVertical(true, 0.1f, 0.75f, 0.85f);
                TextureRegion btn = Resources.instance().getMainData().BUTTON;

                // The button's Space is built from the button texture, so it follows that
                // texture's proportions, and it is then cropped by 0.1 for padding.
                final SmartTextButton bok = new SmartTextButton(new Space(s[3], btn).crop(0.1f), btn, Resources.instance().getMainData().BUTTON_FONT, "OK", 0.1f, 0.3f, false, Color.BLACK);
                dialog.add(bok);

                bok.setOnClickListener(new OnClickListener() {

                    @Override
                    public void fire() {
                        // This only closes the layer; the timer and atlas stay alive until onClose
                        // runs, which StackableLayers triggers when the layer is removed from the
                        // UI.
                        layer.close();
                    }
                });

                final Image img;
                // Frames are looked up as baseName plus a 1-based index, so with baseName "help"
                // and 7 frames the regions are "help1" to "help7".
                final TextureRegion[] regions = new TextureRegion[numberOfFrames];
                for (int i = 0; i < regions.length; i++) {
                    regions[i] = tex.findRegion(baseName + (i + 1));
                }
                // The image area is sized from the first frame, and that frame is shown until the
                // timer swaps it.
                dialog.add(img = new Image(new Space(s[1], regions[0]).crop(paddingImgCrop), regions[0]));

                // The animation timer starts only when the layer is shown, not when it is
                // compiled.
                layer.setOnShow(new OnRenderEvent() {

                    @Override
                    public void fire() {
                        // The key "HELP@" plus the atlas path is the same string onClose uses to
                        // remove this timer, so the two must stay in step.
                        Resources.instance().getTimeoutThread().add(new UpdateReleaser("HELP@" + pathToTex, new UpdateEvent() {
                            int currFrame = 0;
                            float currTime = 0;

                            @Override
                            public boolean update(float delta) {
                                // Time builds up from the global frame delta. With frameTime 0.5
                                // and 5 frames, once more than 0.5 s has gathered, the frame
                                // advances and the counter resets to 0, so any leftover time is
                                // dropped. Frame index 4 wraps back to 0.
                                currTime += Gdx.graphics.getDeltaTime();
                                if (currTime > frameTime) {
                                    currTime = 0;
                                    currFrame++;
                                    if (currFrame >= numberOfFrames)
                                        currFrame = 0;
                                    img.setTexture(regions[currFrame]);
                                }
                                // Removal of this event is done by key in onClose.
                                return false;
                            }
                        }));
                    }
                });

                dialog.add(new SmartTextField(s[0].crop(0.1f), Resources.instance().getMainData().BUTTON_FONT, title, false, Color.WHITE));
                dialog.add(new SmartTextField(s[2].crop(0.1f), Resources.instance().getMainData().BUTTON_FONT, description, false, Color.WHITE));

                layer.add(dialog);
                return layer;
            }

            @Override
            public void onClose() {
                // The timer is removed before the atlas is disposed, so no further tick hands the
                // image a region from a freed atlas.
                Resources.instance().getTimeoutThread().remove("HELP@" + pathToTex);
                tex.dispose();
            }
        };
    }

    /**
     * Returns a recipe for a dialog with one static image. The texture is loaded in compileLayer
     * and disposed in onClose, so the two calls must come in that order.
     */
    public StackableLayerPreparator createSimpleNewItemDialog(final String pathToTex, final float paddingImgCrop, final String title, final String description) {
        return new StackableLayerPreparator() {
            private Layer layer;
            private Texture tex;

            @Override
            public Layer compileLayer() {
                tex = new Texture(pathToTex);
                // Linear filtering keeps the icon smooth when the Image scales it to fit its band.
                tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                layer = new Layer(Resources.instance().getUI(), false);
                layer.setShowingAnimation(new BasicAnimationFade());
                layer.setHideAnimation(new BasicAnimationBackFade());
                layer.setMask(true, 0.5f);

                final Dialog dialog = new Dialog(0.98f, 0.98f, Resources.instance().getMainData().DIALOG, 0, 0);

                // The cuts at 0.2, 0.6 and 0.75 give four bands: title, image (the largest, 40% of
                // the height), description and button.
                Space[] s = dialog.area.crop(0f, 0.05f).splitVertical(true, 0.2f, 0.6f, 0.75f);
                TextureRegion btn = Resources.instance().getMainData().BUTTON;

                final SmartTextButton bok = new SmartTextButton(new Space(s[3], btn).crop(0.02f), btn, Resources.instance().getMainData().BUTTON_FONT, "OK", 0.1f, 0.3f, false, Color.BLACK);
                dialog.add(bok);

                bok.setOnClickListener(new OnClickListener() {

                    @Override
                    public void fire() {
                        layer.close();
                    }
                });


                // paddingImgCrop shrinks the image inside its band; most icons use 0.5, while the
                // mob and cloud icons use 0.1.
                dialog.add(new Image(new Space(s[1], tex).crop(paddingImgCrop), tex));

                dialog.add(new SmartTextField(s[0].crop(0.2f), Resources.instance().getMainData().BUTTON_FONT, title, false, Color.WHITE));
                dialog.add(new SmartTextField(s[2].crop(0.06f, 0.1f), Resources.instance().getMainData().BUTTON_FONT, description, false, Color.WHITE));

                layer.add(dialog);
                return layer;
            }

            @Override
            public void onClose() {
                // This frees the texture created by the latest compileLayer. If compileLayer never
                // ran, tex is still null here.
                tex.dispose();
            }
        };
    }
}
