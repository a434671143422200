package pl.evvinex.catintospace.stages.ChapterControllers;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import java.util.ArrayList;

import pl.evvinex.UIEngine.Layer;
import pl.evvinex.UIEngine.OnClickListener;
import pl.evvinex.UIEngine.OnRenderEvent;
import pl.evvinex.UIEngine.Renderer;
import pl.evvinex.UIEngine.Space;
import pl.evvinex.UIEngine.SpacePosition;
import pl.evvinex.UIEngine.animations.ready.BasicAnimationBackFade;
import pl.evvinex.UIEngine.animations.ready.BasicAnimationFade;
import pl.evvinex.UIEngineElements.Button;
import pl.evvinex.UIEngineElements.Image;
import pl.evvinex.UIEngineElements.SmartTextButton;
import pl.evvinex.UIEngineElements.SmartTextField;
import pl.evvinex.catintospace.Resources;
import pl.evvinex.catintospace.SoundCategory;
import pl.evvinex.catintospace.catstage.CatStageControllerInterface;
import pl.evvinex.catintospace.catstage.CatStageView;
import pl.evvinex.catintospace.catstage.CatStageViewInterface;
import pl.evvinex.catintospace.gameobjects.base.Bounds;
import pl.evvinex.catintospace.gameobjects.base.GameObject;
import pl.evvinex.catintospace.gameobjects.base.GameObjectAwaited;
import pl.evvinex.catintospace.gameobjects.base.GameObjectBuildInterface;
import pl.evvinex.catintospace.gameobjects.base.GameObjectPreparator;
import pl.evvinex.catintospace.gameobjects.base.LocalizedGameObjectBuilder;
import pl.evvinex.catintospace.gameobjects.platformsInterfaces.StaticPlatform;
import pl.evvinex.catintospace.gameobjects.platformsInterfaces.StaticPlatformPreparator;
import pl.evvinex.catintospace.menu.uielements.BankFrame;
import pl.evvinex.catintospace.menu.uielements.FishWindow;
import pl.evvinex.catintospace.menu.uielements.NotEnoughFishDialog;
import pl.evvinex.catintospace.stages.StagesControllers.GameListener;

/**
 * Kontroler zwykłej rozgrywki
 */
public class NormalGameController implements CatStageControllerInterface, GameControllerWithPowerupsInterface, GameController{

    //Lista przygotowywaczy platform MAGICZYNYCH (z losowo znajdującym się bonusem)
    ArrayList<GameObjectPreparator> platformWithBonusPreparators = new ArrayList<>();
    //Lista przygotowywaczy platform (zwykłych, bez powerupa).
    ArrayList<GameObjectPreparator> platformPreparators = new ArrayList<>();
    //Lista obiektów oczekujących, aż kamera i ostatnia platforma dojdą do ich wysokości.
    ArrayList<GameObjectAwaited> platformObjectsToBeBuildLater = new ArrayList<>();
    //Lista obiektów, które zbudujemy gdy tylko zrobimy więcej miejsca
    ArrayList<GameObjectAwaited> platformObjectsToBeBuild = new ArrayList<>();
    //Historia wszystkich obiektów do zbudowanie
    ArrayList<GameObjectAwaited> platformObjectsToBeBuildHistory = new ArrayList<>();
    //Obiekty przeznaczone do odpalenia później.
    private ArrayList<GameObjectAwaited> objectsToUnleashLater = new ArrayList<>();
    private Bounds lastCameraBounds;
    //Nasze linia śmierci
    private DeadLine deadLine = new DeadLine();
    //Ostatnie Platforma
    protected StaticPlatform lastPlatform;
    //Muzyka na nasz poziom
    private Music music;
    //Maksymalna wysokość planszy do przejście
    float maxY;
    //Stan gry: 0 - trwa, 1 - zakończona
    int stan = 0;
    //Listener dostarczający zasoby i obiekty poziomu
    private NormalGameControllerListener listener;
    //Podgląd widoku
    private CatStageViewInterface viewInstance;
    //Finalna platforma jako awaited
    private GameObjectAwaited finalGameObjectAwaited;
    //Czy mamy dodawać nowe obiekty.
    boolean addNewObjects = true;

