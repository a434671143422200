package pl.evvinex.catintospace.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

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
import pl.evvinex.catintospace.ProfileSave;
import pl.evvinex.catintospace.Resources;
import pl.evvinex.catintospace.Upgrade;
import pl.evvinex.catintospace.menu.uielements.AskDialogLayer;
import pl.evvinex.catintospace.menu.uielements.BigBankFrame;
import pl.evvinex.catintospace.menu.uielements.NotEnoughMoneyDialog;
import pl.evvinex.catintospace.menu.uielements.RewardListener;
import pl.evvinex.catintospace.menu.uielements.UpgradeMenuItem;

/**
 * Upgrade store opened from the main menu: the six upgrades in a scrollable grid with their level
 * and the price of the next level. Buying takes the coins, raises the level and saves the profile.
 */
public class UpgradesMenu extends UIGame implements UIGameInterface {
    /**
     * Kept as a field so that dialog callbacks can redraw the coin count after a reward or a
     * purchase.
     */
    private BigBankFrame bankText;

    public UpgradesMenu() {
        super(Resources.instance().getUI(), true);
    }

    /**
     * Nothing is built here; the whole layout is made in onLoaded.
     */
    @Override
    public void create(AssetManager am) {

    }

    @Override
    public void onLoaded(AssetManager am) {
        // Loaded directly rather than through the AssetManager, so this menu has to dispose of it
        // itself when removed.
        final TextureAtlas menuAtlas = new TextureAtlas("game/textures/main_menu/main_menu_upgrades.atlas");

        // Same frame as ChooseUpgradesMenu: a 3% horizontal and 2% vertical margin.
        Space ALL = new Space(0f, 0f, 1f, 1f, 0f).crop(0.03f, 0.02f);

        Button backButton, optionsButton;

        //Back button
        TextureAtlas.AtlasRegion backRegion = menuAtlas.findRegion("button_back");
        // Bottom-left corner, since y counts from the bottom. The box is 15% of the frame wide and
        // 10% tall, then shrunk by 10% in total.
        backButton = new Button(new Space(Space.createSpaceInsideAnother(ALL, 0f, 0f, 0.15f, 0.1f), backRegion).crop(0.1f), backRegion);

        //Options button
        TextureAtlas.AtlasRegion optionsRegion = menuAtlas.findRegion("button_options");
        // Mirror of the back button in the bottom-right corner, with x running from 0.85 to 1.
        optionsButton = new Button(new Space(Space.createSpaceInsideAnother(ALL, 0.85f, 0f, 0.15f, 0.1f), optionsRegion).crop(0.1f), optionsRegion);
        optionsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                Resources.instance().getMain().showOptionsDialog();
            }
        });

        //Bank frame, in the middle strip between the back and options buttons:
        TextureAtlas.AtlasRegion moneyRegion = menuAtlas.findRegion("actual_bank_frame");
        // x from 0.15 to 0.85 fills the gap between the two buttons, and y starts at 0.01,
        // slightly above their bottom edge.
        Space moneySpace = Space.createSpaceInsideAnother(ALL, 0.15f, 0.01f, 0.7f, 0.1f);
        bankText = new BigBankFrame(new Space(moneySpace, moneyRegion), moneyRegion, Resources.instance().getMainData().CASH_ICON);

        //Upgrades text:
        TextureAtlas.AtlasRegion upgradesRegion = menuAtlas.findRegion("upgrades");
        // Top strip, with y from 0.89 to 1.
        Space upgradesTextSpace = new Space(Space.createSpaceInsideAnother(ALL, 0f, 0.89f, 1f, 0.11f), upgradesRegion);
        Image upgradesText = new Image(new Space(upgradesTextSpace), upgradesRegion);

        //Upgrades scrollable item:
        Space upgradesSpace = new Space(Space.createSpaceInsideAnother(ALL, 0f, 0.1f, 1f, 0.78f));
        VerticalScrollView scrollView = new VerticalScrollView(upgradesSpace, 0f);
        scrollView.scrollColor = new Color(251 / 255f, 238 / 255f, 196 / 255f, 1f);

        // Two square cells per row, each 45% of the scroll view width.
        final float upgradeMenuItemSize = scrollView.getWidth() * 0.45f;
        // The box is already square, so fitting it to ratio 1 keeps it size by size.
        Space upgradeItemSpace = new Space(new Space(0f, 0f, upgradeMenuItemSize, upgradeMenuItemSize, 0f, 1), 1f);
        GridLayout gridLayout = new GridLayout(scrollView.getWidth(), upgradeItemSpace.getWidth(), upgradeItemSpace.getHeight());
        // The row gap is 1% of the window height in pixels, which is 9.6 on a 960-pixel window.
        gridLayout.verticalMargin = Gdx.graphics.getHeight() * 0.01f;
        gridLayout.reposition();

        // Same order and names as ChooseUpgradesMenu.
        Upgrade[] upgrades = {
                Resources.instance().getMain().profileSave.upgrades.upgradeHigherJump,
                Resources.instance().getMain().profileSave.upgrades.upgradeLessEnemies,
                Resources.instance().getMain().profileSave.upgrades.upgradeLongerPowerup,
                Resources.instance().getMain().profileSave.upgrades.upgradeMorePointsPets,
                Resources.instance().getMain().profileSave.upgrades.upgradeMorePowerups,
                Resources.instance().getMain().profileSave.upgrades.upgradeSlowerFade};
        // names[i] labels upgrades[i], so both arrays must keep the same length and order.
        String[] names = {"Higher jumps", "Less enemies", "Longer powerups", "More point-pets", "More powerups", "Slower fade"};
        for (int i = 0; i < upgrades.length; i++) {
            createUpgradeFrame(menuAtlas, gridLayout, upgradeItemSpace, upgrades[i], names[i]);
        }

        scrollView.add(gridLayout);

        layer.add(scrollView);
        layer.add(backButton);
        layer.add(optionsButton);
        layer.add(upgradesText, bankText);

        layer.setOnRemoveFromUIEvent(new OnRenderEvent() {
            @Override
            public void fire() {
                // The item regions reference the atlas, so it is released only when the layer
                // leaves the UI.
                menuAtlas.dispose();
                dispose();
            }
        });
        layer.setOnKeyback(new OnKeyBackListener() {
            @Override
            public void fire() {
                // The back key and the back button both use onKeyBack, so they leave the menu the
                // same way.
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
     * Adds one grid cell for an upgrade. A tap offers the next level, or does nothing once the
     * upgrade is at its max level.
     */
    private void createUpgradeFrame(final TextureAtlas atlas, GridLayout gridLayout, Space upgradeItemSpace, final Upgrade upgrade, final String upgradeName) {
        // The label starts at the current level. refreshUpgradeFrame then sets the icon, the price
        // and the max-level frame.
        final UpgradeMenuItem upgradeMenuItem = new UpgradeMenuItem(upgrade, new Space(0f, 0f, upgradeItemSpace.getWidth(), upgradeItemSpace.getHeight(), 0f, 1), atlas.findRegion("button_upgrade"), atlas.findRegion(upgrade.getIconName()), upgradeName, "lvl " + upgrade.getCurrentLevel(), Resources.instance().getMainData().BUTTON_FONT);
        refreshUpgradeFrame(atlas, upgradeMenuItem, upgrade);
        gridLayout.add(upgradeMenuItem);

        upgradeMenuItem.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                // The price is read at tap time, so it reflects levels bought earlier in this
                // menu.
                final int cost = getNextLevelCost(upgrade);
                if (cost < 0)
                    return;
                // As in CatShopMenu, coins are checked before the confirmation; buy checks again.
                if (Resources.instance().getMain().profileSave.safeVariables.coins.get() < cost) {
                    new NotEnoughMoneyDialog(new RewardListener() {
                        @Override
                        public void rewarded() {
                            // After a reward only the coin display changes; the cell's price stays
                            // the same.
                            bankText.refresh();
                        }

                        @Override
                        public void cancelled() {
                        }
                    }).show();
                } else {
                    // The dialog names level current + 1, so a tap at level 2 offers level 3.
                    new AskDialogLayer("Confirm payment:", "Do you really want to buy " + upgradeName + " level " + (upgrade.getCurrentLevel() + 1) + " for " + cost + " ?", new OnClickListener() {
                        @Override
                        public void fire() {
                            // The profile is read again on confirmation. When buy returns false,
                            // nothing on screen is updated.
                            if (buy(Resources.instance().getMain().profileSave, upgrade)) {
                                refreshUpgradeFrame(atlas, upgradeMenuItem, upgrade);
                                bankText.refresh();
                            }
                        }
                    }).show();
                }
            }
        });
    }

    /**
     * Shows the level and the next price. The icon is gray until the first level is bought, and
     * the frame is the checked one at the max level.
     */
    private void refreshUpgradeFrame(TextureAtlas atlas, UpgradeMenuItem upgradeMenuItem, Upgrade upgrade) {
        // At level 0 the icon region is the icon name plus "_gray".
        int level = upgrade.getCurrentLevel();
        upgradeMenuItem.setLvlText("lvl " + level);
        upgradeMenuItem.setPowerupTexture(atlas.findRegion(level > 0 ? upgrade.getIconName() : upgrade.getIconName() + "_gray"));
        int cost = getNextLevelCost(upgrade);
        if (cost < 0) {
            // Levels only rise in this menu, so once a cell shows MAX LEVEL it stays that way.
            upgradeMenuItem.setButtonText("MAX LEVEL");
            upgradeMenuItem.setButtonTexture(atlas.findRegion("button_upgrade_checked"));
        } else {
            upgradeMenuItem.setButtonText("BUY: " + cost);
        }
    }

    /**
     * Price of the next level, getCosts()[level], or -1 when the upgrade is at its max level.
     */
    static int getNextLevelCost(Upgrade upgrade) {
        // Any level at or above getMaxLevel() gives -1, so getCosts() is indexed only below the
        // max level.
        if (upgrade.getCurrentLevel() >= upgrade.getMaxLevel())
            return -1;
        // For example, costs {100, 250, 600} at level 1 give 250, the price of level 2.
        return upgrade.getCosts()[upgrade.getCurrentLevel()];
    }

    /**
     * Buys the next level: takes its price from the coins, raises the level and saves. Returns
     * false and changes nothing when the upgrade is at its max level or the coins are short.
     */
    static boolean buy(ProfileSave profileSave, Upgrade upgrade) {
        int cost = getNextLevelCost(upgrade);
        if (cost < 0)
            return false;
        if (profileSave.safeVariables.coins.get() < cost)
            return false;
        // Coins are taken before the level rises, and the save comes last, so the saved profile
        // contains both changes.
        profileSave.safeVariables.coins.add(-cost);
        upgrade.incrementLevel();
        profileSave.save();
        return true;
    }

    /**
     * Opens the main menu and closes this one only after the main menu has finished loading.
     */
    public void onKeyBack() {
        // Until the main menu's loaded callback fires, this layer stays on screen while the main
        // menu loads beneath it.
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
        // Allocated anew on every frame.
        Color color = new Color(176 / 255f, 141 / 255f, 105 / 255f, 1f);
        // The size comes from Gdx.graphics on every frame, so the fill follows window resizes.
        renderer.renderRect(0f, 0f, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), color, Resources.instance().getUI().cameraEffects);
    }
}
