/*
 * Builds the screen where the player picks one of their owned cats: a row with back, options and
 * choose buttons, a scrollable grid of cat icon frames, a large animated picture of the
 * highlighted cat and a name bar. onLoaded loads its own textures from files, lays out the widgets
 * and calls refreshCats to fill the grid. Each frame click updates the shared selectedCat,
 * selectedCatId, catHomeAtlas and catHomeAnimation fields, and render then advances that animation
 * every frame. The choose button closes the layer and hands the selection to the OnCatChoosen
 * callback, while a trailing plus frame opens the cat shop and rebuilds the grid when the shop
 * returns.
 */
package pl.evvinex.catintospace.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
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
import pl.evvinex.UIEngineElements.Button;
import pl.evvinex.UIEngineElements.GridLayout;
import pl.evvinex.UIEngineElements.Image;
import pl.evvinex.UIEngineElements.SmartTextField;
import pl.evvinex.UIEngineElements.VerticalScrollView;
import pl.evvinex.UIEngineLayouts.game.UIGame;
import pl.evvinex.UIEngineLayouts.game.UIGameInterface;
import pl.evvinex.catintospace.Listener;
import pl.evvinex.catintospace.Resources;
import pl.evvinex.catintospace.cat.AnimationSequence;
import pl.evvinex.catintospace.cat.PlayerCat;
import pl.evvinex.catintospace.menu.uielements.ChooseCatFrame;

public class ChooseCatMenu extends UIGame implements UIGameInterface {
    TextureAtlas currentAnimation;
    int frame = 0;
    /**
     * When false, the layer's remove event frees nothing; it is cleared while the cat shop is open
     * so the atlases and choose texture survive the temporary close and can be reused when the
     * grid is rebuilt.
     */
    private boolean disposeEnabled = true;
    private Texture chooseTexture;
    private TextureAtlas.AtlasRegion backgroundTex;
    private Color bgColor;
    ArrayList<ChooseCatFrame> catFrames;
    /**
     * Stays null, with selectedCatId at 0, until a frame is highlighted, either by matching
     * lastChoosenCatNum in refreshCats or by a click.
     */
    private PlayerCat selectedCat;
    private int selectedCatId;
    /**
     * Index into playerCats of the cat to highlight first; if no index in the list matches,
     * nothing is pre-selected.
     */
    private int lastChoosenCatNum;
    private int currentFrameImage;
    private AnimationSequence catHomeAnimation;
    /**
     * Owned by this menu: each new selection disposes the previous atlas before replacing it, and
     * the remove event disposes the last one.
     */
    private TextureAtlas catHomeAtlas;
    private Image catHomeCatImage;
    private Layer levelLayer;
    private OnCatChoosen onCatChoosen;

    private ArrayList<PlayerCat> playerCats;

    @Override
    public void create(AssetManager manager) {

    }


    /**
     * Only stores its arguments; all widgets and textures are created later in onLoaded.
     */
    public ChooseCatMenu(Layer levelLayer, int lastChoosenCatNum, OnCatChoosen onCatChoosen) {
        super(Resources.instance().getUI(), true);
        this.lastChoosenCatNum = lastChoosenCatNum;
        this.levelLayer = levelLayer;
        this.onCatChoosen = onCatChoosen;
    }