    /**
     * Powiadomył o tym, że nasz ekran został zbudowany w ramce.
     * Ustawia wysokość linii śmierci i rozpoczyna ładowanie zasobów.
     * @param manager - asset manager
     * @param csvi - widok gry
     * @param bounds - max zakres naszego widoku
     */
    @Override
    public void onGameViewCreated(AssetManager manager, CatStageViewInterface csvi, Bounds bounds) {
        // The death line's distance below the camera equals the full view height given here.
        deadLine.setDeadLineHeight(bounds.getHeight());
        listener.startLoading(csvi, manager);
    }

    /**
     * Metoda dodaje do listy obiektów oczekujących nowy obiekt z fabryki (GameObjectBuildInterface).
     * @param gobi - fabryka
     * @param minFactor - minimalny współczynnik jakie względnej wysokości naszej mapy
     * @param maxFactor - maksymalny współczynnik jakie względnej wysokości naszej mapy
     */
    public void addAwaitedPlatform2(GameObjectBuildInterface gobi, float minFactor, float maxFactor){
        // The factors are fractions of maxY, the final platform's height. For example, with
        // factors 0.2 and 0.4, maxY 100 and a random value of 0.5, positionY = 0.3 * 100 = 30.
        float positionY = (minFactor + (float) (Math.random() * (maxFactor - minFactor))) * maxY;
        // Nothing is placed below 3, the height of the first platform built on load and on reset.
        if(positionY < 3){
            positionY = 3;
        }
        GameObjectAwaited goa = new GameObjectAwaited( positionY, 0, gobi );
        platformObjectsToBeBuildLater.add( goa);
    }

