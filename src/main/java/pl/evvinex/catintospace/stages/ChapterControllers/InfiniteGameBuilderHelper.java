/*
 * Gathers spawn definitions for an infinite game and passes them to an InfiniteGameController in
 * one step. finishAddingObjectsToGame forwards whatever the two public lists hold when it is
 * called. Each random builder goes through addRandomObject, and each localized builder is wrapped
 * as a GameObjectAwaited. The arrays of platform preparators are only stored here. reset empties
 * both lists so the helper can be filled again.
 */
package pl.evvinex.catintospace.stages.ChapterControllers;

import java.util.ArrayList;

import pl.evvinex.catintospace.Resources;
import pl.evvinex.catintospace.catstage.CatStageViewInterface;
import pl.evvinex.catintospace.gameobjects.base.GameObjectAwaited;
import pl.evvinex.catintospace.gameobjects.base.LocalizedGameObjectBuilder;
import pl.evvinex.catintospace.gameobjects.base.RandomizedGameObjectBuilder;
import pl.evvinex.catintospace.gameobjects.platformsInterfaces.StaticPlatformPreparator;

public class InfiniteGameBuilderHelper implements GameBuilderHelper {

    private CatStageViewInterface viewInstance;
    public InfiniteGameController ngc;
    public ArrayList<RandomizedGameObjectBuilder> randomSpawningObjects;
    public ArrayList<LocalizedGameObjectBuilder> objects;

    public StaticPlatformPreparator[] staticStraightPlatformPreparatos;
    public StaticPlatformPreparator[] staticDiagonalPlatformPreparatos;

    public InfiniteGameBuilderHelper(InfiniteGameController ngc, CatStageViewInterface viewInstance){
        this.viewInstance = viewInstance;
        this.ngc = ngc;
        randomSpawningObjects = new ArrayList<>();
        objects = new ArrayList<>();
    }



    @Override
    public void finishAddingObjectsToGame(){

        Resources.instance().getMain().profileSave.upgrades.upgradeLessEnemies.getActiveLevel();
        Resources.instance().getMain().profileSave.upgrades.upgradeMorePowerups.getActiveLevel();
        Resources.instance().getMain().profileSave.upgrades.upgradeMorePointsPets.getActiveLevel();

        // Builders are forwarded in list order and are not removed, so a second call forwards them
        // again unless reset runs in between.
        for (RandomizedGameObjectBuilder builder : randomSpawningObjects) {
            ngc.addRandomObject(builder);
        }

        // Each localized builder becomes an awaited object whose constructor arguments are its
        // minY, x and obj fields, in that order.
        for (LocalizedGameObjectBuilder builder : objects)
            ngc.addAwaitedObject(new GameObjectAwaited(builder.minY, builder.x, builder.obj));

    }

    @Override
    public void setStaticStraightPlatforms(StaticPlatformPreparator ... staticStraightPlatformPreparatos ){
        // Keeps the varargs array itself; a call with no arguments stores an empty array, not
        // null.
        this.staticStraightPlatformPreparatos = staticStraightPlatformPreparatos;
    }

    @Override
    public void setStaticDiagonalPlatforms(boolean correctDistance, StaticPlatformPreparator ... staticDiagonalPlatformPreparatos){
        this.staticDiagonalPlatformPreparatos = staticDiagonalPlatformPreparatos;
    }

    public CatStageViewInterface getViewInstance(){
        return viewInstance;
    }

    /**
     * Only the localized objects are cleared; random builders stay queued.
     */
    public void resetAwaitedObjects(){
        objects.clear();
    }

    @Override
    public void reset(){
        // Unlike resetAwaitedObjects, this also drops the queued random builders.
        randomSpawningObjects.clear();
        objects.clear();
    }
}
