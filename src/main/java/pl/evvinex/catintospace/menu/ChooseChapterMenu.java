/*
 * Shows the chapter picker reached from the main menu, with back and options buttons, a title
 * image and a ChapterChooser widget. create queues four assets on the asset manager and onLoaded
 * takes them back once loaded, counts the unlocked chapters and sets the chooser's target view,
 * optionally animated. When showChapter is zero or more, the level menu for that chapter opens at
 * once on top. Leaving returns to a new MainMenu, and removing the layer disposes the upgrade
 * textures and the whole asset manager.
 */
package pl.evvinex.catintospace.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import pl.evvinex.UIEngine.OnClickListener;
import pl.evvinex.UIEngine.OnKeyBackListener;
import pl.evvinex.UIEngine.OnRenderEvent;
import pl.evvinex.UIEngine.Renderer;
import pl.evvinex.UIEngine.Space;
import pl.evvinex.UIEngineElements.Button;
import pl.evvinex.UIEngineElements.Image;
import pl.evvinex.UIEngineLayouts.game.UIGame;
import pl.evvinex.UIEngineLayouts.game.UIGameInterface;
import pl.evvinex.catintospace.Resources;
import pl.evvinex.catintospace.menu.uielements.ChapterChooser;

/**
 * Menu odpowiadajacy za wybor chapteru w glownym menu
 */

public class ChooseChapterMenu extends UIGame implements UIGameInterface {
    int frame = 0;
    protected ChooseLevelAssets chooseLevelAssets = new ChooseLevelAssets();
    private boolean animation; // zmienna determinuje czy ma byc animacja

    private int showChapter; // jesli >= 0 w chapterze o danym indexie zostaje naciesniete start level
    private TextureAtlas chooseLevelAtlas;


    public ChooseChapterMenu(boolean animation, int showChapter) {
        super(Resources.instance().getUI(), true);

        this.animation = animation;
        this.showChapter = showChapter;
    }

    @Override
    public void create(AssetManager manager) {
        // These paths must match the manager.get calls in onLoaded exactly, since getting an asset
        // that was never queued throws.
        manager.load("game/textures/main_menu/main_menu_choose_chapter_chapters.atlas", TextureAtlas.class);
        manager.load("game/textures/main_menu/main_menu_choose_level.atlas", TextureAtlas.class);
        manager.load("game/textures/main_menu/main_menu_choose_chapter_chapters_glow.atlas", TextureAtlas.class);
        manager.load("game/textures/main_menu/chapter_chooser/background.png", Texture.class);
    }