    /**
     * Metoda dodaje obiekt do listy oczekujących, zależnie od jego typu rozmieszczenia.
     * @param obj - obiekt, który chcemy zbudować.
     */
    public void addAwaitedObject(LocalizedGameObjectBuilder obj) {
        // The same fraction-of-maxY placement as addAwaitedPlatform2. maxY must already be set, so
        // this runs after the final platform is read.
        float positionY = (obj.minY + (float) (Math.random() * (obj.maxY - obj.minY))) * maxY;
        if(positionY < 3){
            positionY = 3;
        }
        GameObjectAwaited goa = new GameObjectAwaited(positionY, obj.x, obj.obj);
        System.err.println("DODAJEM " + positionY + " " + obj.obj.getPlacementType());
        // Type 0 waits for platform generation and room above the top platform. Type 1 is
        // unleashed on camera height alone. Any other type is not stored.
        if( obj.obj.getPlacementType() == 0){
            platformObjectsToBeBuildLater.add( goa );
        } else if( obj.obj.getPlacementType() == 1){
            objectsToUnleashLater.add(goa);
        }
    }
    /**
     * Ta metoda jest odpalana za każdym razem gdy nastąpiła zmiana w kamerze.
     * Określa co mamy zrobić.
     * @param cameraBounds zakres kamery
     */
    @Override
    public void onCameraBoundsChanged(Bounds cameraBounds) {
        float lastY = deadLine.getY();
        // The death line trails one deadHeight below the camera bottom, but once it is active it
        // may only rise. Moving the camera back down restores the previous, higher Y.
        deadLine.y =  cameraBounds.getY() - deadLine.deadHeight ;
        if(deadLine.isActive() && lastY > deadLine.getY() ){
            deadLine.y = lastY;
        }
        // The first call only places the line. Every later call then enforces the never-lower rule
        // above.
        deadLine.setActive(true);
        this.lastCameraBounds = cameraBounds;
        ArrayList <GameObject> list = viewInstance.getGameObjectArray();
        ArrayList <GameObject> toDelete ;

        if(addNewObjects) {
            // Removing at i and then doing i-- keeps the next element from being skipped after the
            // list shifts left.
            for (int i = 0; i < objectsToUnleashLater.size(); i++) {           //Jeżeli jest odpowiednie miejsce, aby wypuścić obiekty - zrób to.
                // Unleashed objects are built as soon as their Y drops below the camera's top
                // edge, whether or not any platform exists near them.
                if (objectsToUnleashLater.get(i).getY() < cameraBounds.getY() + cameraBounds.getHeight()) {
                    objectsToUnleashLater.get(i).build(objectsToUnleashLater.get(i).getY());
                    objectsToUnleashLater.remove(i);
                    i--;
                }
            }
            float newestY = 0;
            StaticPlatform newest = null;
            boolean doit = true;
            //Sprawdź która platforma jest najwyższa i zapisz jej pozycję Y
            for(int i=0; i<list.size(); i++){
                GameObject goi = list.get(i);

                if(goi instanceof StaticPlatform) {
                    StaticPlatform sp = (StaticPlatform) goi;
                    Bounds b = sp.getInitialBounds();
                    if (b.getY() + b.getHeight() > cameraBounds.getY() + cameraBounds.getHeight()) {
                        doit = false;
                        break;
                    }
                    // At the end of the scan, newestY is the top of the highest platform still
                    // inside the view. It stays 0 if no StaticPlatform is in the list.
                    newest = sp;
                    newestY = b.getY() + b.getHeight();
                }
            }
            //Jeżeli istnieje miejsce, by przenieśc przedmioty "oczekujące" ze sprawdzonej listy, to zrób to.
            for(int i=0; i<platformObjectsToBeBuildLater.size(); i++){
                // An awaited object is queued only when it is below the camera top and below the
                // highest platform. This way it is placed above existing platforms rather than
                // among them.
                if( platformObjectsToBeBuildLater.get(i).getY() <  cameraBounds.getY() + cameraBounds.getHeight() &&
                        platformObjectsToBeBuildLater.get(i).getY() < newestY
                        ){
                    platformObjectsToBeBuild.add(platformObjectsToBeBuildLater.get(i));
                    // The history list keeps every object that was queued and is cleared only on
                    // reset.
                    platformObjectsToBeBuildHistory.add(platformObjectsToBeBuildLater.get(i));
                    platformObjectsToBeBuildLater.remove(i);
                    i--;
                }
            }



            if(doit) {
                boolean doit2 = true;

                /*
                Dopóki istnieje jeszcze miejsce na stole, istnieje jeszcze cos do dobudowania, to buduj.
                 */
                while (doit2) {
                    // pos is the random gap above the current top platform. For example, with min
                    // 1, max 3 and a random value of 0.5, pos = 1 + 0.5 * 2 = 2.
                    float pos = newest.getMinDistanceAfter() + (float) Math.random()
                            * (newest.getMaxDistanceAfter() - newest.getMinDistanceAfter());
                    //Jeżeli nie ma już nic na liście obiektów "Co mamy dobudowac"
                    if (platformObjectsToBeBuild.size() == 0) {
                        //Losuj przygotowywacza ważonego szansami; gdy szanse się wyczerpią, zresetuj je
                        int sum = 0;
                        for (int i = 0; i < platformPreparators.size(); i++) {
                            sum += ((StaticPlatformPreparator) platformPreparators.get(i)).getChance();
                        }
                        // Once every chance has been used up, all of them are restored, so the
                        // cycle repeats. nextInt needs a positive sum here.
                        if (sum <= 0) {
                            sum = 0;
                            for (int i = 0; i < platformPreparators.size(); i++) {
                                ((StaticPlatformPreparator) platformPreparators.get(i)).resetChance();
                                sum += ((StaticPlatformPreparator) platformPreparators.get(i)).getChance();
                            }
                        }

                        int result = Resources.instance().getRandom().nextInt(sum);
                        sum = 0;
                        for (int i = 0; i < platformPreparators.size(); i++) {
                            sum += ((StaticPlatformPreparator) platformPreparators.get(i)).getChance();
                            if (sum > result) {
                                ((StaticPlatformPreparator) platformPreparators.get(i)).decrementChance();
                                GameObjectPreparator gop = platformPreparators.get(i);
                                // The new platform is placed pos above the top of the current
                                // highest platform.
                                gop.build(gop.getRandomX(), newestY + pos).addToGame(viewInstance.getObjectControllerInterface());
                                break;
                            }
                        }

                    } else {
                        // W przeciwnym wypadku zbuduj pierwszy oczekujący obiekt z listy
                        platformObjectsToBeBuild.get(0).build(newestY + pos);
                        platformObjectsToBeBuild.remove(0);
                    }
                    // This rescans all objects for the highest platform top, so the next gap is
                    // measured from whatever was just added.
                    newestY = 0;
                    //sprawdz najwyższa nowo dodaną platformę i ustaw ostatnie wartości
                    for (GameObject goi : viewInstance.getObjectControllerInterface().getGameObjectArray()) {
                        if (goi instanceof StaticPlatform) {
                            StaticPlatform sp = (StaticPlatform) goi;
                            Bounds b = sp.getInitialBounds();
                            float my = b.getY() + b.getHeight();
                            if (my > newestY) {
                                newest = sp;
                                newestY = my;
                            }
                        }
                    }
                    // Generation stops only after some platform top lies above the camera's upper
                    // edge. The visible area is therefore always filled.
                    if (newestY > cameraBounds.getY() + cameraBounds.getHeight()) {
                        doit2 = false;
                    }
                }
            }

        }

        toDelete = new ArrayList<>();

        //Oznaczamy te usuwane, następnie juz zaraz je usuna. Tzn. dajemy "info" o tym, by je usunąc
        // i usuwaja się same.
        for(int i=0; i<list.size(); i++){
            Bounds bound_i = list.get(i).getBounds();
            // Only objects lying entirely below the death line are marked. Objects that straddle
            // it are kept.
            if(bound_i.getY() + bound_i.getHeight() < deadLine.getY() ){
                toDelete.add(list.get(i));
            }
        }
        for(GameObject go : toDelete){
            // Objects are flagged rather than removed here, because list is the view's live array
            // and the objects remove themselves later.
            go.getInfo().setToDelete(true);
        }
    }

