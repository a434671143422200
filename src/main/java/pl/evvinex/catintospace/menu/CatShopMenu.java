/*
 * Builds the cat shop screen. On load it lays out the back and options buttons, a bank balance
 * frame, a title, a scrolling grid of cat icon frames, a cost display, a large preview of the
 * chosen cat and a purchase button. A frame click updates the shared selectedCat field, the cost
 * text and the preview texture, and highlights that frame. The purchase button reads that field
 * and checks coins against the cost. It then either opens a dialog to earn more, or asks for
 * confirmation before deducting coins, adding a player cat and saving. Back navigation opens the
 * cat menu and closes this layer once that menu has loaded.
 */
package pl.evvinex.catintospace.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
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
import pl.evvinex.catintospace.cat.Cat;
import pl.evvinex.catintospace.cat.PlayerCat;
import pl.evvinex.catintospace.menu.uielements.AskDialogLayer;
import pl.evvinex.catintospace.menu.uielements.BigBankFrame;
import pl.evvinex.catintospace.menu.uielements.ChooseCatFrame;
import pl.evvinex.catintospace.menu.uielements.InformationDialogLayer;
import pl.evvinex.catintospace.menu.uielements.MoneySmartView;
import pl.evvinex.catintospace.menu.uielements.NotEnoughMoneyDialog;
import pl.evvinex.catintospace.menu.uielements.RewardListener;

public class CatShopMenu extends UIGame implements UIGameInterface {
    private TextureAtlas.AtlasRegion backgroundTex;

    /**
     * Set to the first cat in display order during onLoaded and replaced on every frame click. The
     * purchase button acts on it and shows an error dialog when it is null.
     */
    private Cat selectedCat;

    private ArrayList<Cat> cats;
    /**
     * Holds every frame added to the grid, so a click can reset all backgrounds before
     * highlighting the clicked frame.
     */
    private ArrayList<ChooseCatFrame> catMenuFrames;

    private int currentFrameImage;
    /**
     * Preview texture currently shown. This class disposes it when a click replaces it, when the
     * layer is removed, and in dispose().
     */
    private Texture catImageTexture;

    public CatShopMenu() {
        super(Resources.instance().getUI(), true);
    }

    @Override
    public void create(final AssetManager assetManager) {

    }