    @Override
    public void onLoaded(AssetManager manager) {


        // Loads the selected cat icon and the equipped upgrade icons from the profile save before
        // the widgets are built.
        chooseLevelAssets.generateTextures();
        TextureAtlas menuAtlas2 = manager.get("game/textures/main_menu/main_menu_choose_chapter_chapters.atlas", TextureAtlas.class);
        chooseLevelAtlas = manager.get("game/textures/main_menu/main_menu_choose_level.atlas", TextureAtlas.class);
        float aspect = 0f;

        Space parentSpace = new Space(0, 0, 1f, 1f, aspect).crop(0.03f, 0.02f);

        //---------------------------------------back button-----------------------------
        TextureAtlas.AtlasRegion leveltextureRegion = menuAtlas2.findRegion("button_back");
        Space spaceStageLeft = new Space(Space.createSpaceInsideAnother(parentSpace, 0, 0, 0.15f, 0.1f), leveltextureRegion).crop(0.1f);
        Button startButtonRight = new Button(spaceStageLeft, leveltextureRegion);
        //---------------------------------options button--------------------------------

        TextureAtlas.AtlasRegion textureRegion = menuAtlas2.findRegion("button_options");
        Space spaceOptionLeft = new Space(Space.createSpaceInsideAnother(parentSpace, 0.85f, 0, 0.15f, 0.1f), textureRegion).crop(0.10f);
        Button optionButton = new Button(spaceOptionLeft, textureRegion);
        optionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                Resources.instance().getMain().showOptionsDialog();
            }
        });
        //----------------------------------CHOOSE CHAPTER BUTTON------------------------
        TextureAtlas.AtlasRegion chaptertextureRegion = menuAtlas2.findRegion("choose_chapter");
        Space chooseChapterSpaceLeft = new Space(Space.createSpaceInsideAnother(parentSpace, 0.15f, 0.0f, 0.7f, 0.1f), chaptertextureRegion).crop(0.10f);
        Image chooseChapterImage = new Image(chooseChapterSpaceLeft, chaptertextureRegion);


        //----------------------------------CHAPTER CHOOSER -----------------------------
        TextureAtlas menuAtlas3 = manager.get("game/textures/main_menu/main_menu_choose_chapter_chapters_glow.atlas", TextureAtlas.class);

        Texture chapterBackground = manager.get("game/textures/main_menu/chapter_chooser/background.png", Texture.class);

        Space chooseChapterSpace = new Space(0, 0.10f, 1.00f, 0.90f, 0);
        // Starts at 1 so the first chapter is always offered. The loop keeps the highest index
        // whose first stage is unlocked, plus one; with chapters 0 and 2 unlocked and 1 locked,
        // the result is 3.
        int unlockedChapters = 1;

        for (int i = 0; i < Resources.instance().getMain().stages.mainChapters.size(); i++) {
            if (Resources.instance().getMain().stages.mainChapters.get(i).getStage(0).isUnlocked()) {
                unlockedChapters = i + 1;
            }
        }
        boolean centerCurrentChapter = true;
        ChapterChooser chapterChoose = new ChapterChooser(this, this.layer, chooseChapterSpace, menuAtlas2, menuAtlas3, chapterBackground, unlockedChapters, centerCurrentChapter, chooseLevelAtlas);

        // With a glow sprite, the view is shifted so the glow's vertical centre sits at
        // mid-screen, then multiply is applied with factor 2 and the screen centre. For a glow
        // centred at y 700 on a 1080-pixel-high screen, diff is 160 and the space moves down by
        // 160.
        if (chapterChoose.getGlowSprite() != null) {
            float glowWidth = chapterChoose.getGlowSprite().getJDSprite().sprite.getWidth();
            float glowHeight = chapterChoose.getGlowSprite().getJDSprite().sprite.getHeight();
            float glowX = chapterChoose.getGlowSprite().getJDSprite().sprite.getX();
            float glowY = chapterChoose.getGlowSprite().getJDSprite().sprite.getY() + (0.5f) * glowHeight;

            Space space = new Space(chapterChoose.imageBoundsSpaceTemp);
            float diff = glowY - Gdx.graphics.getHeight() * 0.5f;
            space.y -= diff;
            space.multiply(2f, Gdx.graphics.getWidth() * 0.5f, Gdx.graphics.getHeight() * 0.5f);

            chapterChoose.setDesiredSpace(space);
            chapterChoose.setAnimation(animation);
        } else {
            // Without a glow, the target is a doubled space offset by -0.5 horizontally, keeping
            // the chooser's own aspect ratio.
            float aspect2 = chapterChoose.width / chapterChoose.height;
            chapterChoose.setDesiredSpace(new Space(-0.5f, 0, 2f, 2f, aspect2));
            chapterChoose.setAnimation(animation);
        }
        layer.add(chapterChoose, chooseChapterImage, startButtonRight, optionButton);
        //-------------------------------------LISTENERS ADDING--------------------------
        startButtonRight.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                onKeyBack();
            }
        });
        layer.setOnKeyback(new OnKeyBackListener() {
            @Override
            public void fire() {
                onKeyBack();
            }
        });
        // Opens the level menu for chapter showChapter straight away over this layer; a negative
        // value skips this.
        if (showChapter >= 0) {
            new ChooseLevelMenu(this, layer, ChooseLevelMenu.oldIosAnimation, showChapter, -1, chooseLevelAtlas).show();
        }
        //-------------------------------------REMOVING EVENT----------------------------
        layer.setOnRemoveFromUIEvent(new OnRenderEvent() {
            @Override
            public void fire() {
                // Runs when the layer leaves the UI, freeing everything this menu loaded.
                dispose();
            }
        });
    }

    public void onKeyBack() {
        // This layer is closed only once the main menu's layer reports it has loaded, so this
        // screen stays on show while the main menu loads.
        MainMenu menu = new MainMenu();
        menu.show();
        menu.layer.setOnLoadedListener(new OnRenderEvent() {
            @Override
            public void fire() {
                layer.close();
            }
        });
    }

    @Override
    public void render(Renderer renderer) {
        renderer.beginShapeRenderer(ShapeRenderer.ShapeType.Filled);
        // Same tan as the cat menu, painted over the full screen each frame.
        Color bgColor = new Color(0.6901961f, 0.5529412f, 0.4117647f, 1f);
        renderer.renderRect(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), bgColor, Resources.instance().getUI().cameraEffects);
    }

    @Override
    public void dispose() {
        chooseLevelAssets.dispose();
        // Disposing the manager frees the three atlases and the background texture queued in
        // create.
        getAssetManager().dispose();
    }
}