    /**
     * Metoda jest wykonywana co klatkę. Sprawdza m.in. czy gracz jest w obrębie liniii śmierci.
     * Jeżeli tak, to jest koniec gry.
     * @param renderer renderer :)
     */
    @Override
    public void onRender(Renderer renderer) {

        renderer.beginShapeRenderer(ShapeRenderer.ShapeType.Line);
        renderer.renderer.setColor(Color.ORANGE);
        if(lastCameraBounds != null) {
            renderer.renderer.setColor(Color.GREEN);
        }

        ArrayList <GameObject> list = viewInstance.getGameObjectArray();
        // stan == 0 ensures the finish event fires only once per run.
        if(deadLine.isActive() && stan == 0) {
            // The check is against the cat's physics circle centre, not the top of its bounds.
            if (   viewInstance.getCat().getPhysicCircle().pos.y < deadLine.getY()   ) {
                // The one-time rescue looks for a platform whose top is more than 8 radii (4
                // diameters) above the cat. It moves the cat onto that platform's centre, one
                // diameter above its top, and consumes the modifier. If no platform qualifies,
                // nothing happens this frame and the check repeats.
                if(viewInstance.getModifiers().rescueOnDeath.get()){
                    for(int i=0; i<list.size(); i++){
                        GameObject go = list.get(i);
                        if(go instanceof StaticPlatform){
                            Bounds dx = go.getBounds();
                            if(dx.getY() + dx.getHeight() > viewInstance.getCat().getPhysicCircle().pos.y +viewInstance.getCat().getPhysicCircle().radious * 2 * 4){
                                viewInstance.getModifiers().rescueOnDeath.set(false);
                                viewInstance.getCat().getPhysicCircle().pos.x = dx.getX() + dx.getWidth() * 0.5f;
                                viewInstance.getCat().getPhysicCircle().pos.y = dx.getY() + dx.getHeight() * 1 + viewInstance.getCat().getPhysicCircle().radious * 2;
                                break;
                            }
                        }
                    }
                }else{
                    // A result of 0 here means the cat fell. The pause menu reports -1 instead.
                    onGameFinished.fire(0);
                    stan = 1;
                }
            }
        }
        for(int i=0; i<list.size(); i++){
        }

        for(int i=0; i<platformObjectsToBeBuildHistory.size(); i++){
        }

    }