    @Override
    public void onLoaded(AssetManager manager) {
        // Created directly from a file rather than through the asset manager, so this class
        // disposes it itself, in the remove event and in dispose.
        chooseTexture = new Texture("game/shared/seperate_textures/choose_button.png");
        chooseTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // The shared list held by the main object, not a copy, so a rebuild after the shop sees
        // newly owned cats.
        playerCats = Resources.instance().getMain().playerCats.playerCats;
        catFrames = new ArrayList<>();
        bgColor = new Color(0.6901961f, 0.5529412f, 0.4117647f, 1f);
        // Both atlases are created here and disposed only in the remove event, and only while
        // disposeEnabled is true.
        final TextureAtlas menuAtlas = new TextureAtlas("game/textures/main_menu/main_menu_cats1.atlas");
        final TextureAtlas catIconsAtlas = new TextureAtlas("game/shared/cats/all_cats_icons/cat_icons.atlas");

        float aspect = 0f;

        // Every widget below is placed by fractions of this cropped full-screen space: the button
        // row sits at y 0 to 0.1 with x ranges 0 to 0.15, 0.15 to 0.85 and 0.85 to 1, the cat grid
        // takes y 0.10 to 0.50, the cat home 0.50 to 0.90 and the name bar 0.89 to 1.
        Space parentSpace = new Space(0, 0, 1f, 1f, aspect).crop(0.03f, 0.02f);
        //---------------------------------------back button-----------------------------
        TextureAtlas.AtlasRegion leveltextureRegion = menuAtlas.findRegion("button_back");
        Space spaceStageLeft = new Space(Space.createSpaceInsideAnother(parentSpace, 0, 0, 0.15f, 0.1f), leveltextureRegion).crop(0.1f);

        Button startButtonRight = new Button(spaceStageLeft, leveltextureRegion);
        //---------------------------------options button--------------------------------

        TextureAtlas.AtlasRegion textureRegion = menuAtlas.findRegion("button_options");
        Space spaceOptionLeft = new Space(Space.createSpaceInsideAnother(parentSpace, 0.85f, 0, 0.15f, 0.1f), textureRegion).crop(0.10f);
        Button optionButton = new Button(spaceOptionLeft, textureRegion);
        optionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                Resources.instance().getMain().showOptionsDialog();
            }
        });
        //----------------------------------------CHOOSE BUTTON--------------------------
        TextureRegion chooseRegion = new TextureRegion(chooseTexture);
        Space chooseSpace = new Space(Space.createSpaceInsideAnother(parentSpace, 0.15f, 0.0f, 0.7f, 0.1f), chooseRegion).crop(0.10f);
        Button chooseButton = new Button(chooseSpace, chooseRegion);

        //-------------------------------name bar space-----------------------------------
        TextureAtlas.AtlasRegion nameBarTexture = menuAtlas.findRegion("name_window");
        Space nameBarSpace = new Space(Space.createSpaceInsideAnother(parentSpace, 0.0f, 0.89f, 1f, 0.11f), nameBarTexture);
        Image nameImage = new Image(new Space(nameBarSpace), nameBarTexture);

        // Starts with the first cat's name, so playerCats must not be empty here; refreshCats
        // overwrites the text when a cat is pre-selected.
        final SmartTextField nameText = new SmartTextField(new Space(nameBarSpace).crop(0.35f), Resources.instance().getMainData().BUTTON_FONT, playerCats.get(0).getName(), false, Color.WHITE);
        //----------------------CAT HOME IMAGE AND ANIMATION-----------------------------
        TextureAtlas.AtlasRegion catHomeRegion = menuAtlas.findRegion("cathome");
        Space catHomeSpace = new Space(Space.createSpaceInsideAnother(parentSpace, 0.0f, 0.5f, 1f, 0.4f), catHomeRegion);
        Image catHomeImage = new Image(catHomeSpace, catHomeRegion);
        // Shares the house image's space and region and is layered over it; its texture is swapped
        // to animation frames once a cat is selected.
        catHomeCatImage = new Image(catHomeSpace, catHomeRegion);
        //-----------------------CAT FRAMES SPACE-----------------------------------------
        TextureAtlas.AtlasRegion catFrame = menuAtlas.findRegion("cat_frame");
        TextureAtlas.AtlasRegion catFrameSelected = menuAtlas.findRegion("cat_frame_selected");
        Space catFramesAreaSpace = new Space(Space.createSpaceInsideAnother(parentSpace, 0.0f, 0.10f, 1f, 0.4f));

        final VerticalScrollView catDisplay = new VerticalScrollView(catFramesAreaSpace, 0f);
        catDisplay.scrollColor = new Color(0.9843137f, 0.93333334f, 0.76862746f, 1f);

        // Cells are square at 0.22 of the scroll view width, so four fit within one row's width (4
        // × 0.22 = 0.88) while five would not (1.10).
        float catFrameSize = catDisplay.getWidth() * 0.22f;
        Space catFrameSpace = new Space(new Space(0, 0, catFrameSize, catFrameSize, 0f, 1), catFrame);
        final GridLayout catFramesLayout = new GridLayout(catDisplay.getWidth(), catFrameSpace.getWidth(), catFrameSpace.getHeight());
        final Space finalCatFrameSpace = catFrameSpace;
        final TextureAtlas.AtlasRegion finalCatFrame = catFrame;
        final TextureAtlas.AtlasRegion finalCatFrameSelected = catFrameSelected;
        final SmartTextField finalNameText = nameText;
        final TextureAtlas finalMenuAtlas1 = menuAtlas;
        final TextureAtlas finalCatIconsAtlas = catIconsAtlas;
        // Must run after catHomeCatImage exists, because a pre-selected cat sets that image's
        // texture inside refreshCats.
        refreshCats(finalCatFrameSpace, finalCatIconsAtlas, finalCatFrame, finalCatFrameSelected, catFramesLayout, finalNameText);

        catDisplay.add(catFramesLayout);
        layer.add(catDisplay);
        layer.add(startButtonRight);

        layer.add(optionButton);
        layer.add(chooseButton, nameImage, catHomeImage, catHomeCatImage, nameText);
        // Fires whenever the layer is removed, including the temporary close when the shop opens,
        // which is why it checks disposeEnabled.
        layer.setOnRemoveFromUIEvent(new OnRenderEvent() {
            @Override
            public void fire() {
                // catHomeAtlas is null when no cat was selected (the saved choice is past the list).
                if (disposeEnabled) {
                    chooseTexture.dispose();
                    finalMenuAtlas1.dispose();
                    finalCatIconsAtlas.dispose();
                    if (catHomeAtlas != null) {
                        catHomeAtlas.dispose();
                    }
                }

            }
        });
        layer.setOnKeyback(new OnKeyBackListener() {
            @Override
            public void fire() {
                ChooseCatMenu.this.onKeyBack();
            }
        });

        chooseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                // Closes this screen first, then reports the cat and its index in playerCats;
                // selectedCat is null if no frame was ever highlighted.
                onKeyBack();
                onCatChoosen.catChoosen(selectedCat, selectedCatId);
            }
        });
        startButtonRight.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                onKeyBack();
            }
        });
        catHomeCatImage.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                // A tap is passed to the animation; only when panelClicked returns true is the
                // shown frame refreshed at once instead of waiting for render.
                if(catHomeAnimation != null && catHomeAnimation.panelClicked()) {
                    TextureRegion region = catHomeAnimation.getCurrentRegion();
                    catHomeCatImage.setTexture(region);
                }
            }
        });
    }

    /**
     * Clears the grid and adds one frame per owned cat plus a final plus frame for the shop. Each
     * cat frame's icon is the icon atlas region "cat_icons" followed by the cat id, for example
     * "cat_icons3" for id 3, and the frame at lastChoosenCatNum is pre-selected and loads that
     * cat's inventory animation. The parameters are final so the shop callback can call this
     * method again with the same widgets.
     */
    public void refreshCats(final Space finalCatFrameSpace, final TextureAtlas catIconsAtlas, final TextureAtlas.AtlasRegion finalCatFrame, final TextureAtlas.AtlasRegion finalCatFrameSelected, final GridLayout catFramesLayout, final SmartTextField finalNameText) {
        catFramesLayout.removeAll();
        for (int i = 0; i < playerCats.size(); i++) {
            String catTextureRegionName = "cat_icons" + playerCats.get(i).getCat().getId();
            TextureAtlas.AtlasRegion catTex = catIconsAtlas.findRegion(catTextureRegionName);
            // Each frame gets a fresh space at the origin with the template cell size; the
            // GridLayout decides its position.
            final ChooseCatFrame catFrame = new ChooseCatFrame(new Space(0, 0, finalCatFrameSpace.getWidth(), finalCatFrameSpace.getHeight(), 0, 1), finalCatFrame, catTex);
            if (i == lastChoosenCatNum) {
                selectedCat = playerCats.get(lastChoosenCatNum);
                selectedCatId = lastChoosenCatNum;
                finalNameText.setText(selectedCat.getName());
                catFrame.setBackgroundRegion(finalCatFrameSelected);
                // Frees the previous cat's atlas before loading the next, so only one inventory
                // atlas is held at a time.
                if (catHomeAtlas != null) {
                    catHomeAtlas.dispose();
                }
                catHomeAtlas = playerCats.get(i).getCat().getInventoryAnimationTextureAtlas();
                catHomeAnimation = playerCats.get(i).getCat().getInventoryAnimation();
                // The animation is bound to the fresh atlas, and region "1" is shown until render
                // or a tap supplies another frame.
                catHomeAnimation.setUp(catHomeAtlas);
                catHomeCatImage.setTexture(catHomeAtlas.findRegion("1"));
            }
            // This is the list the click handler walks to reset every frame's highlight.
            catFrames.add(catFrame);
            // Copy of the loop index for the listener; the third frame, for example, captures j =
            // 2 and selects playerCats.get(2).
            final int j = i;
            catFrame.setOnClickListener(new OnClickListener() {
                @Override
                public void fire() {
                    // Resets all frames to the plain background first, so only the clicked one
                    // ends up highlighted.
                    for (ChooseCatFrame catframe : catFrames) {
                        catframe.setBackgroundRegion(finalCatFrame);
                    }
                    finalNameText.setText(playerCats.get(j).getName());
                    catFrame.setBackgroundRegion(finalCatFrameSelected);
                    // Same swap as the pre-selection: free the old atlas, then load and bind the
                    // clicked cat's animation.
                    if (catHomeAtlas != null) {
                        catHomeAtlas.dispose();
                    }
                    selectedCat = playerCats.get(j);
                    selectedCatId = j;
                    catHomeAtlas = playerCats.get(j).getCat().getInventoryAnimationTextureAtlas();
                    catHomeAnimation = playerCats.get(j).getCat().getInventoryAnimation();
                    catHomeAnimation.setUp(catHomeAtlas);
                    catHomeCatImage.setTexture(catHomeAtlas.findRegion("1"));
                }
            });
            catFramesLayout.add(catFrame);
        }
        // extra frame that opens the cat shop
        final ChooseCatFrame catFrame = new ChooseCatFrame(new Space(0, 0, finalCatFrameSpace.getWidth(), finalCatFrameSpace.getHeight(), 0, 1), finalCatFrame, Resources.instance().getMainData().PLUS_ICON);

        catFrame.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                // Cleared before closing so the remove event keeps the atlases alive for the
                // rebuild.
                disposeEnabled = false;
                layer.close();
                new CatShopMenuInChoose(new Listener() {
                    @Override
                    public void fire() {
                        // Runs when the shop finishes: shows this menu again, re-enables disposal
                        // and rebuilds the grid so newly owned cats get frames.
                        show();
                        disposeEnabled = true;
                        refreshCats(finalCatFrameSpace, catIconsAtlas, finalCatFrame, finalCatFrameSelected, catFramesLayout, finalNameText);
                    }
                }).show();
            }
        });

        catFramesLayout.add(catFrame);
    }

    @Override
    public void render(Renderer renderer) {
        renderer.beginShapeRenderer(ShapeRenderer.ShapeType.Filled);
        // Fills the whole screen with the background tan each frame before the widgets are drawn.
        renderer.renderRect(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), bgColor, getUI().cameraEffects);
        // Nothing animates until a cat has been selected and its atlas loaded; when update returns
        // true the current region is copied into the image.
        if (catHomeAtlas != null) {
            if (catHomeAnimation.update()) {
                TextureRegion region = catHomeAnimation.getCurrentRegion();
                catHomeCatImage.setTexture(region);
            }
        }
    }

    /**
     * Only closes the layer; freeing resources is left to the remove event.
     */
    public void onKeyBack() {
        layer.close();
    }

    @Override
    public void dispose() {
        // Frees only the choose texture; the atlases are freed by the remove event.
        chooseTexture.dispose();
    }
}
