/*
 * Shows the player's cats in a scrollable grid, plays the selected cat's animation in a home panel
 * above it, and offers buttons to rename or return a cat, open options, open the adoption shop or
 * go back. create only queues textures and meow sounds and takes the shared player cat list;
 * onLoaded then fetches the loaded assets, lays out every widget as fractions of a cropped base
 * space and adds them to the layer. addCatsToUi rebuilds the grid from playerCats and makes the
 * first cat the selected one. render paints the background and advances the selected cat's
 * animation each frame, and the layer's remove event disposes the sounds and atlases this screen
 * holds.
 */
package pl.evvinex.catintospace.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import java.util.ArrayList;

import pl.evvinex.Engine.TimeoutHandler.TimeoutEvent;
import pl.evvinex.Engine.TimeoutHandler.TimeoutReleaser;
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
import pl.evvinex.catintospace.Resources;
import pl.evvinex.catintospace.SoundCategory;
import pl.evvinex.catintospace.cat.AnimationSequence;
import pl.evvinex.catintospace.cat.PlayerCat;
import pl.evvinex.catintospace.menu.uielements.AskDialogLayer;
import pl.evvinex.catintospace.menu.uielements.ChooseCatFrame;

public class CatMenu extends UIGame implements UIGameInterface {


    /**
     * Runs before onLoaded, so assets are only queued here, not read. playerCats must hold at
     * least one cat, since get(0) throws on an empty list.
     */
    @Override
    public void create(AssetManager assetManager) {
        assetManager.load("game/textures/main_menu/main_menu_cats1.atlas", TextureAtlas.class);
        assetManager.load("game/shared/cats/all_cats_icons/cat_icons.atlas", TextureAtlas.class);
        assetManager.load("game/shared/cats/sounds/meows1/meow1_normal.ogg",   Sound.class);
        assetManager.load("game/shared/cats/sounds/meows1/meow4_normal.ogg",   Sound.class);

        // Keeps a reference to the profile's own list, not a copy, so removing a cat here removes
        // it from that list too.
        playerCats = Resources.instance().getMain().playerCats.playerCats;
        playerCats.get(0).getCat().loadInventoryAnimationTextureAtlas(assetManager);
    }
    /**
     * Gate that allows one meow per timeout: true after loading, false once a meow plays, and true
     * again when the five-second timeout fires.
     */
    protected boolean meowSound;
    @Override
    public void onLoaded(AssetManager assetManager) {
        meowSound = true;
        // Two meow sounds; a tap on the cat picks index 0 or 1 at random through
        // nextInt(meow.length).
        meow = new Sound[2];
        meow[0] = assetManager.get("game/shared/cats/sounds/meows1/meow1_normal.ogg",   Sound.class);
        meow[1] = assetManager.get("game/shared/cats/sounds/meows1/meow4_normal.ogg",   Sound.class);

        catFrames = new ArrayList<>();
        menuAtlas = assetManager.get("game/textures/main_menu/main_menu_cats1.atlas", TextureAtlas.class);
        catIconsAtlas =  assetManager.get("game/shared/cats/all_cats_icons/cat_icons.atlas", TextureAtlas.class);
        catHomeAtlas = playerCats.get(0).getCat().getLoadedInventoryAnimationTextureAtlas(assetManager);

        // Channels 176, 141 and 105 divided by 255 give a fully opaque color, which render uses to
        // fill the whole screen.
        bgColor = new Color(176f/255f, 141f/255f, 105f/255f, 1);

        // Every widget below is placed inside this cropped base. The three bottom buttons use
        // offsets 0, 0.15 and 0.85 with widths 0.15, 0.70 and 0.15, so together they run from 0 to
        // 1 of the base width without overlapping.
        Space base = new Space(0, 0, 1, 1, 0).crop(0.03f, 0.02f);
        System.out.println("DUPOA " + menuAtlas.getRegions().size);
        TextureAtlas.AtlasRegion backButtonTex = menuAtlas.findRegion("button_back");
        Button backButton = new Button(new Space(Space.createSpaceInsideAnother(base, 0, 0, 0.15f, 0.1f), backButtonTex).crop(0.1f), backButtonTex);

        TextureAtlas.AtlasRegion optionsButtonTex = menuAtlas.findRegion("button_options");
        Button optionsButton = new Button(new Space(Space.createSpaceInsideAnother(base, 0.85f, 0, 0.15f, 0.1f), optionsButtonTex).crop(0.1f), optionsButtonTex);
        optionsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                Resources.instance().getMain().showOptionsDialog();
            }
        });
        TextureAtlas.AtlasRegion catDoptionCenterTex = menuAtlas.findRegion("button_catdoption_center");
        Button catDoptionButton  = new Button(new Space(Space.createSpaceInsideAnother(base, 0.15f, 0, 0.70f, 0.1f), catDoptionCenterTex).crop(0.1f), catDoptionCenterTex);

        TextureAtlas.AtlasRegion nameTex = menuAtlas.findRegion("name_window");
        Space nameSpace = new Space(Space.createSpaceInsideAnother(base, 0f, 0.89f, 1f, 0.11f), nameTex);
        Image nameImage = new Image(new Space(nameSpace), nameTex);

        // Starts with the first cat's name, which matches addCatsToUi making that cat the selected
        // one.
        catName = new SmartTextField(new Space(nameSpace).crop(0.35f), Resources.instance().getMainData().BUTTON_FONT, playerCats.get(0).getName(), false, Color.WHITE);

        TextureAtlas.AtlasRegion writeNameTex = menuAtlas.findRegion("button_write_name");
        Space writeNameSpace = new Space(nameSpace).splitHorizontal(true, 0.88f, 0.98f)[1].crop(0.2f);
        changeNameButton = new Button(new Space(writeNameSpace, writeNameTex), writeNameTex);
        // Rename and delete start hidden and unclickable. Only tapping a cat that is not special
        // turns them on.
        changeNameButton.visible = false;
        changeNameButton.clickable = false;
        changeNameButton.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                // In the callback, the typed text goes to selectedCat as-is, including an empty
                // string, then the profile is saved and the label updated. Cancelling changes
                // nothing.
                Gdx.input.getTextInput(new Input.TextInputListener() {
                    @Override
                    public void input(String text) {
                        selectedCat.setName(text);
                        Resources.instance().getMain().profileSave.save();
                        catName.setText(text);
                    }
                    @Override
                    public void canceled() {}
                }, "Change your cat name:", "Tosia", "Tosia");
            }
        });

        TextureAtlas.AtlasRegion deleteTex = menuAtlas.findRegion("button_delete");
        Space deleteSpace = new Space(nameSpace).splitHorizontal(true, 0.02f, 0.16f)[1].crop(0.1f);
        deleteButton = new Button(new Space(deleteSpace, deleteTex), deleteTex);
        deleteButton.visible = false;
        deleteButton.clickable = false;
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                // The listener passed to the dialog hides both buttons, removes the selected cat
                // from the shared list and rebuilds the grid, which selects whichever cat is now
                // first.
                new AskDialogLayer("Delete cat?", "Do you really want to return this cat to catdoption center?", new OnClickListener() {
                    @Override
                    public void fire() {
                        deleteButton.visible = false;
                        deleteButton.clickable = false;
                        changeNameButton.visible = false;
                        changeNameButton.clickable = false;
                        playerCats.remove(selectedCat);

                        if(catHomeAtlas != null) catHomeAtlas.dispose();
                        // get(0) needs at least one cat left after the removal. addCatsToUi then
                        // reloads the home atlas and animation for this cat.
                        selectedCat = playerCats.get(0);

                        addCatsToUi();
                    }
                }).show();
            }
        });


        // Replaces the atlas fetched from the asset manager with the first cat's inventory atlas;
        // addCatsToUi swaps it again for the selected cat.
        catHomeAtlas = playerCats.get(0).getCat().getInventoryAnimationTextureAtlas();
        TextureAtlas.AtlasRegion catHomeTex = menuAtlas.findRegion("cathome");
        Space catHomeSpace = new Space(Space.createSpaceInsideAnother(base, 0f, 0.5f, 1f, 0.4f), catHomeTex);
        Image catHomeBackgroundImage = new Image(catHomeSpace, catHomeTex);
        // Both images share catHomeSpace, so the cat is drawn over the home background. It shows
        // the home texture until addCatsToUi sets frame "1".
        catHomeCatImage = new Image(catHomeSpace, catHomeTex);

        catFrameRegion = menuAtlas.findRegion("cat_frame");
        catFrameSelectedRegion = menuAtlas.findRegion("cat_frame_selected");
        Space scrollViewSpace = new Space(Space.createSpaceInsideAnother(base, 0, 0.1f, 1f, 0.4f));
        VerticalScrollView catsScrollView = new VerticalScrollView(scrollViewSpace, 0f);
        catsScrollView.scrollColor = new Color(251f/255f, 238f/255f, 196f/255f, 1);
        // Each frame is 22% of the scroll view's width, so four fit in a row (4 × 0.22 = 0.88) and
        // a fifth would go past the edge.
        float itemSize = catsScrollView.getWidth()* 0.22f;
        frameSpace = new Space(new Space(0, 0, itemSize, itemSize, 0, 1), catFrameRegion);
        gl = new GridLayout(catsScrollView.getWidth(), frameSpace.getWidth(), frameSpace.getHeight());
        // Must run after gl, frameSpace, the frame regions, catIconsAtlas and catHomeCatImage are
        // set, since addCatsToUi reads all of them.
        addCatsToUi();

        catsScrollView.add(gl);

        layer.add(catsScrollView);
        layer.add(backButton);
        layer.add(optionsButton);
        layer.add(catDoptionButton, nameImage, changeNameButton, deleteButton, catHomeBackgroundImage, catHomeCatImage, catName);

        // When the layer leaves the UI, both meow sounds are paused and disposed and the three
        // atlases released. Nothing is freed in dispose below.
        layer.setOnRemoveFromUIEvent(new OnRenderEvent() {
            @Override
            public void fire() {
                for(Sound s  : meow){
                    s.pause();
                    s.dispose();
                }
                menuAtlas.dispose();
                catIconsAtlas.dispose();
                if(catHomeAtlas != null) catHomeAtlas.dispose();
            }
        });

        layer.setOnKeyback(new OnKeyBackListener() {
            @Override
            public void fire() {
                onKeyBack();
            }
        });

        // Closes this layer before the shop menu is shown.
        catDoptionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                CatMenu.this.layer.close();
                new CatShopMenu().show();
            }
        });

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                onKeyBack();
            }
        });
    }
    /**
     * Clears the grid and builds one frame per cat in list order. Icon regions are found by
     * appending the cat id, so id 3 looks up "cat_icons3". The frame at index 0 gets the selected
     * background, and that cat's animation is loaded into the home panel.
     */
    private void addCatsToUi() {
        gl.widgets.clear();
        for(int i = 0; i<playerCats.size(); i++) {
            TextureAtlas.AtlasRegion icon = catIconsAtlas.findRegion("cat_icons" + playerCats.get(i).getCat().getId());

            ChooseCatFrame selectableImage = new ChooseCatFrame(new Space(0, 0, frameSpace.getWidth(), frameSpace.getHeight(), 0, 1), catFrameRegion, icon);

            if (i == 0) {
                selectableImage.setBackgroundRegion(catFrameSelectedRegion);
                // The previous cat's atlas is disposed before a new one is taken, so only one
                // inventory atlas is held at a time.
                if(catHomeAtlas != null) catHomeAtlas.dispose();
                catHomeAtlas = playerCats.get(i).getCat().getInventoryAnimationTextureAtlas();
                catHomeAnimation = playerCats.get(i).getCat().getInventoryAnimation();
                catHomeAnimation.setUp(catHomeAtlas);
                catHomeCatImage.setTexture(catHomeAtlas.findRegion("1"));
            }

            catFrames.add(selectableImage);
            // The listener captures j, a final copy of i, so each frame keeps the index of the cat
            // it was built for.
            final int j = i;
            selectableImage.setOnClickListener(new OnClickListener() {
                @Override
                public void fire() {
                    // Removes the highlight from every frame before highlighting the tapped one,
                    // so only one frame looks selected.
                    for(ChooseCatFrame f : catFrames) f.setBackgroundRegion(catFrameRegion);
                    // Special cats cannot be renamed or returned, so both buttons are hidden and
                    // disabled for them.
                    if(playerCats.get(j).isSpecial()){
                        changeNameButton.visible = false;
                        changeNameButton.clickable = false;
                        deleteButton.visible = false;
                        deleteButton.clickable = false;
                    }else{
                        changeNameButton.visible = true;
                        changeNameButton.clickable = true;
                        deleteButton.visible = true;
                        deleteButton.clickable = true;
                    }
                    catName.setText(playerCats.get(j).getName());

                    selectableImage.setBackgroundRegion(catFrameSelectedRegion);
                    if(catHomeAtlas != null) catHomeAtlas.dispose();
                    selectedCat = playerCats.get(j);
                    // Selection state is updated before the new cat's atlas and animation are
                    // loaded. Region "1" is the resting frame shown until the animation changes
                    // it.
                    selectedUIItem = selectableImage;
                    catHomeAtlas = playerCats.get(j).getCat().getInventoryAnimationTextureAtlas();
                    catHomeAnimation = playerCats.get(j).getCat().getInventoryAnimation();
                    catHomeAnimation.setUp(catHomeAtlas);
                    catHomeCatImage.setTexture(catHomeAtlas.findRegion("1"));
                }
            });
            gl.add(selectableImage);
        }
        selectedCat = playerCats.get(0);

        // Set again on every rebuild, replacing the listener from the previous build, so it works
        // on whatever animation is current.
        catHomeCatImage.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                // A meow plays only while the gate is open. For the next five seconds, until the
                // "CAT_MEOW_WAIT" timeout releases it, taps still drive the animation but make no
                // sound.
                if(meowSound){
                    System.out.println("#$$();#*#)($*#)$ "+Resources.instance().getRandom().nextInt(meow.length));
                    Resources.instance().getMain().soundManager.playSound(meow[Resources.instance().getRandom().nextInt(meow.length)], SoundCategory.SOUND_EFFECT);
                    meowSound = false;
                    Resources.instance().getTimeoutThread().add(new TimeoutReleaser("CAT_MEOW_WAIT", 5f, new TimeoutEvent() {
                        @Override
                        public void fire() {
                            meowSound = true;
                        }
                    }));
                }
                // The texture is replaced only when panelClicked reports a frame change.
                if(catHomeAnimation.panelClicked()){
                    catHomeCatImage.setTexture(catHomeAnimation.getCurrentRegion());
                }
            }
        });
    }

    private ChooseCatFrame selectedUIItem;
    private TextureAtlas.AtlasRegion backgroundTex;
    private TextureAtlas.AtlasRegion catFrameRegion;
    private TextureAtlas.AtlasRegion catFrameSelectedRegion;
    private GridLayout gl;
    private TextureAtlas menuAtlas;
    private TextureAtlas catIconsAtlas;
    private AnimationSequence catHomeAnimation;
    private TextureAtlas catHomeAtlas;
    private Image catHomeCatImage;
    TextureAtlas currentAnimation;
    private Space frameSpace;
    private Button changeNameButton;
    private SmartTextField catName;
    private ArrayList<PlayerCat> playerCats;
    private PlayerCat selectedCat;
    private Button deleteButton;
    private Sound meow[];

    ArrayList<ChooseCatFrame> catFrames;

    private Color bgColor;
    /**
     * Hands the shared UI and true to UIGame.
     */
    public CatMenu() {
        super(Resources.instance().getUI(), true);
    }

    private int currentFrameImage;

    /**
     * Called every frame. It fills the screen with bgColor first, then advances the cat animation.
     */
    @Override
    public void render(Renderer renderer) {
        renderer.beginShapeRenderer(ShapeRenderer.ShapeType.Filled);
        renderer.renderRect(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), bgColor, getUI().cameraEffects);
        // Skips the animation until a cat atlas has been set. update returning true means a new
        // frame is due, so the image texture follows it.
        if(catHomeAtlas != null) {
            if (catHomeAnimation.update()) {
                catHomeCatImage.setTexture(catHomeAnimation.getCurrentRegion());
            }
        }
    }


    /**
     * Shows the main menu and closes this layer only after the main menu's layer reports it has
     * loaded, so this screen stays up while the next one loads.
     */
    public void onKeyBack(){
        MainMenu menu =new MainMenu();
        menu.show();
        menu.layer.setOnLoadedListener(new OnRenderEvent() {
            @Override
            public void fire() {
                CatMenu.this.layer.close();
            }
        });
    }
    int frame = 0;
    @Override
    public void dispose() {

    }
}