    /**
     * Meetoda jest exakuowana, gdy zasoby naszego poziomu gry są załadowane i dostępne.
     * @param manager asset Manager
     * @param viewInstance widok magicznego levela
     * @param initialBounds ustawienia kamery
     */
    @Override
    public void onGameViewLoaded(AssetManager manager, CatStageViewInterface viewInstance, Bounds initialBounds) {
        // viewInstance must be assigned before preparators build anything, because building adds
        // objects through it.
        listener.stopLoading(manager);
        viewInstance.setBackground(listener.getStageBackground());
        music = listener.getMusic();
        music.setLooping(true);
        Resources.instance().getMain().soundManager.playMusic(music, SoundCategory.MUSIC);

        this.viewInstance = viewInstance;

        listener.addPlatformPreparators();

        // The loop runs once and builds one random platform at height 3, which gives generation a
        // starting top.
        for(int i=1; i<=1; i++){
            GameObjectPreparator gop = platformPreparators.get(Resources.instance().getRandom().nextInt(platformPreparators.size()));
            gop.build(gop.getRandomX(),i * 3).addToGame( this.viewInstance.getObjectControllerInterface());
        }
        listener.loadPowerups(viewInstance);
        // maxY has to be read before addAwaitedObjectsToGame, since addAwaitedObject scales
        // positions by it.
        finalGameObjectAwaited = listener.getFinalPlatformGameObjectAwaited();
        maxY = finalGameObjectAwaited.getY();
        // The final platform travels through the same awaited queue as other objects, so it
        // appears only when generation reaches its height.
        platformObjectsToBeBuildLater.add(finalGameObjectAwaited);
        //C Co mamy dodawać do gry.

        listener.addAwaitedObjectsToGame();

        // This runs one camera update immediately, so the death line and the first screen of
        // platforms exist before the first frame.
        onCameraBoundsChanged(initialBounds);
    }

    /**
     * Metoda jest exakuowana, gdy nasz widok gry jest wyczyszczony (reset)
     * @param view widok magicznego levela
     * @param bounds ustawienia kamery
     */
    @Override
    public void onGameViewResetted(CatStageView view, Bounds bounds) {
        // Reset mirrors the loading order. Queues are cleared first, then maxY and the final
        // platform are re-read, then preparators are rebuilt before any platform is built from
        // them.
        listener.reset();
        lastCameraBounds = null;
        deadLine.reset();
        platformObjectsToBeBuildLater.clear();
        platformObjectsToBeBuild.clear();
        platformObjectsToBeBuildHistory.clear();
        objectsToUnleashLater.clear();

        addNewObjects = true;

        lastPlatform = null;

        stan = 0;
        finalGameObjectAwaited = listener.getFinalPlatformGameObjectAwaited();
        maxY = finalGameObjectAwaited.getY();
        platformObjectsToBeBuildLater.add(finalGameObjectAwaited);
        //C Co mamy dodawać do gry.
        platformPreparators.clear();
        listener.addPlatformPreparators();
        listener.addAwaitedObjectsToGame();

        for(int i=1; i<=1; i++){
           GameObjectPreparator gop = platformPreparators.get(Resources.instance().getRandom().nextInt(platformPreparators.size()));
           gop.build(gop.getRandomX(),i * 3).addToGame( this.viewInstance.getObjectControllerInterface());
		}

        onCameraBoundsChanged(bounds);
    }

    /**
     * Metoda zwraca nam widok gry
     * @return widok gry
     */
    @Override
    public CatStageViewInterface getGameView() {
        return viewInstance;
    }

    /**
     * Metoda wykorzystywana do uwalniania zasobów zarówno w tej klasie, jak i kontrolowanych obiektach
     */
    @Override
    public void dispose() {
        // Music is stopped before it is disposed.
        Resources.instance().getMain().soundManager.stopMusic(music);
        music.dispose();
        listener.dispose();
    }