    @Override
    public void onLoaded(AssetManager assetManager) {
        catMenuFrames = new ArrayList<>();
        // Code below reads indices 0 to 9 of this list, so it must hold at least ten cats.
        cats = Resources.instance().getMain().cats.cats;
        // These atlases are built directly rather than through the asset manager, so the remove
        // event at the end of this method disposes them.
        final TextureAtlas menuAtlas = new TextureAtlas("game/textures/main_menu/main_menu_cat_shop1.atlas");
        final TextureAtlas catIconsAtlas = new TextureAtlas("game/shared/cats/all_cats_icons/cat_icons.atlas");

        Space baseSpace = new Space(0, 0, 1, 1, 0);
        baseSpace = baseSpace.crop(0.06f, 0.04f);

        TextureAtlas.AtlasRegion buttonBackRegion = menuAtlas.findRegion("button_back");
        Space buttonBackSpace = Space.createSpaceInsideAnother(baseSpace, 0f, 0f, 0.15f, 0.1f);
        buttonBackSpace = new Space(buttonBackSpace, buttonBackRegion);
        buttonBackSpace = buttonBackSpace.crop(0.1f);
        Button buttonBack = new Button(buttonBackSpace, buttonBackRegion);

        TextureAtlas.AtlasRegion buttonOptionsRegion = menuAtlas.findRegion("button_options");
        Space buttonOptionsSpace = Space.createSpaceInsideAnother(baseSpace, 0.85f, 0f, 0.15f, 0.1f);
        buttonOptionsSpace = new Space(buttonOptionsSpace, buttonOptionsRegion);
        buttonOptionsSpace = buttonOptionsSpace.crop(0.1f);
        Button buttonOptions = new Button(buttonOptionsSpace, buttonOptionsRegion);
        buttonOptions.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                Resources.instance().getMain().showOptionsDialog();
            }
        });

        TextureAtlas.AtlasRegion bankFrameRegion = menuAtlas.findRegion("actual_bank_frame");
        // The bank frame fills the gap between the back button (x 0 to 0.15) and the options
        // button (x 0.85 to 1), since 0.15 + 0.7 + 0.15 = 1.
        Space frameSpace = Space.createSpaceInsideAnother(baseSpace, 0.15f, 0f, 0.7f, 0.1f);
        frameSpace = new Space(frameSpace, bankFrameRegion);

        TextureAtlas.AtlasRegion bankCashIconRegion = menuAtlas.findRegion("cash_icon");
        // Final because the reward and purchase callbacks call refresh on it after the coin
        // balance changes.
        final BigBankFrame bankText = new BigBankFrame(frameSpace, bankFrameRegion, bankCashIconRegion);

        TextureAtlas.AtlasRegion titleFrameRegion = menuAtlas.findRegion("title_frame");
        Space titleFrame_Space = Space.createSpaceInsideAnother(baseSpace, 0f, 0.89f, 1f, 0.11f);
        titleFrame_Space = new Space(titleFrame_Space, titleFrameRegion);
        Image titleFrameImage = new Image(new Space(titleFrame_Space), titleFrameRegion);

        TextureAtlas.AtlasRegion catFrameRegion = menuAtlas.findRegion("cat_frame");
        TextureAtlas.AtlasRegion catFrameSelectedRegion = menuAtlas.findRegion("cat_frame_selected");
        Space catFrameHolder_Space = Space.createSpaceInsideAnother(baseSpace, 0f, 0.25f, 0.46f, 0.63f);
        catFrameHolder_Space = new Space(catFrameHolder_Space).crop(0, 0.06f);
        VerticalScrollView catFrameHolder_VSN = new VerticalScrollView(catFrameHolder_Space, 0f);
        catFrameHolder_VSN.scrollColor = new Color(251 / 255f, 238 / 255f, 196 / 255f, 1f);
        // Each frame is a square 47% of the scroll view's width.
        float catFrameSpaceSize = catFrameHolder_VSN.getWidth() * 0.47f;
        Space catFrameSpace = new Space(0, 0, catFrameSpaceSize, catFrameSpaceSize, 0, 1);
        catFrameSpace = new Space(catFrameSpace, catFrameRegion);
        GridLayout catFrameHolder_GL = new GridLayout(catFrameHolder_VSN.getWidth(), catFrameSpace.getWidth(), catFrameSpace.getHeight());
        // spread five rows of frames evenly over the visible height
        float verticalMargin = (catFrameHolder_VSN.getHeight() - (catFrameSpace.getHeight() * 5)) / (4);
        // When five frames are taller than the view, the margin is negative and the grid keeps its
        // own spacing.
        if (verticalMargin > 0) {
            catFrameHolder_GL.verticalMargin = verticalMargin;
            catFrameHolder_GL.reposition();
        }

        Space payButtonSpace = Space.createSpaceInsideAnother(baseSpace, 0f, 0.1f, 1f, 0.15f);
        payButtonSpace = new Space(payButtonSpace);
        TextureAtlas.AtlasRegion payButtonRegion = menuAtlas.findRegion("button_purchase");
        Button payButton = new Button(new Space(payButtonSpace, payButtonRegion), payButtonRegion);
        payButton.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                if (selectedCat != null) {
                    // The comparison is strictly less-than, so a balance exactly equal to the cost
                    // is enough to buy.
                    if (Resources.instance().getMain().profileSave.safeVariables.coins.get() < selectedCat.getShopCost()) {
                        new NotEnoughMoneyDialog(new RewardListener() {
                            @Override
                            public void rewarded() {
                                // Redraws the balance so it shows any coins the reward dialog
                                // granted.
                                bankText.refresh();
                            }

                            @Override
                            public void cancelled() {
                            }
                        }).show();
                    } else {
                        // selectedCat is read again when the confirmation fires, so the cost
                        // deducted and the cat added come from the selection at that moment.
                        AskDialogLayer askDialogLayer = new AskDialogLayer("Confirm payment:", "Do you really want to buy this cat for " + selectedCat.getShopCost() + " ?", new OnClickListener() {
                            @Override
                            public void fire() {
                                // Coins are reduced by adding the negated cost. The save runs only
                                // after both the deduction and the new player cat are in place.
                                Resources.instance().getMain().profileSave.safeVariables.coins.add(-selectedCat.getShopCost());
                                Resources.instance().getMain().playerCats.playerCats.add(new PlayerCat("Cat", selectedCat));
                                Resources.instance().getMain().profileSave.save();
                                bankText.refresh();
                            }
                        });
                        askDialogLayer.show();
                    }
                } else {
                    InformationDialogLayer informationDialogLayer = new InformationDialogLayer("Error", "You haven't chosen cat!");
                    informationDialogLayer.show();
                }
            }
        });

        TextureAtlas.AtlasRegion costFrameRegion = menuAtlas.findRegion("cost_frame");
        Space costFrameSpace = Space.createSpaceInsideAnother(baseSpace, 0.503f, 0.263f, 0.485f, 0.11f);
        costFrameSpace = new Space(costFrameSpace).addAreaPercentage(0f, 0f, 0f, 0f);
        Image costFrameImage = new Image(
                new Space(costFrameSpace, costFrameRegion).addAreaPercentage(0f, 0.02f, 0.04f, 0f),
                costFrameRegion);
        TextureAtlas.AtlasRegion cashIconRegion = menuAtlas.findRegion("cash_icon");

        // Starts with the price of cats.get(0), which is also the first entry in the display order
        // and so the initial selection.
        final MoneySmartView costFrameText = new MoneySmartView(new Space(costFrameSpace).crop(0.2f, 0.4f),
                Resources.instance().getMainData().BUTTON_FONT, String.valueOf(cats.get(0).getShopCost()), false, Color.BLACK, cashIconRegion, 0.75f, 1f);

        Space catImageSpace = Space.createSpaceInsideAnother(baseSpace, 0.47f, 0.39f, 0.55f, 0.47f);
        catImageSpace = new Space(catImageSpace).addAreaPercentage(-0f, 0f, 0f, -0f);
        // The initial preview also comes from cats.get(0). This class disposes each preview
        // texture it takes.
        catImageTexture = cats.get(0).getShopTexture();
        final Image catImage = new Image(
                new Space(catImageSpace, catImageTexture)
                        .addAreaPercentage(0f, 0.02f, 0f, 0f),
                catImageTexture);

        // order in which cats are shown in the shop grid
        ArrayList<Cat> catOrderArray = new ArrayList<>();
        // Display order by list index is 0, 9, 1, 5, 2, 6, 3, 7, 4, 8, so each of the ten cats
        // appears once.
        catOrderArray.add(cats.get(0));
        catOrderArray.add(cats.get(9));
        catOrderArray.add(cats.get(1));
        catOrderArray.add(cats.get(5));
        catOrderArray.add(cats.get(2));
        catOrderArray.add(cats.get(6));
        catOrderArray.add(cats.get(3));
        catOrderArray.add(cats.get(7));
        catOrderArray.add(cats.get(4));
        catOrderArray.add(cats.get(8));

        for (int i = 0; i < catOrderArray.size(); i++) {
            // The region name is the prefix followed by the cat's id. The atlas needs one region
            // per id, because libGDX findRegion returns null for an unknown name.
            TextureAtlas.AtlasRegion catIconRegion = catIconsAtlas.findRegion("cat_icons" + catOrderArray.get(i).getId());
            Space frameSpace2 = new Space(0, 0, catFrameSpace.getWidth(), catFrameSpace.getHeight(), 0, 1);
            ChooseCatFrame chooseCatFrame = new ChooseCatFrame(frameSpace2, catFrameRegion, catIconRegion);

            // Only the first frame starts highlighted and selected, matching the cost text and
            // preview set above.
            if (i == 0) {
                chooseCatFrame.setBackgroundRegion(catFrameSelectedRegion);
                selectedCat = catOrderArray.get(i);
            }

            catFrameHolder_GL.add(chooseCatFrame);
            catMenuFrames.add(chooseCatFrame);
            // Copied into a final local because the anonymous listener can only capture
            // effectively final values, and i keeps changing.
            final int index = i;
            chooseCatFrame.setOnClickListener(new OnClickListener() {
                @Override
                public void fire() {
                    selectedCat = catOrderArray.get(index);
                    // Every frame is reset to the plain region, and then only the clicked frame is
                    // highlighted at the end of this listener. This leaves exactly one frame
                    // highlighted.
                    for (ChooseCatFrame catMenuFrame : catMenuFrames) {
                        catMenuFrame.setBackgroundRegion(catFrameRegion);
                    }

                    costFrameText.setText(String.valueOf(catOrderArray.get(index).getShopCost()));

                    // The old preview is disposed before the field is overwritten; otherwise the
                    // reference to it would be lost and it could no longer be freed.
                    if (catImageTexture != null) {
                        catImageTexture.dispose();
                    }
                    catImageTexture = catOrderArray.get(index).getShopTexture();

                    catImage.setTexture(catImageTexture);
                    chooseCatFrame.setBackgroundRegion(catFrameSelectedRegion);
                }
            });
        }

        catFrameHolder_VSN.add(catFrameHolder_GL);

        layer.add(catFrameHolder_VSN);
        layer.add(buttonBack);
        layer.add(buttonOptions);
        layer.add(titleFrameImage, payButton, costFrameImage, catImage, bankText, costFrameText);

        layer.setOnRemoveFromUIEvent(new OnRenderEvent() {
            @Override
            public void fire() {
                // The atlases stay alive until the layer is removed, because the buttons, frames
                // and images draw from their regions.
                menuAtlas.dispose();
                catIconsAtlas.dispose();
                if (catImageTexture != null) {
                    catImageTexture.dispose();
                }
            }
        });

        // The hardware back key and the on-screen back button both go through onKeyBack, which
        // subclasses override.
        layer.setOnKeyback(new OnKeyBackListener() {
            @Override
            public void fire() {
                onKeyBack();
            }
        });

        buttonBack.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                onKeyBack();
            }
        });
    }

    public void onKeyBack() {
        // The cat menu is shown first. This layer closes only after that menu's layer reports it
        // has loaded, so no gap appears between the screens.
        CatMenu catMenu = new CatMenu();
        catMenu.show();
        catMenu.layer.setOnLoadedListener(new OnRenderEvent() {
            @Override
            public void fire() {
                layer.close();
            }
        });
    }

    int frame = 0;

    @Override
    public void render(Renderer renderer) {
        // Each frame, this fills the whole screen with a solid brown rectangle, drawn through the
        // UI camera effects.
        renderer.beginShapeRenderer(ShapeRenderer.ShapeType.Filled);
        Color darkColor = new Color(176 / 255f, 141 / 255f, 105 / 255f, 1f);
        renderer.renderRect(0f, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), darkColor, Resources.instance().getUI().cameraEffects);
    }

    @Override
    public void dispose() {
        if (catImageTexture != null) {
            catImageTexture.dispose();
        }
    }
}
