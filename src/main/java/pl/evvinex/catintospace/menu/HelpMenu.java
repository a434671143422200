/*
 * Builds the help screen as a UI layer. create queues the help atlas, and onLoaded reads it back
 * and lays out a back button, an options button, a title bar and eight text buttons in a vertical
 * stack. Each text button opens its own help view: a dialog class, a StackableLayers queue holding
 * one layer from a fresh InGameHelps, or a HelpImageDialogBuilder whose listener loads icons and
 * adds one tappable icon per unlocked stage. Back, from the button or the back key, shows a new
 * MainMenu and closes this layer only once that menu reports it has loaded. Removing the layer
 * disposes this menu's asset manager, and render fills the screen with a flat colour.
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
import pl.evvinex.UIEngineElements.SmartTextButton;
import pl.evvinex.UIEngineElements.SmartTextField;
import pl.evvinex.UIEngineLayouts.game.UIGame;
import pl.evvinex.UIEngineLayouts.game.UIGameInterface;
import pl.evvinex.catintospace.Resources;
import pl.evvinex.catintospace.helps.InGameHelps;
import pl.evvinex.catintospace.helps.StackableLayers;
import pl.evvinex.catintospace.menu.uielements.AboutDialog;
import pl.evvinex.catintospace.menu.uielements.BonusVideosDialog;
import pl.evvinex.catintospace.menu.uielements.FishHelpDialog;
import pl.evvinex.catintospace.menu.uielements.HelpPowerupDialogs.HelpImageDialogBuilder;
import pl.evvinex.catintospace.menu.uielements.HelpPowerupDialogs.HelpImageDialogBuilderListener;

/**
 * All elements live in the layer inherited from UIGame. onLoaded depends on create having queued
 * the atlas first, because AssetManager.get throws for an asset that has not finished loading.
 */
public class HelpMenu extends UIGame implements UIGameInterface {

    public HelpMenu() {
        // Binds the menu to the UI object held by the Resources singleton, the same object render
        // reads cameraEffects from.
        super(Resources.instance().getUI(), true);
    }

    @Override
    public void create(AssetManager assetManager) {
        // This only queues the atlas, so nothing can be read from it yet. The path must match the
        // one passed to get in onLoaded exactly, because AssetManager keys assets by file name.
        assetManager.load("game/textures/main_menu/main_menu_help.atlas", TextureAtlas.class);
    }