    /**
     * Ustalamy Listener, który powiadomi nas gdy gra się zakończy
     * @param onGameFinished listener
     */
    @Override
    public void setOnGameFinished(GameListener onGameFinished) {
        this.onGameFinished = onGameFinished;
    }

    /**
     * Powiadom listenera, że gra się zakończyła. Argument określa jej wynik
     * @param result wynik gry.
     */
    @Override
    public void onGameFinished(int result) {
        onGameFinished.fire(result);
    }

    /**
     * Zmiana slinstera
     * @param listener listener ma magicznego lewela
     */
    @Override
    public void setListener(NormalGameControllerListener listener) {
        this.listener = listener;
    }

    /**
     * Lista przygotowywaczy magicznych platform
     * @return lista przygotowywaczy magicznych platform
     */
    @Override
    public ArrayList<GameObjectPreparator> getPlatformWithBonusPreparators() {
        return platformWithBonusPreparators;
    }

    /**
     * Getter ostatniej platformy
     * @return ostatnia platforma
     */
    @Override
    public StaticPlatform getLastPlatform() {
        return lastPlatform;
    }

    /**
     * Metoda zwraca nam najwyższy punkt magicznej mapy
     * @return maksymalna wartość magicznej mapy
     */
    @Override
    public float getMaxY() {
        return maxY;
    }

    /**
     * Lista obiektów oczekujących na zbudowanie za moment jak przejdzie się dalej
     * @return lista obiektów
     */
    @Override
    public ArrayList<GameObjectAwaited> getPlatformObjectsToBeBuildLater() {
        return platformObjectsToBeBuildLater;
    }

    /**
     * Metoda zwraca nam linię śmierci
     * @return linia śmierci
     */
    @Override
    public DeadLine getDeadLine() {
        return deadLine;
    }

