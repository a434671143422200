/*
 * Builds and draws the game's main menu: a background scaled to fill the screen, an animated cat
 * that reacts to taps, a title logo, navigation buttons, and a fanpage button whose logo and text
 * cross-fade on a timer. onLoaded loads one texture atlas, lays out every element into the
 * inherited layer and wires the click handlers. render is then called each frame to advance the
 * fades and the cat frames and to draw the sprites. Each navigation handler shows the next screen
 * and registers a removal callback on this layer that calls dispose and frees the atlas, so those
 * resources live until the menu leaves the UI. The back key and the exit button both go through
 * showEndGame.
 */
package pl.evvinex.catintospace.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import pl.evvinex.UIEngine.OnClickListener;
import pl.evvinex.UIEngine.OnKeyBackListener;
import pl.evvinex.UIEngine.OnRenderEvent;
import pl.evvinex.UIEngine.Renderer;
import pl.evvinex.UIEngine.Space;
import pl.evvinex.UIEngine.primitives.JDSprite;
import pl.evvinex.UIEngineElements.Button;
import pl.evvinex.UIEngineElements.ClickableItem;
import pl.evvinex.UIEngineElements.Image;
import pl.evvinex.UIEngineElements.SmartTextField;
import pl.evvinex.UIEngineLayouts.game.UIGame;
import pl.evvinex.UIEngineLayouts.game.UIGameInterface;
import pl.evvinex.catintospace.Resources;
import pl.evvinex.catintospace.VideoController;
import pl.evvinex.catintospace.VideoListener;
import pl.evvinex.catintospace.easteregg.EasterEggView;
import pl.evvinex.catintospace.menu.uielements.AskDialogLayer;

public class MainMenu extends UIGame implements UIGameInterface {
    /**
     * Background region from the atlas; render reads its pixel size on every call to scale the
     * background so it covers the screen.
     */
    private TextureAtlas.AtlasRegion backgroundTex;
    private JDSprite backgroundSprite;
    /**
     * Four-entry frame table whose last slot repeats the second, so the cycle plays 0, 1, 2, 1 and
     * then back to 0.
     */
    private TextureAtlas.AtlasRegion[] catAnimationFrames;
    private JDSprite catSprite;
    /**
     * Index into catAnimationFrames that is shown now; 0 is the resting frame, which render holds
     * much longer than the others.
     */
    private int currentFrameImage;
    /**
     * Owned by this menu and released in dispose; the atlas regions are released separately.
     */
    private Texture logoTexture;
    private Image logoc;
    private SmartTextField likeFanpageText1;
    private SmartTextField likeFanpageText2;
    private SmartTextField likeFanpageText3;
    private SmartTextField petMeTextField;
    /**
     * Counts render calls since the cat frame last changed; it is reset to 0 on each change and on
     * each tap.
     */
    int frame = 0;
    /**
     * Render calls since the menu started, driving the PET ME! fade; it is only incremented, never
     * reset.
     */
    int textFadeFrame = 0;
    final int textFadeFrames = 60;
    /**
     * Both values are counted in render calls, not seconds, so the real duration depends on the
     * frame rate; at 60 calls per second the label stays for 2 s and then fades over 1 s.
     */
    final int textVisibleFrames = 120;
    /**
     * 0 - first cycle: logo shown, logo fade out, text fade in, text stay, text fade out, logo fade in
     * 1 - the same cycle repeated, only when fanpageAnimationFadeInfinity is set
     */
    private int fanpageAnimationMode;
    /**
     * Seconds elapsed in the current fanpage cycle, summed from frame delta times and reset to 0
     * when a cycle ends; the durations below are also in seconds.
     */
    float fanpageAnimationCurrentTime = 0;
    float fanpageAnimationInitLogoTime = 5;
    float fanpageAnimationFadeLogoTime = 1;
    float fanpageAnimationFadeTextTime = 1;
    float fanpageAnimationInitTextTime = 5;
    /**
     * When false, mode 1 changes no alpha, so after the first cycle the fanpage keeps whatever
     * values mode 0's last frame set.
     */
    boolean fanpageAnimationFadeInfinity = false;
    /**
     * Hold times used by mode 1 in place of the Init times of mode 0.
     */
    float fanpageAnimationNextLogoTime = 5;
    float fanpageAnimationNextTextTime = 5;
    /**
     * Wall-clock time of the previous cat tap in milliseconds; it starts at 0, so the first tap
     * always resets eeClick.
     */
    protected long lastTimeClick;
    /**
     * Number of consecutive cat taps that each came within 500 ms of the previous one.
     */
    protected int eeClick;