    @Override
    public void onLoaded(AssetManager assetManager) {
        // Every region used below (button_back, button_options, name_window, medium_button) comes
        // from this one atlas. findRegion returns null for a name the atlas lacks.
        TextureAtlas bg = assetManager.get("game/textures/main_menu/main_menu_help.atlas", TextureAtlas.class);

        // Starts from the rectangle given by 0, 0, 1, 1 and crops it by 0.03 and 0.02 to leave a
        // margin. Every later space is placed inside this one.
        Space menuSpace = new Space(0f, 0f, 1f, 1f, 0f).crop(0.03f,0.02f);

        //Front menu UI
        TextureAtlas.AtlasRegion res = bg.findRegion("button_back");
        // Back and options share one size, 0.15 wide by 0.1 high. Back sits at x 0 and options at
        // x 0.85, so 0.85 plus 0.15 ends options flush at 1.
        Space backSpace = Space.createSpaceInsideAnother(menuSpace, 0f, 0f, 0.15f, 0.1f);
        // The content space is built from both the slot and the region, then cropped by 0.1, so
        // the drawn button is inset from its slot. The options button repeats this pattern.
        Space backContentSpace = new Space(backSpace, res).crop(0.1f);
        final Button backButton = new Button(backContentSpace, res);

        res = bg.findRegion("button_options");
        Space optionsSpace = Space.createSpaceInsideAnother(menuSpace, 0.85f, 0f, 0.15f, 0.1f);
        Space optionsButtonContentSpace = new Space(optionsSpace, res).crop(0.1f);
        final Button optionsButton = new Button(optionsButtonContentSpace, res);
        // Options stays on this screen and asks the main application object to show its options
        // dialog on top.
        optionsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
               Resources.instance().getMain().showOptionsDialog();
            }
        });

        res = bg.findRegion("name_window");
        // The title bar starts at y 0.89 and is 0.11 high, so it ends at 1, the top of menuSpace.
        Space nameBarSpace = new Space(Space.createSpaceInsideAnother(menuSpace, 0, 0.89f, 1f, 0.11f), res);
        Image activityNameBar = new Image(new Space(nameBarSpace), res);
        // The Help label uses a copy of the bar space cropped by 0.35, while the bar image uses an
        // uncropped copy, so the text sits inside the bar. The font is BUTTON_FONT from the main
        // data.
        SmartTextField activityNameText = new SmartTextField(new Space(nameBarSpace).crop(0.35f), Resources.instance().getMainData().BUTTON_FONT, "Help", false, Color.WHITE);

        // The button column spans y 0.1 to 0.88. It starts just above the 0.1 high back and
        // options row and stops just below the title bar at 0.89.
        final Space box = Space.createSpaceInsideAnother(menuSpace, 0f, 0.1f, 1f, 0.78f);
        // Seven cut positions split the box into eight equal rows: (i+1)/8 gives 0.125, 0.25 and
        // so on up to 0.875 for i from 0 to 6. To add a row, change the array length and the
        // divisor together, since spaces[7] below needs eight pieces.
        final float[] YPOS = new float[7];
        for(int i = 0; i < YPOS.length;i++){
            YPOS[i] = (i+1)/8f;
        }

        // Buttons are placed by index, not by declaration order: bonus videos 0, how to play 1,
        // enemies 2, powerups 3, point-pets 4, shop 5, fish 6, about 7. Which end index 0 lands at
        // is decided by splitVertical and its true flag.
        final Space[] spaces = box.splitVertical(true, YPOS);

        // All eight text buttons share the medium_button region, the 0.05 crop, the font and black
        // text. Only the row and the label differ.
        res = bg.findRegion("medium_button");
        SmartTextButton enemiesButton = new SmartTextButton(new Space(spaces[2], res).crop(0.05f), res, Resources.instance().getMainData().BUTTON_FONT,
                "Enemies", 0.3f, 0.3f, true, Color.BLACK);
        SmartTextButton powerpupsButton = new SmartTextButton(new Space(spaces[3], res).crop(0.05f), res, Resources.instance().getMainData().BUTTON_FONT,
                "Powerups", 0.3f, 0.3f, true, Color.BLACK);
        SmartTextButton pointPetsButton = new SmartTextButton(new Space(spaces[4], res).crop(0.05f), res, Resources.instance().getMainData().BUTTON_FONT,
                "Point-pets", 0.3f, 0.3f, true, Color.BLACK);
        SmartTextButton howToPlayButton = new SmartTextButton(new Space(spaces[1], res).crop(0.05f), res, Resources.instance().getMainData().BUTTON_FONT,
                "How to play?", 0.3f, 0.3f, true, Color.BLACK);
        SmartTextButton shopButton = new SmartTextButton(new Space(spaces[5], res).crop(0.05f), res, Resources.instance().getMainData().BUTTON_FONT,
                "Shop", 0.3f, 0.3f, true, Color.BLACK);
        SmartTextButton bonusVideosButton = new SmartTextButton(new Space(spaces[0], res).crop(0.05f), res, Resources.instance().getMainData().BUTTON_FONT,
                "Bonus videos", 0.3f, 0.3f, true, Color.BLACK);
        SmartTextButton fishButton = new SmartTextButton(new Space(spaces[6], res).crop(0.05f), res, Resources.instance().getMainData().BUTTON_FONT,
                "Fish", 0.3f, 0.3f, true, Color.BLACK);
        SmartTextButton aboutButton = new SmartTextButton(new Space(spaces[7], res).crop(0.05f), res, Resources.instance().getMainData().BUTTON_FONT,
                "About", 0.3f, 0.3f, true, Color.BLACK);

        // Builds a new dialog on each tap and passes it this menu. AboutDialog and FishHelpDialog
        // are built with no argument.
        bonusVideosButton.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                new BonusVideosDialog(HelpMenu.this).show();
            }
        });

        enemiesButton.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                // The builder works in two phases through this listener. startLoading queues
                // textures on the asset manager it is given, and stopLoading reads them back and
                // adds icons. Any path read in stopLoading must also be queued in startLoading,
                // because AssetManager.get throws for an asset that was never loaded.
                new HelpImageDialogBuilder("Enemies", new HelpImageDialogBuilderListener() {
                    @Override
                    public void startLoading(AssetManager assetManager) {
                        assetManager.load("game/shared/drops/ogor/ogor.png", Texture.class);
                        assetManager.load("game/shared/mobs/bee/beeicon.png", Texture.class);
                        assetManager.load("game/shared/drops/trabka/trabka1.png", Texture.class);
                        assetManager.load("game/shared/drops/suszarka/suszarka2.png", Texture.class);
                        assetManager.load("game/shared/drops/deszczyk/deszczyk1.png", Texture.class);
                        assetManager.load("game/shared/drops/odkurzacz/odkurzacz.png", Texture.class);
                        assetManager.load("game/shared/drops/ballon/ballon.png", Texture.class);

                        assetManager.load("game/shared/drops/kocimietka/kocimietka.png", Texture.class);
                        assetManager.load("game/shared/drops/myszka/myszka.png", Texture.class);
                        assetManager.load("game/shared/drops/packa/packa.png", Texture.class);
                        assetManager.load("game/shared/drops/klebuszek/klebuszek.png", Texture.class);
                        assetManager.load("game/shared/drops/paw/paw.png", Texture.class);

                        //mobs
                        assetManager.load("game/chapters/chapter1/mobs/mob1/icon/mob.png", Texture.class);
                        assetManager.load("game/chapters/chapter2/mobs/mob1/icon/mob.png", Texture.class);
                        assetManager.load("game/chapters/chapter3/mobs/mob1/icon/mob.png", Texture.class);
                        assetManager.load("game/chapters/chapter4/mobs/mob1/icon/mob.png", Texture.class);
                        assetManager.load("game/chapters/chapter5/mobs/mob1/icon/mob.png", Texture.class);
                        assetManager.load("game/chapters/chapter6/mobs/mob1/icon/mob.png", Texture.class);
                        assetManager.load("game/chapters/chapter7/mobs/mob1/icon/mob.png", Texture.class);
                    }

                    @Override
                    public void stopLoading(AssetManager assetManager, HelpImageDialogBuilder builder) {
                        // All seven textures are fetched up front, but each becomes an icon only
                        // if the stage guarding it is unlocked. The dialog can therefore show
                        // anywhere from zero to seven entries.
                        Texture t1,t2,t3,t4,t5,t6,t7;
                        t1 = assetManager.get("game/shared/drops/ogor/ogor.png", Texture.class);
                        t2 = assetManager.get("game/shared/mobs/bee/beeicon.png", Texture.class);
                        t3 = assetManager.get("game/shared/drops/trabka/trabka1.png", Texture.class);
                        t4 = assetManager.get("game/shared/drops/suszarka/suszarka2.png", Texture.class);
                        t5 = assetManager.get("game/shared/drops/deszczyk/deszczyk1.png", Texture.class);
                        t6 = assetManager.get("game/shared/drops/odkurzacz/odkurzacz.png", Texture.class);
                        t7 = assetManager.get("game/shared/drops/ballon/ballon.png", Texture.class);

                        // One InGameHelps is shared by every icon listener in this dialog. Each
                        // tap still builds a new StackableLayers, queues one layer from it and
                        // shows it.
                        final InGameHelps igh = new InGameHelps();

                        // Each gate picks a chapter with mainChapters.get and a stage with
                        // getStage, with the indexes exactly as written. This icon needs chapter
                        // 0, stage 3. The gates below use chapters 1 to 6 with stages 5, 5, 5, 5,
                        // 4 and 3.
                        if (Resources.instance().getMain().stages.mainChapters.get(0).getStage(3).isUnlocked()) {
                            builder.addImage(0.2f, t1, new OnClickListener() {
                                @Override
                                public void fire() {
                                    StackableLayers stack = new StackableLayers();
                                    stack.addToQueue(igh.ogorLayer);
                                    stack.show();
                                }
                            });
                        }
                        if (Resources.instance().getMain().stages.mainChapters.get(1).getStage(5).isUnlocked()) {
                            builder.addImage(0.4f, t2, new OnClickListener() {
                                @Override
                                public void fire() {
                                    StackableLayers stack = new StackableLayers();
                                    stack.addToQueue(igh.beeHelpLayer);
                                    stack.show();
                                }
                            });
                        }
                        if (Resources.instance().getMain().stages.mainChapters.get(2).getStage(5).isUnlocked()) {
                            builder.addImage(0.4f, t3, new OnClickListener() {
                                @Override
                                public void fire() {
                                    StackableLayers stack = new StackableLayers();
                                    stack.addToQueue(igh.trumpetHelpLayer);
                                    stack.show();
                                }
                            });
                        }
                        if (Resources.instance().getMain().stages.mainChapters.get(3).getStage(5).isUnlocked()) {
                            builder.addImage(0.4f, t4, new OnClickListener() {
                                @Override
                                public void fire() {
                                    StackableLayers stack = new StackableLayers();
                                    stack.addToQueue(igh.dryerHelpLayer);
                                    stack.show();
                                }
                            });
                        }
                        if (Resources.instance().getMain().stages.mainChapters.get(4).getStage(5).isUnlocked()) {
                            // This entry alone passes 0.6 as the first argument to addImage; the
                            // other enemy icons pass 0.2 or 0.4.
                            builder.addImage(0.6f, t5, new OnClickListener() {
                                @Override
                                public void fire() {
                                    StackableLayers stack = new StackableLayers();
                                    stack.addToQueue(igh.cloudHelpLayer);
                                    stack.show();
                                }
                            });
                        }
                        if (Resources.instance().getMain().stages.mainChapters.get(5).getStage(4).isUnlocked()) {
                            builder.addImage(0.4f, t6, new OnClickListener() {
                                @Override
                                public void fire() {
                                    StackableLayers stack = new StackableLayers();
                                    stack.addToQueue(igh.vacuumHelpLayer);
                                    stack.show();
                                }
                            });
                        }
                        if (Resources.instance().getMain().stages.mainChapters.get(6).getStage(3).isUnlocked()) {
                            builder.addImage(0.4f, t7, new OnClickListener() {
                                @Override
                                public void fire() {
                                    StackableLayers stack = new StackableLayers();
                                    stack.addToQueue(igh.ballonHelpLayer);
                                    stack.show();
                                }
                            });
                        }
                    }
                }).show();
            }
        });

        powerpupsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                // Follows the same two-phase pattern as Enemies, with five textures. The fetch
                // order below differs from the load order, which is harmless because get looks
                // each texture up by its path.
                new HelpImageDialogBuilder("Powerups", new HelpImageDialogBuilderListener() {
                    @Override
                    public void startLoading(AssetManager assetManager) {
                        assetManager.load("game/shared/drops/kocimietka/kocimietka.png", Texture.class);
                        assetManager.load("game/shared/drops/myszka/myszka.png", Texture.class);
                        assetManager.load("game/shared/drops/packa/packa.png", Texture.class);
                        assetManager.load("game/shared/drops/klebuszek/klebuszek.png", Texture.class);
                        assetManager.load("game/shared/drops/paw/paw.png", Texture.class);
                    }

                    @Override
                    public void stopLoading(AssetManager assetManager, HelpImageDialogBuilder builder) {
                        Texture mouse, catnip,cradle,glome,paw;
                        mouse = assetManager.get("game/shared/drops/myszka/myszka.png", Texture.class);
                        glome = assetManager.get("game/shared/drops/klebuszek/klebuszek.png", Texture.class);
                        cradle = assetManager.get("game/shared/drops/packa/packa.png", Texture.class);
                        paw = assetManager.get("game/shared/drops/paw/paw.png", Texture.class);
                        catnip = assetManager.get("game/shared/drops/kocimietka/kocimietka.png", Texture.class);

                        // This InGameHelps is shared by the five icon listeners, so a tap on any
                        // powerup shows a layer taken from the same instance.
                        final InGameHelps igh = new InGameHelps();

                        // Icons are added in gate order, glome, mouse, cradle, paw and catnip, not
                        // in fetch order. No powerup here is gated on chapter 3 or chapter 5.
                        if(Resources.instance().getMain().stages.mainChapters.get(0).getStage(3).isUnlocked()) {
                            builder.addImage(0.3f, glome, new OnClickListener() {
                                @Override
                                public void fire() {
                                    StackableLayers stack = new StackableLayers();
                                    stack.addToQueue(igh.glomerulusHelpLayer);
                                    stack.show();
                                }
                            });
                        }
                        if(Resources.instance().getMain().stages.mainChapters.get(1).getStage(3).isUnlocked()) {
                            // The mouse icon passes 0.15 as the first addImage argument, half the
                            // 0.3 used by the other powerups.
                            builder.addImage(0.15f, mouse, new OnClickListener() {
                                @Override
                                public void fire() {
                                    StackableLayers stack = new StackableLayers();
                                    stack.addToQueue(igh.mouseHelpLayer);
                                    stack.show();
                                }
                            });
                        }
                        if(Resources.instance().getMain().stages.mainChapters.get(2).getStage(3).isUnlocked()) {
                            builder.addImage(0.3f, cradle, new OnClickListener() {
                                @Override
                                public void fire() {
                                    StackableLayers stack = new StackableLayers();
                                    stack.addToQueue(igh.mashHelpLayer);
                                    stack.show();
                                }
                            });
                        }
                        if(Resources.instance().getMain().stages.mainChapters.get(4).getStage(3).isUnlocked()) {
                            builder.addImage(0.3f, paw, new OnClickListener() {
                                @Override
                                public void fire() {
                                    StackableLayers stack = new StackableLayers();
                                    stack.addToQueue(igh.pawHelpLayer);
                                    stack.show();
                                }
                            });
                        }
                        if(Resources.instance().getMain().stages.mainChapters.get(6).getStage(1).isUnlocked()) {
                            builder.addImage(0.3f, catnip, new OnClickListener() {
                                @Override
                                public void fire() {
                                    StackableLayers stack = new StackableLayers();
                                    stack.addToQueue(igh.nepetaHelpLayer);
                                    stack.show();
                                }
                            });
                        }
                    }
                }).show();
            }
        });

        pointPetsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                // Loads the mob1 icon for each of the seven chapters. Chapter folder N corresponds
                // to mainChapters index N-1 in the gates below.
                new HelpImageDialogBuilder("Point-pets", new HelpImageDialogBuilderListener() {
                    @Override
                    public void startLoading(AssetManager assetManager) {
                        //mobs
                        assetManager.load("game/chapters/chapter1/mobs/mob1/icon/mob.png", Texture.class);
                        assetManager.load("game/chapters/chapter2/mobs/mob1/icon/mob.png", Texture.class);
                        assetManager.load("game/chapters/chapter3/mobs/mob1/icon/mob.png", Texture.class);
                        assetManager.load("game/chapters/chapter4/mobs/mob1/icon/mob.png", Texture.class);
                        assetManager.load("game/chapters/chapter5/mobs/mob1/icon/mob.png", Texture.class);
                        assetManager.load("game/chapters/chapter6/mobs/mob1/icon/mob.png", Texture.class);
                        assetManager.load("game/chapters/chapter7/mobs/mob1/icon/mob.png", Texture.class);
                    }

                    @Override
                    public void stopLoading(AssetManager assetManager, HelpImageDialogBuilder builder) {
                        // All seven icons are read whatever the unlock state; only adding them to
                        // the builder is gated.
                        Texture p1,p2,p3,p4,p5,p6,p7;
                        p1 = assetManager.get("game/chapters/chapter1/mobs/mob1/icon/mob.png", Texture.class);
                        p2 = assetManager.get("game/chapters/chapter2/mobs/mob1/icon/mob.png", Texture.class);
                        p3 = assetManager.get("game/chapters/chapter3/mobs/mob1/icon/mob.png", Texture.class);
                        p4 = assetManager.get("game/chapters/chapter4/mobs/mob1/icon/mob.png", Texture.class);
                        p5 = assetManager.get("game/chapters/chapter5/mobs/mob1/icon/mob.png", Texture.class);
                        p6 = assetManager.get("game/chapters/chapter6/mobs/mob1/icon/mob.png", Texture.class);
                        p7 = assetManager.get("game/chapters/chapter7/mobs/mob1/icon/mob.png", Texture.class);

                        final InGameHelps igh = new InGameHelps();
                        // Without braces, this if guards only the single addImage statement that
                        // follows. A second statement added here would run unconditionally.
                        if(Resources.instance().getMain().stages.mainChapters.get(0).getStage(1).isUnlocked())
                        builder.addImage(0.3f, p1, new OnClickListener() {
                            @Override
                            public void fire() {
                                StackableLayers stack = new StackableLayers();
                                stack.addToQueue(igh.mob1Chapter1HelpLayer);
                                stack.show();
                            }
                        });

                        if(Resources.instance().getMain().stages.mainChapters.get(1).getStage(1).isUnlocked())
                        builder.addImage(0.3f, p2, new OnClickListener() {
                            @Override
                            public void fire() {
                                StackableLayers stack = new StackableLayers();
                                stack.addToQueue(igh.mob1Chapter2HelpLayer);
                                stack.show();
                            }
                        });

                        if(Resources.instance().getMain().stages.mainChapters.get(2).getStage(1).isUnlocked())
                        builder.addImage(0.3f, p3, new OnClickListener() {
                            @Override
                            public void fire() {
                                StackableLayers stack = new StackableLayers();
                                stack.addToQueue(igh.mob1Chapter3HelpLayer);
                                stack.show();
                            }
                        });

                        if(Resources.instance().getMain().stages.mainChapters.get(3).getStage(1).isUnlocked())
                        builder.addImage(0.3f, p4, new OnClickListener() {
                            @Override
                            public void fire() {
                                StackableLayers stack = new StackableLayers();
                                stack.addToQueue(igh.mob1Chapter4HelpLayer);
                                stack.show();
                            }
                        });

                        if(Resources.instance().getMain().stages.mainChapters.get(4).getStage(1).isUnlocked())
                        builder.addImage(0.3f, p5, new OnClickListener() {
                            @Override
                            public void fire() {
                                StackableLayers stack = new StackableLayers();
                                stack.addToQueue(igh.mob1Chapter5HelpLayer);
                                stack.show();
                            }
                        });

                        if(Resources.instance().getMain().stages.mainChapters.get(5).getStage(1).isUnlocked())
                        builder.addImage(0.3f, p6, new OnClickListener() {
                            @Override
                            public void fire() {
                                StackableLayers stack = new StackableLayers();
                                stack.addToQueue(igh.mob1Chapter6HelpLayer);
                                stack.show();
                            }
                        });

                        // The last chapter gates on stage index 0, while the six chapters before
                        // it check stage index 1.
                        if(Resources.instance().getMain().stages.mainChapters.get(6).getStage(0).isUnlocked())
                        builder.addImage(0.3f, p7, new OnClickListener() {
                            @Override
                            public void fire() {
                                StackableLayers stack = new StackableLayers();
                                stack.addToQueue(igh.mob1Chapter7HelpLayer);
                                stack.show();
                            }
                        });
                    }
                }).show();
            }
        });

        howToPlayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                // How to play skips the dialog builder and shows jumpHelpLayer directly. A new
                // InGameHelps is built on every tap.
                final InGameHelps igh = new InGameHelps();

                StackableLayers stack = new StackableLayers();
                stack.addToQueue(igh.jumpHelpLayer);
                stack.show();
            }
        });

        fishButton.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                // Fish and About each build a fresh dialog on every tap.
                new FishHelpDialog().show();
            }
        });

        shopButton.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                // Takes the same direct path as how to play, but queues storeHelpLayer.
                final InGameHelps igh = new InGameHelps();

                StackableLayers stack = new StackableLayers();
                stack.addToQueue(igh.storeHelpLayer);
                stack.show();
            }
        });

        aboutButton.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                new AboutDialog().show();
            }
        });

        // backButton is added here and gets its click listener at the end of the method; the
        // listener is set on this same object.
        layer.add(backButton);
        layer.add(bonusVideosButton, howToPlayButton, enemiesButton, powerpupsButton, pointPetsButton, shopButton, fishButton, aboutButton);
        layer.add(optionsButton, activityNameBar, activityNameText);

        // When the layer leaves the UI, dispose releases the asset manager that holds the help
        // atlas. Regions taken from that atlas should not be used after removal.
        layer.setOnRemoveFromUIEvent(new OnRenderEvent() {
            @Override
            public void fire() {
                dispose();
            }
        });

        // The device back key and the back button both call onKeyBack, so both return to the main
        // menu the same way.
        layer.setOnKeyback(new OnKeyBackListener() {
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
     * Builds and shows a fresh MainMenu, then closes this layer only when the new menu's layer
     * fires its loaded event, so the help screen stays up while the main menu loads. Calling this
     * twice before that event creates two MainMenu instances, and each registers its own close of
     * this layer.
     */
    public void onKeyBack(){
        final MainMenu menu = new MainMenu();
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
        //Draw bg
        renderer.beginShapeRenderer(ShapeRenderer.ShapeType.Filled);
        // 176, 141 and 105 out of 255 give about 0.69, 0.55 and 0.41 for red, green and blue,
        // fully opaque.
        Color col = new Color(176f / 255f, 141f / 255f, 105f / 255f, 1f);
        // The rectangle covers 0,0 up to the current width and height from Gdx.graphics, so it
        // follows a resized window. The camera effects of the shared UI are passed along.
        renderer.renderRect(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), col, Resources.instance().getUI().cameraEffects);
    }

    @Override
    public void dispose() {
        // Releases this menu's own asset manager, which holds the atlas queued in create. It is
        // reached through the layer's remove event set in onLoaded.
        getAssetManager().dispose();
    }
}