    /**
     * Metoda tworzy nowy layer pauzy z nakładką i wyświetla go nam:)
     */
    @Override
    public void showPauseLayer() {
        if(viewInstance!=null) {

            viewInstance.setPause(true);
            final Layer l = new Layer(Resources.instance().getUI(), false);
            l.setShowingAnimation(new BasicAnimationFade());
            l.setHideAnimation(new BasicAnimationBackFade());
            l.setMask(true,0.5f);
            // The dialog image is scaled to its region's aspect ratio with the height stretched by
            // 1.2.
            float ratio = Resources.instance().getMainData().DIALOG.getRegionWidth() / (Resources.instance().getMainData().DIALOG.getRegionHeight() * 1.2f);
            Space s = new Space(0.050000012f, 0.19999999f, 0.9f, 0.6f, ratio);
            Image image = new Image(s,Resources.instance().getMainData().DIALOG);
            l.add(image);
            Space[] space = new Space(s).crop(0.1f,0.1f).splitVertical(true, new float[]{0.2f} );
            TextureRegion buttonBg = Resources.instance().getMainData().BUTTON_MEDIUM;
            space[1].cropHeight(0.06f);
            Space[] spaceButtons = space[1].splitVertical(true, new float[]{0.333f, 0.666f});
            for(Space sx : spaceButtons){
                sx.crop(0.1f);
            }

            // These textures belong to this layer alone and are freed in the remove event below.
            final Texture optionsTex = new Texture("game/shared/seperate_textures/button_options.png");

            final Texture bankTexture = new Texture("game/shared/seperate_textures/bank_frame.png");
            final Texture fishTexture = new Texture("game/shared/seperate_textures/fish_frame.png");

            TextureRegion fishRegion = new TextureRegion(fishTexture);
            FishWindow fishWindow = new FishWindow(new Space(
                    Space.createSpaceInsideAnother(s, 0.5f, 0.95f, 0.49f, 0.2f),
                    fishRegion, SpacePosition.RIGHT)
                    , fishRegion);

            TextureRegion coinRegion = new TextureRegion(bankTexture);
            BankFrame moneyWindow = new BankFrame(new Space(
                    Space.createSpaceInsideAnother(s, 0.0f, 0.95f, 0.4f, 0.2f),
                    coinRegion, SpacePosition.LEFT)
                    , coinRegion);

            l.add(fishWindow, moneyWindow);

            SmartTextButton resume = new SmartTextButton(new Space(spaceButtons[0], buttonBg),
                    buttonBg,
                    Resources.instance().getMainData().BUTTON_FONT,
                    "Resume",
                    0.1f, 0.3f, false, Color.BLACK);


            l.add(resume);

            SmartTextButton restart = new SmartTextButton(new Space(spaceButtons[1], buttonBg),
                    buttonBg,
                    Resources.instance().getMainData().BUTTON_FONT,
                    "Restart",
                    0.1f, 0.3f, false, Color.BLACK);
            l.add(restart);

            SmartTextButton mainMenu = new SmartTextButton(new Space(spaceButtons[2], buttonBg),
                    buttonBg,
                    Resources.instance().getMainData().BUTTON_FONT,
                    "Main Menu",
                    0.1f, 0.3f, false, Color.BLACK);

            l.add(mainMenu);
            l.add(new SmartTextField(space[0],Resources.instance().getMainData().BUTTON_FONT, "Pause", false, Color.WHITE));

            Button optionsButton = new Button(new Space(0.85f,0.0f,0.15f,0.1f,optionsTex).crop(0.1f),optionsTex);
            optionsButton.setOnClickListener(new OnClickListener() {
                @Override
                public void fire() {
                    Resources.instance().getMain().showOptionsDialog();

                }
            });

            l.add(optionsButton);

            mainMenu.setOnClickListener(new OnClickListener() {
                @Override
                public void fire() {
                    Resources.instance().getMain().soundManager.resetSounds();
                    // A result of -1 signals leaving to the main menu rather than a lost game.
                    onGameFinished( -1 );
                    l.close();

                }
            });


            resume.setOnClickListener(new OnClickListener() {
                @Override
                public void fire() {
                    l.close();

                }
            });

            restart.setOnClickListener(new OnClickListener() {
                @Override
                public void fire() {
                    // A restart costs one fish. Without fish, a dialog is shown and the game stays
                    // paused.
                    if(Resources.instance().getMain().profileSave.fish.getFishCount() > 0){
                        Resources.instance().getMain().profileSave.fish.decrementFish();

                        viewInstance.reset();
                        viewInstance.setPause(false);
                        l.close();
                    }else{
                        new NotEnoughFishDialog().show();
                    }

                }
            });

            // This runs however the layer is removed, including by the back key. It frees the
            // layer's textures and unpauses the game.
            l.setOnRemoveFromUIEvent(new OnRenderEvent() {
                @Override
                public void fire() {
                    bankTexture.dispose();
                    fishTexture.dispose();
                    optionsTex.dispose();
                    viewInstance.setPause(false);
                }
            });


            l.setOnKeybackClose(true);

            Resources.instance().getUI().addAndShowLayer(l);
        }
    }

    /**
     * Listener powiadamiający o tym, że rozgrywka się skończyła
     */
    GameListener onGameFinished;

    /**
     * Metoda ustawia czy mamy dodawać nowe obiekty, czy nie.
     * @param addNewObjects boolean, czy mamy dodawać nowe
     */
    @Override
    public void setAddNewObjects(boolean addNewObjects) {
        this.addNewObjects = addNewObjects;
    }

    @Override
    public ArrayList<GameObjectPreparator> getPlatformPreparators() {
        return platformPreparators;
    }

    @Override
    public GameListener getOnGameFinished() {
        return onGameFinished;
    }

    @Override
    public void setLastPlatform(StaticPlatform lastPlatform) {
        this.lastPlatform = lastPlatform;
    }

    @Override
    public GameBuilderHelper createHelper(CatStageViewInterface catStageView) {
        return new NormalGameBuilderHelper(this, catStageView);
    }

    @Override
    public int getGameModeID() {
        // This controller identifies itself as game mode 1.
        return 1;
    }
}