    public MainMenu() {
        super(Resources.instance().getUI(), true);
    }

    @Override
    public void onLoaded(AssetManager assetManager) {
        // Local and final so the click handlers below can capture it; it is disposed only by the
        // removal callbacks those handlers register.
        final TextureAtlas atlas = new TextureAtlas("game/textures/main_menu/main_menu_pack1.atlas");
        catAnimationFrames = new TextureAtlas.AtlasRegion[4];
        catAnimationFrames[0] = (atlas.findRegion("bgkittanim1"));
        catAnimationFrames[1] = (atlas.findRegion("bgkittanim2"));
        catAnimationFrames[2] = (atlas.findRegion("bgkittanim3"));
        catAnimationFrames[3] = catAnimationFrames[1];
        catSprite = new JDSprite(catAnimationFrames[0]);
        // The cat is 25% of the screen width, with its height taken from the region's aspect
        // ratio. For example, a 1080 px screen and a 200x300 region give 270x405 px, placed 5% in
        // from the left at the bottom.
        float catSpritePxWidth = Gdx.graphics.getWidth() * 0.25f;
        float catSpritePxHeight = (catSprite.sprite.getHeight() / catSprite.sprite.getWidth())
                * catSpritePxWidth;
        catSprite.sprite.setBounds(Gdx.graphics.getWidth() * 0.05f, 0, catSpritePxWidth, catSpritePxHeight);


        // The tap area covers the left half of the cat sprite, with the same pixel origin and
        // height, and is then cropped before being reused for the label and the click item.
        Space space = new Space(Gdx.graphics.getWidth() * 0.05f, 0, catSpritePxWidth * 0.5f, catSpritePxHeight, 0, 1);
        space = space.crop(0.1f);
        // The label sits just right of the tap area, in the top 40% of its height; render fades it
        // out after a delay.
        petMeTextField = new SmartTextField(new Space(space.getX() +space.getWidth(), space.getY() + space.getHeight() * 0.6f, space.getWidth(), space.getHeight() * 0.4f, 0, 1), Resources.instance().getMainData().BUTTON_FONT, "PET ME!", false, Color.BLACK);
        layer.add(petMeTextField);

        ClickableItem catClickArea = new ClickableItem(space);
        // A tap restarts the cat animation at frame 1 and counts rapid taps toward the easter egg.
        catClickArea.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                currentFrameImage = 1;
                frame = 0;
                catSprite.sprite.setRegion(catAnimationFrames[currentFrameImage]);

                // Three taps with gaps under 500 ms each raise eeClick to 2 and open the easter
                // egg, while a slower tap resets the count. Because the check is == 2, further
                // fast taps that push the count past 2 do not trigger it again.
                if (System.currentTimeMillis() - lastTimeClick < 500) {
                    eeClick++;
                    if (eeClick == 2) {
                        //EASTER EGG TIME!
                        Resources.instance().getMain().soundManager.stopMusic(Resources.instance().getMainData().MENU_MUSIC);
                        layer.close();

                        // The easter egg view is created only after this layer leaves the UI, once
                        // dispose and the atlas release have run.
                        layer.setOnRemoveFromUIEvent(new OnRenderEvent() {
                            @Override
                            public void fire() {
                                dispose();
                                atlas.dispose();
                                EasterEggView eeView = new EasterEggView();
                                eeView.show();
                            }
                        });
                    }
                } else {
                    eeClick = 0;
                }
                lastTimeClick = System.currentTimeMillis();
                System.out.println("EECLICK " + eeClick);
            }
        });


        backgroundTex = atlas.findRegion("background");
        backgroundSprite = new JDSprite(backgroundTex);

        // Title logo band at y 0.78 with height 0.22, spanning 0.8 wide from x 0.1; the Image
        // inside it is sized from the logo region.
        Space space1 = new Space(0.1f, 0.78f, 0.8f, 0.22f, 0);
        space1 = space1.crop(0, 0.2f);

        TextureAtlas.AtlasRegion logo = atlas.findRegion("logo");
        Image logoImage = new Image(new Space(space1, logo), logo);
        layer.add(logoImage);

        //fanpage logo
        Space spaceFanpageLogo = new Space(0.1f, 0.0f, 0.8f, 0.135f, 0);
        space1 = new Space(spaceFanpageLogo);
        space1 = space1.crop(0, 0.25f);
        atlas.findRegion("logocyfro");
        // Loaded with mipmaps and trilinear filtering so the logo stays smooth when it is drawn
        // smaller than the file.
        logoTexture = new Texture(Gdx.files.internal("evvinex_logo.png"), true);
        logoTexture.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.MipMapLinearLinear);

        logoc = new Image(new Space(space1, logoTexture), logoTexture);
        logoc.s.sprite.setColor(Color.BLACK);
        // The fanpage area is cropped, split at 0.33 and 0.66 into three slots (one per text
        // line), and each slot is cropped again.
        Space[] tmpspace = spaceFanpageLogo.crop(0.0f, 0.1f).splitVertical(true, new float[]{0.33f, 0.66f});
        tmpspace[0] = tmpspace[0].crop(0, 0.2f);
        tmpspace[1] = tmpspace[1].crop(0, 0.2f);
        tmpspace[2] = tmpspace[2].crop(0, 0.2f);
        likeFanpageText1 = new SmartTextField(tmpspace[0], Resources.instance().getMainData().BUTTON_FONT, "CLICK TO", false, Color.BLACK);
        likeFanpageText2 = new SmartTextField(tmpspace[1], Resources.instance().getMainData().BUTTON_FONT, "LIKE OUR", false, Color.BLACK);
        likeFanpageText3 = new SmartTextField(tmpspace[2], Resources.instance().getMainData().BUTTON_FONT, "FANPAGE!", false, Color.BLACK);
        // The texts start fully transparent so the first phase of the render cycle shows only the
        // logo.
        likeFanpageText1.setColorAlpha(0.0f);
        likeFanpageText2.setColorAlpha(0.0f);
        likeFanpageText3.setColorAlpha(0.0f);

        ClickableItem fanpageButton = new ClickableItem(spaceFanpageLogo);
        // The logo and the three texts are children of one click item, so a tap anywhere in the
        // fanpage area opens the link in either phase.
        fanpageButton.add(logoc, likeFanpageText1, likeFanpageText2, likeFanpageText3);
        fanpageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                // Passes the fanpage address to the platform through Gdx.net.openURI; nothing here
                // checks whether it opened.
                Gdx.net.openURI("https://www.facebook.com/examplestudio/");
            }
        });
        layer.add(fanpageButton);

        layer.add(catClickArea);

        Space buttonPlaySpace = new Space(0.1f, 0.6f, 0.8f, 0.18f, 0);
        buttonPlaySpace = buttonPlaySpace.crop(0.15f, 0.0f);

        TextureAtlas.AtlasRegion buttonPlay = atlas.findRegion("button_play");
        Button playButton = new Button(new Space(buttonPlaySpace, buttonPlay), buttonPlay);

        Space buttonsSpace = new Space(0.1f, 0.14f, 0.8f, 0.45f, 0);
        buttonsSpace = buttonsSpace.crop(0.15f, 0.0f);

        // Three split points give four slots, filled in order by the characters, upgrades, help
        // and exit buttons; each slot is rebuilt with the same constant and then shifted by its
        // own addAreaPercentage offsets.
        Space[] buttonsSpaces = buttonsSpace.splitVertical(true, new float[]{0.25f, 0.5f, 0.75f});
        for (int i = 0; i < buttonsSpaces.length; i++) {
            buttonsSpaces[i] = new Space(buttonsSpaces[i], 3.46976743f);
        }
        buttonsSpaces[0].addAreaPercentage(0, 0.021447778f, 0.14418602f, 0);
        buttonsSpaces[1].addAreaPercentage(0.03887403f, 0, 0.037209272f, 0);
        buttonsSpaces[2].addAreaPercentage(0, 0.017426252f, 0.08837211f, 0);

        TextureAtlas.AtlasRegion buttonCatracters = atlas.findRegion("button_catracters");
        Button catractersButton = new Button(buttonsSpaces[0], buttonCatracters);

        TextureAtlas.AtlasRegion buttonUpgrades = atlas.findRegion("button_upgrades");
        Button upgradesButton = new Button(buttonsSpaces[1], buttonUpgrades);


        TextureAtlas.AtlasRegion buttonHelp = atlas.findRegion("button_help");
        Button helpButton = new Button(buttonsSpaces[2], buttonHelp);

        TextureAtlas.AtlasRegion buttonExit = atlas.findRegion("button_exit");
        Button exitButton = new Button(buttonsSpaces[3], buttonExit);

        TextureAtlas.AtlasRegion optionsRegion = atlas.findRegion("button_options");
        // Options button in the bottom-right corner, 0.2 wide and 0.15 high, sized from its region
        // and then cropped.
        Button optionsButton = new Button(new Space(0.8f, 0.0f, 0.2f, 0.15f, optionsRegion).crop(0.3f), optionsRegion);

        layer.add(playButton, catractersButton, upgradesButton, helpButton, exitButton, optionsButton);

        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                // On the first press ever, the intro video plays before the chapter menu; the flag
                // is saved right away so the intro is shown only once.
                if (!Resources.instance().getMain().profileSave.introShown) {
                    Resources.instance().getMain().profileSave.introShown = true;
                    Resources.instance().getMain().profileSave.save();

                    layer.close();

                    // The video starts only after this layer is removed and its resources are
                    // freed, and the menu music is paused while it plays.
                    layer.setOnRemoveFromUIEvent(new OnRenderEvent() {
                        @Override
                        public void fire() {
                            dispose();
                            atlas.dispose();

                            Resources.instance().getMainData().MENU_MUSIC.pause();

                            Resources.instance().getMain().launcherController.showVideo("intro", new VideoListener() {
                                VideoLayer vl;

                                @Override
                                public void videoEnded() {
                                    // Resumes the music and closes the video layer, whose removal
                                    // callback then opens the chapter menu.
                                    Resources.instance().getMainData().MENU_MUSIC.play();
                                    vl.layer.close();
                                }

                                @Override
                                public void controllerCreated(VideoController contr) {
                                    vl = new VideoLayer(contr);
                                    vl.show();
                                    // The chapter menu opens only once the video layer has been
                                    // removed.
                                    vl.layer.setOnRemoveFromUIEvent(new OnRenderEvent() {
                                        @Override
                                        public void fire() {
                                            Resources.instance().getMainData().MENU_MUSIC.play();
                                            ChooseChapterMenu menu = new ChooseChapterMenu(true, -1);
                                            menu.show();
                                        }
                                    });
                                }
                            });
                        }
                    });
                } else {
                    // Returning players go straight to the chapter menu; this layer closes only
                    // after the new menu reports loaded, and it frees its resources once it is
                    // removed.
                    ChooseChapterMenu menu = new ChooseChapterMenu(true, -1);
                    menu.show();
                    layer.setOnRemoveFromUIEvent(new OnRenderEvent() {
                        @Override
                        public void fire() {
                            dispose();
                            atlas.dispose();
                        }
                    });
                    menu.layer.setOnLoadedListener(new OnRenderEvent() {
                        @Override
                        public void fire() {
                            layer.close();
                        }
                    });
                }
            }
        });
        catractersButton.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                // Same hand-off as the chapter menu path: show the next menu, close this one when
                // that menu has loaded, and dispose on removal.
                CatMenu menu = new CatMenu();
                menu.show();
                menu.layer.setOnLoadedListener(new OnRenderEvent() {
                    @Override
                    public void fire() {
                        layer.close();
                    }
                });
                layer.setOnRemoveFromUIEvent(new OnRenderEvent() {
                    @Override
                    public void fire() {
                        dispose();
                        atlas.dispose();
                    }
                });
            }
        });
        upgradesButton.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                UpgradesMenu menu = new UpgradesMenu();
                menu.show();
                menu.layer.setOnLoadedListener(new OnRenderEvent() {
                    @Override
                    public void fire() {
                        layer.close();
                    }
                });
                layer.setOnRemoveFromUIEvent(new OnRenderEvent() {
                    @Override
                    public void fire() {
                        dispose();
                        atlas.dispose();
                    }
                });
            }
        });
        helpButton.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                HelpMenu hm = new HelpMenu();
                hm.show();
                hm.layer.setOnLoadedListener(new OnRenderEvent() {
                    @Override
                    public void fire() {
                        layer.close();
                    }
                });
                layer.setOnRemoveFromUIEvent(new OnRenderEvent() {
                    @Override
                    public void fire() {
                        dispose();
                        atlas.dispose();
                    }
                });
            }
        });
        exitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                // The exit button asks for confirmation instead of quitting at once.
                showEndGame();
            }
        });

        optionsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                Resources.instance().getMain().showOptionsDialog();
            }
        });


        // The back key opens the same quit confirmation as the exit button.
        layer.setOnKeyback(new OnKeyBackListener() {
            @Override
            public void fire() {
                showEndGame();
            }
        });
    }

    protected void showEndGame() {
        // The local variable layer shadows the inherited field, so the calls below configure the
        // dialog and leave the menu's own layer untouched; confirming quits the app.
        AskDialogLayer layer = new AskDialogLayer("Exit", "Do you really want to quit?", new OnClickListener() {
            @Override
            public void fire() {
                Gdx.app.exit();

            }
        });
        // Pressing back while the dialog is showing also quits the app rather than dismissing the
        // dialog.
        layer.setOnKeybackEvent(new OnKeyBackListener() {
            @Override
            public void fire() {
                Gdx.app.exit();
            }
        });
        layer.show();
    }

    @Override
    public void render(Renderer renderer) {
        // With the default times the timeline runs: logo full from 0 to 5 s, logo fades out 5 to
        // 6, text fades in 6 to 7, text holds 7 to 12, text fades out 12 to 13, logo fades in 13
        // to 14, then mode 1 starts from 0. For example, at 5.25 s the logo alpha is 1 - 0.25 / 1
        // = 0.75.
        fanpageAnimationCurrentTime += Gdx.graphics.getDeltaTime();
        if (fanpageAnimationMode == 0) {
            if (fanpageAnimationCurrentTime < fanpageAnimationInitLogoTime) {
                logoc.alpha = 1.0f;
            } else if (fanpageAnimationCurrentTime < fanpageAnimationInitLogoTime + fanpageAnimationFadeLogoTime) {
                logoc.alpha = 1.0f - (fanpageAnimationCurrentTime - fanpageAnimationInitLogoTime) / fanpageAnimationFadeLogoTime;
            } else if (fanpageAnimationCurrentTime < fanpageAnimationInitLogoTime + fanpageAnimationFadeLogoTime + fanpageAnimationFadeTextTime) {
                logoc.alpha = 0.0f;
                float textFade = (fanpageAnimationCurrentTime - (fanpageAnimationInitLogoTime + fanpageAnimationFadeLogoTime)) / fanpageAnimationFadeTextTime;
                likeFanpageText1.setColorAlpha(textFade);
                likeFanpageText2.setColorAlpha(textFade);
                likeFanpageText3.setColorAlpha(textFade);
            } else if (fanpageAnimationCurrentTime < fanpageAnimationInitLogoTime + fanpageAnimationFadeLogoTime + fanpageAnimationFadeTextTime + fanpageAnimationInitTextTime) {
                logoc.alpha = 0.0f;
                likeFanpageText1.setColorAlpha(1.0f);
                likeFanpageText2.setColorAlpha(1.0f);
                likeFanpageText3.setColorAlpha(1.0f);
            } else if (fanpageAnimationCurrentTime < fanpageAnimationInitLogoTime + fanpageAnimationFadeLogoTime + fanpageAnimationFadeTextTime + fanpageAnimationInitTextTime + fanpageAnimationFadeTextTime) {
                // At 12.5 s, textFade is (12.5 - 12) / 1 = 0.5, so the text is at half alpha.
                float textFade = (fanpageAnimationCurrentTime - (fanpageAnimationInitLogoTime + fanpageAnimationFadeLogoTime + fanpageAnimationFadeTextTime + fanpageAnimationInitTextTime)) / fanpageAnimationFadeTextTime;
                logoc.alpha = 0.0f;
                likeFanpageText1.setColorAlpha(1.0f - textFade);
                likeFanpageText2.setColorAlpha(1.0f - textFade);
                likeFanpageText3.setColorAlpha(1.0f - textFade);
            } else if (fanpageAnimationCurrentTime < fanpageAnimationInitLogoTime + fanpageAnimationFadeLogoTime + fanpageAnimationFadeTextTime + fanpageAnimationInitTextTime + fanpageAnimationFadeTextTime + fanpageAnimationFadeLogoTime) {
                float textFade = (fanpageAnimationCurrentTime - (fanpageAnimationInitLogoTime + fanpageAnimationFadeLogoTime + fanpageAnimationFadeTextTime + fanpageAnimationInitTextTime + fanpageAnimationFadeTextTime)) / fanpageAnimationFadeLogoTime;
                logoc.alpha = textFade;
                likeFanpageText1.setColorAlpha(0.0f);
                likeFanpageText2.setColorAlpha(0.0f);
                likeFanpageText3.setColorAlpha(0.0f);
            } else {
                // The time resets in this same frame, and because the mode 1 check follows
                // directly, mode 1 already runs from time 0 in this frame.
                fanpageAnimationMode = 1;
                fanpageAnimationCurrentTime = 0;
            }
        }
        // Mode 1 repeats the same six phases using the Next hold times, and resets the time to 0
        // at the end of each pass so it loops.
        if (fanpageAnimationMode == 1) {
            if (fanpageAnimationFadeInfinity) {
                if (fanpageAnimationCurrentTime < fanpageAnimationNextLogoTime) {
                    logoc.alpha = 1.0f;
                    likeFanpageText1.setColorAlpha(0.0f);
                    likeFanpageText2.setColorAlpha(0.0f);
                    likeFanpageText3.setColorAlpha(0.0f);
                } else if (fanpageAnimationCurrentTime < fanpageAnimationNextLogoTime + fanpageAnimationFadeLogoTime) {
                    float textFade = (fanpageAnimationCurrentTime - (fanpageAnimationNextLogoTime)) / fanpageAnimationFadeLogoTime;
                    logoc.alpha = 1.0f - textFade;
                    likeFanpageText1.setColorAlpha(0.0f);
                    likeFanpageText2.setColorAlpha(0.0f);
                    likeFanpageText3.setColorAlpha(0.0f);
                } else if (fanpageAnimationCurrentTime < fanpageAnimationNextLogoTime + fanpageAnimationFadeLogoTime + fanpageAnimationFadeTextTime) {
                    float textFade = (fanpageAnimationCurrentTime - (fanpageAnimationNextLogoTime + fanpageAnimationFadeLogoTime)) / fanpageAnimationFadeTextTime;
                    logoc.alpha = 0.0f;
                    likeFanpageText1.setColorAlpha(textFade);
                    likeFanpageText2.setColorAlpha(textFade);
                    likeFanpageText3.setColorAlpha(textFade);
                } else if (fanpageAnimationCurrentTime < fanpageAnimationNextLogoTime + fanpageAnimationFadeLogoTime + fanpageAnimationFadeTextTime + fanpageAnimationNextTextTime) {
                    logoc.alpha = 0.0f;
                    likeFanpageText1.setColorAlpha(1.0f);
                    likeFanpageText2.setColorAlpha(1.0f);
                    likeFanpageText3.setColorAlpha(1.0f);
                } else if (fanpageAnimationCurrentTime < fanpageAnimationNextLogoTime + fanpageAnimationFadeLogoTime + fanpageAnimationFadeTextTime + fanpageAnimationNextTextTime + fanpageAnimationFadeTextTime) {
                    float textFade = (fanpageAnimationCurrentTime - (fanpageAnimationNextLogoTime + fanpageAnimationFadeLogoTime + fanpageAnimationFadeTextTime + fanpageAnimationNextTextTime)) / fanpageAnimationFadeTextTime;
                    logoc.alpha = 0.0f;
                    likeFanpageText1.setColorAlpha(1.0f - textFade);
                    likeFanpageText2.setColorAlpha(1.0f - textFade);
                    likeFanpageText3.setColorAlpha(1.0f - textFade);
                } else if (fanpageAnimationCurrentTime < fanpageAnimationNextLogoTime + fanpageAnimationFadeLogoTime + fanpageAnimationFadeTextTime + fanpageAnimationNextTextTime + fanpageAnimationFadeTextTime + fanpageAnimationFadeLogoTime) {
                    float textFade = (fanpageAnimationCurrentTime - (fanpageAnimationNextLogoTime + fanpageAnimationFadeLogoTime + fanpageAnimationFadeTextTime + fanpageAnimationNextTextTime + fanpageAnimationFadeTextTime)) / fanpageAnimationFadeLogoTime;
                    logoc.alpha = textFade;
                    likeFanpageText1.setColorAlpha(0.0f);
                    likeFanpageText2.setColorAlpha(0.0f);
                    likeFanpageText3.setColorAlpha(0.0f);
                } else {
                    fanpageAnimationCurrentTime = 0;
                }
            }
        }

        // PET ME! starts fading after textVisibleFrames calls. At call 150, a = (150 - 120) / 60 =
        // 0.5; from call 180 onward a is clamped to 1, so the label stays invisible.
        textFadeFrame++;
        if (textFadeFrame >= textVisibleFrames) {
            float a = (textFadeFrame - textVisibleFrames) / (float) (textFadeFrames);
            if (a > 1) a = 1;
            petMeTextField.alpha = (1 - a);
        }
        renderer.beginSpriteBatch();
        float screenWidth = Gdx.graphics.getWidth();
        // The background is scaled to cover the screen while keeping its aspect: fit to width
        // first, and if that is too short, fit to height and widen. For example, a 1000x2000
        // region on a 1080x2400 screen first gives a height of 2160, which is too short, so it is
        // drawn at 1200x2400 from the origin and the extra width runs past the right edge.
        float screenHeight = screenWidth * (backgroundTex.getRegionHeight() / (float) backgroundTex.getRegionWidth());
        if (screenHeight < Gdx.graphics.getHeight()) {
            screenHeight = Gdx.graphics.getHeight();
            screenWidth = screenHeight * (backgroundTex.getRegionWidth() / (float) backgroundTex.getRegionHeight());
            backgroundSprite.sprite.setBounds(0, 0, screenWidth, screenHeight);
            renderer.render(backgroundSprite, Resources.instance().getUI().cameraEffects);
        } else {
            backgroundSprite.sprite.setBounds(0, 0, screenWidth, screenHeight);
            renderer.render(backgroundSprite, Resources.instance().getUI().cameraEffects);
        }

        // The cat is drawn after the background so it appears on top of it.
        renderer.render(catSprite, Resources.instance().getUI().cameraEffects);
        frame++;
        // The resting frame 0 holds for 121 calls and frames 1 to 3 for 9 calls each; after index
        // 3 the cycle wraps back to 0.
        if ((currentFrameImage != 0 && frame > 8) || (currentFrameImage == 0 && frame > 120)) {
            frame = 0;
            currentFrameImage++;
            if (currentFrameImage >= catAnimationFrames.length) currentFrameImage = 0;
            catSprite.sprite.setRegion(catAnimationFrames[currentFrameImage]);
        }
        // Closes the sprite batch opened by beginSpriteBatch; both render calls above must come
        // between the two.
        renderer.end();
    }

    /**
     * Empty; all setup happens in onLoaded.
     */
    @Override
    public void create(AssetManager assetManager) {

    }

    /**
     * Frees only the logo texture; the removal callbacks registered above call this and then free
     * the atlas themselves.
     */
    @Override
    public void dispose() {
        logoTexture.dispose();

    }
}
