/*
 * Shows a screen where the player picks at most two owned upgrades to use. onLoaded seeds a
 * working list from the two saved picks in the profile, lays out the back, options and choose
 * buttons, a title image and a scrolling grid of six upgrade items, and wires up their listeners.
 * Clicking a bought item (level above zero) adds it to the list or removes it; clicking an
 * unbought one only opens an information dialog. The back key, back button and choose button all
 * close the layer and hand the list to the callback.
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

import pl.evvinex.UIEngine.OnClickListener;
import pl.evvinex.UIEngine.OnKeyBackListener;
import pl.evvinex.UIEngine.OnRenderEvent;
import pl.evvinex.UIEngine.Renderer;
import pl.evvinex.UIEngine.Space;
import pl.evvinex.UIEngineElements.Button;
import pl.evvinex.UIEngineElements.GridLayout;
import pl.evvinex.UIEngineElements.Image;
import pl.evvinex.UIEngineElements.VerticalScrollView;
import pl.evvinex.UIEngineLayouts.game.UIGame;
import pl.evvinex.UIEngineLayouts.game.UIGameInterface;
import pl.evvinex.catintospace.Resources;
import pl.evvinex.catintospace.Upgrade;
import pl.evvinex.catintospace.menu.uielements.InformationDialogLayer;
import pl.evvinex.catintospace.menu.uielements.MoneySmartView;
import pl.evvinex.catintospace.menu.uielements.UpgradeMenuItem;

public class ChooseUpgradesMenu extends UIGame implements UIGameInterface {
    /**
     * Working list of chosen upgrades, rebuilt in onLoaded and changed by item clicks; the click
     * handler refuses to add once it holds two.
     */
    ArrayList<Upgrade> upgrades;
    /**
     * Receives the working list when the screen is left through onKeyBack.
     */
    private OnUpgradeChoosen onUpgradeChoosen;

    public ChooseUpgradesMenu(OnUpgradeChoosen onUpgradeChoosen) {
        super(Resources.instance().getUI(), true);
        this.onUpgradeChoosen = onUpgradeChoosen;
    }

    /**
     * Loaded from its own file rather than the menu atlas, so dispose frees it separately from the
     * atlas.
     */
    private Texture chooseTexture;
    private MoneySmartView bankText;

    @Override
    public void create(AssetManager am) {

    }

    @Override
    public void onLoaded(AssetManager am) {
        chooseTexture = new Texture("game/shared/seperate_textures/choose_button.png");

        // Saved slots that are null are skipped, so the list starts with zero, one or two entries.
        upgrades = new ArrayList<Upgrade>();

        if (Resources.instance().getMain().profileSave.upgrades.upgrade1 != null)
            upgrades.add(Resources.instance().getMain().profileSave.upgrades.upgrade1);
        if (Resources.instance().getMain().profileSave.upgrades.upgrade2 != null)
            upgrades.add(Resources.instance().getMain().profileSave.upgrades.upgrade2);

        // Final so the remove-from-UI listener can dispose it; the regions handed to buttons and
        // items come from this atlas, so it must outlive them.
        final TextureAtlas menuAtlas = new TextureAtlas("game/textures/main_menu/main_menu_upgrades.atlas");

        // Every later area is placed with createSpaceInsideAnother as fractions of this cropped
        // full area.
        Space ALL = new Space(0f, 0f, 1f, 1f, 0f).crop(0.03f, 0.02f);

        Button backButton, optionsButton,chooseButton;

        //Back button
        TextureAtlas.AtlasRegion backRegion = menuAtlas.findRegion("button_back");
        // Occupies the first 15% of the width in the strip from 0 to 0.1 of the height.
        backButton = new Button(new Space(Space.createSpaceInsideAnother(ALL, 0f, 0f, 0.15f, 0.1f), backRegion).crop(0.1f), backRegion);

        //Options button
        TextureAtlas.AtlasRegion optionsRegion = menuAtlas.findRegion("button_options");
        // Starts at 0.85 with width 0.15, so it ends at the right edge opposite the back button.
        optionsButton = new Button(new Space(Space.createSpaceInsideAnother(ALL, 0.85f, 0f, 0.15f, 0.1f), optionsRegion).crop(0.1f), optionsRegion);
        optionsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                Resources.instance().getMain().showOptionsDialog();
            }
        });

        //Choose button, placed in the bank frame area:
        TextureAtlas.AtlasRegion moneyRegion = menuAtlas.findRegion("actual_bank_frame");
        // Spans 0.15 to 0.85 of the width, the gap between the back and options buttons.
        Space moneySpace = Space.createSpaceInsideAnother(ALL, 0.15f, 0.01f, 0.7f, 0.1f);

        // The space is sized from the bank frame region, while the drawn image is the separate
        // choose texture.
        chooseButton = new Button(new Space(moneySpace,moneyRegion).crop(0.1f), new TextureRegion(chooseTexture));

        //Upgrades text:
        TextureAtlas.AtlasRegion upgradesRegion = menuAtlas.findRegion("upgrades");
        Space upgradesTextSpace = new Space(Space.createSpaceInsideAnother(ALL, 0f, 0.89f, 1f, 0.11f), upgradesRegion);

        Image upgradesText = new Image(new Space(upgradesTextSpace), upgradesRegion);

        //Upgrades scrollable item:
        Space upgradesSpace = new Space(Space.createSpaceInsideAnother(ALL, 0f, 0.1f, 1f, 0.78f));
        VerticalScrollView scrollView = new VerticalScrollView(upgradesSpace, 0f);
        scrollView.scrollColor = new Color(251 / 255f, 238 / 255f, 196 / 255f, 1f);

        // Each item is 45% of the scroll width, so two items take 90% of a row.
        final float upgradeMenuItemSize = scrollView.getWidth() * 0.45f;
        Space upgradesListSpace = new Space(0f, 0f, upgradeMenuItemSize, upgradeMenuItemSize, 0f, 1);
        Space upgradeItemSpace = new Space(upgradesListSpace, 1f);
        GridLayout gridLayout = new GridLayout(scrollView.getWidth(), upgradeItemSpace.getWidth(), upgradeItemSpace.getHeight());
        scrollView.getHeight();
        upgradeItemSpace.getHeight();
        // Gap between grid rows is 1% of the screen height.
        gridLayout.verticalMargin = Gdx.graphics.getHeight() * 0.01f;
        gridLayout.reposition();

        // Items are added to the grid in this order; createUpgradeFrame checks each against the
        // working list to decide its starting state.
        createUpgradeFrame(menuAtlas,gridLayout,upgradeItemSpace,Resources.instance().getMain().profileSave.upgrades.upgradeHigherJump,"higher_jump","Higher jumps");
        createUpgradeFrame(menuAtlas,gridLayout,upgradeItemSpace,Resources.instance().getMain().profileSave.upgrades.upgradeLessEnemies,"less_enemies","Less enemies");
        createUpgradeFrame(menuAtlas,gridLayout,upgradeItemSpace,Resources.instance().getMain().profileSave.upgrades.upgradeLongerPowerup,"longer_powerup","Longer powerups");
        createUpgradeFrame(menuAtlas,gridLayout,upgradeItemSpace,Resources.instance().getMain().profileSave.upgrades.upgradeMorePointsPets,"more_drops","More point-pets");
        createUpgradeFrame(menuAtlas,gridLayout,upgradeItemSpace,Resources.instance().getMain().profileSave.upgrades.upgradeMorePowerups,"more_powerups","More powerups");
        createUpgradeFrame(menuAtlas,gridLayout,upgradeItemSpace,Resources.instance().getMain().profileSave.upgrades.upgradeSlowerFade,"slower_scroll","Slower fade");

        scrollView.add(gridLayout);

        layer.add(scrollView);
        layer.add(backButton);
        layer.add(optionsButton);
        layer.add(upgradesText, chooseButton);

        // Disposing here rather than in dispose ties the atlas lifetime to the layer that shows
        // its regions.
        layer.setOnRemoveFromUIEvent(new OnRenderEvent() {
            @Override
            public void fire() {
                menuAtlas.dispose();
            }
        });
        layer.setOnKeyback(new OnKeyBackListener() {
            @Override
            public void fire() {
                onKeyBack();
            }
        });
        // Choose does exactly what back does: both confirm the current list, with no path that
        // restores the saved picks.
        chooseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                onKeyBack();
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
     * Builds one grid item for an upgrade. A bought upgrade gets a normal icon and a choose/chosen
     * toggle; an unbought one gets the gray icon, a shop label and is dropped from the working
     * list.
     */
    private void createUpgradeFrame(TextureAtlas atlas, GridLayout gridLayout, Space upgradeItemSpace, final Upgrade upgrade, String upgradeTextureName, String upgradeName) {
        if (upgrade.getCurrentLevel() > 0) {
            //Upgrade is bought, it's okay to add it
            final TextureAtlas.AtlasRegion upgradeFrameTexture = atlas.findRegion("button_upgrade");

            final TextureAtlas.AtlasRegion checkedUpgradeFrameTexture = atlas.findRegion("button_upgrade_checked");

            TextureAtlas.AtlasRegion upgradeIconTexture = atlas.findRegion(upgradeTextureName);
            final UpgradeMenuItem upgradeMenuItem = new UpgradeMenuItem(upgrade, new Space(0f, 0f, upgradeItemSpace.getWidth(), upgradeItemSpace.getHeight(), 0f, 1), upgradeFrameTexture, upgradeIconTexture, upgradeName, "lvl " + upgrade.getCurrentLevel(), Resources.instance().getMainData().BUTTON_FONT);

            gridLayout.add(upgradeMenuItem);

            // Starting state mirrors the saved picks, so a previously chosen upgrade shows as
            // chosen with the checked frame.
            if (upgrades.contains(upgrade)) {
                upgradeMenuItem.setButtonText("CHOSEN");
                upgradeMenuItem.setButtonTexture(checkedUpgradeFrameTexture);
            } else {
                upgradeMenuItem.setButtonText("CHOOSE");
            }

            upgradeMenuItem.setOnClickListener(new OnClickListener() {
                @Override
                public void fire() {
                    // Toggle rule. Example: with two upgrades chosen, clicking a third shows the
                    // error and leaves the list unchanged; clicking one of the chosen ones removes
                    // it, after which another can be added.
                    if (!upgrades.contains(upgrade)) {
                        //Choosing. Can we choose that many upgrades?

                        if (upgrades.size() >= 2) {
                            new InformationDialogLayer("Error!", "You cannot choose more than 2 upgrades!").show();
                        } else {
                            upgrades.add(upgrade);

                            upgradeMenuItem.setButtonText("CHOSEN");
                            upgradeMenuItem.setButtonTexture(checkedUpgradeFrameTexture);
                        }
                    } else {
                        upgrades.remove(upgrade);

                        upgradeMenuItem.setButtonText("CHOOSE");
                        upgradeMenuItem.setButtonTexture(upgradeFrameTexture);
                    }
                }
            });
        } else {
            // A saved pick whose level is now zero is removed here, before any click, so the
            // callback does not receive it.
            if (upgrades.contains(upgrade)) {
                //Remove from array as it is already too low level to handle this upgrade
                upgrades.remove(upgrade);
            }
            // Gray icon name is the icon name plus a suffix, e.g. "higher_jump" becomes
            // "higher_jump_gray".
            TextureAtlas.AtlasRegion upgradeIconTexture = atlas.findRegion(upgradeTextureName + "_gray");
            TextureAtlas.AtlasRegion upgradeFrameTexture = atlas.findRegion("button_upgrade");
            final UpgradeMenuItem upgradeMenuItem = new UpgradeMenuItem(upgrade, new Space(0f, 0f, upgradeItemSpace.getWidth(), upgradeItemSpace.getHeight(), 0f, 1), upgradeFrameTexture, upgradeIconTexture, upgradeName, "lvl " + upgrade.getCurrentLevel(), Resources.instance().getMainData().BUTTON_FONT);

            gridLayout.add(upgradeMenuItem);

            upgradeMenuItem.setButtonText("BUY IN SHOP");
            upgradeMenuItem.setOnClickListener(new OnClickListener() {
                @Override
                public void fire() {
                    new InformationDialogLayer("Powerup not bought!", "You must buy this powerup in order to use it. Visit upgrades store in main menu!").show();
                }
            });
        }
    }

    /**
     * Closes the layer first, then passes the working list itself to the callback.
     */
    public void onKeyBack() {
        layer.close();
        onUpgradeChoosen.upgradeChoosen(upgrades);
    }

    @Override
    public void render(Renderer renderer) {
        // Fills the whole screen with a solid background each frame; dividing by 255 turns 0–255
        // RGB into the 0–1 floats Color expects.
        renderer.beginShapeRenderer(ShapeRenderer.ShapeType.Filled);
        Color color = new Color(176 / 255f, 141 / 255f, 105 / 255f, 1f);
        renderer.renderRect(0f, 0f, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), color, Resources.instance().getUI().cameraEffects);
    }

    @Override
    public void dispose() {
        // Frees only the choose texture; the menu atlas is freed by the layer's remove-from-UI
        // event.
        chooseTexture.dispose();
    }
}
