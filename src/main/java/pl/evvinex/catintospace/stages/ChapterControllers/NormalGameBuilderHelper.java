/*
 * Collects objects and powerup builders for a normal stage, then feeds them into the game
 * controller in one pass. Callers fill the public lists, call finishAddingObjectsToGame to queue
 * everything on the controller, and empty the lists with reset or resetAwaitedObjects before
 * reuse. The player's saved upgrade levels decide how many optional objects are dropped and how
 * many extra random powerups are queued. The queue order is must-have objects, then the optional
 * objects that survive, then good powerups, then pet powerups.
 */
package pl.evvinex.catintospace.stages.ChapterControllers;

import java.util.ArrayList;

import pl.evvinex.catintospace.Resources;
import pl.evvinex.catintospace.catstage.CatStageViewInterface;
import pl.evvinex.catintospace.gameobjects.base.GameObjectBuildInterface;
import pl.evvinex.catintospace.gameobjects.base.LocalizedGameObjectBuilder;
import pl.evvinex.catintospace.gameobjects.platformsInterfaces.StaticPlatformPreparator;

public class NormalGameBuilderHelper implements GameBuilderHelper {
    private CatStageViewInterface viewInstance;
    public NormalGameController ngc;
    public StaticPlatformPreparator[] staticStraightPlatformPreparatos;
    public StaticPlatformPreparator[] staticDiagonalPlatformPreparatos;
    public ArrayList<GameObjectBuildInterface> availableGoodPowerups, availableBadPowerups, availablePetsPowerups;
    public ArrayList<LocalizedGameObjectBuilder> mustHaveObjects, notMustHaveObjects;

    public NormalGameBuilderHelper(NormalGameController gc, CatStageViewInterface viewInstance) {
        this.viewInstance = viewInstance;
        this.ngc = gc;
        availableGoodPowerups = new ArrayList<GameObjectBuildInterface>();
        availableBadPowerups = new ArrayList<GameObjectBuildInterface>();
        availablePetsPowerups = new ArrayList<GameObjectBuildInterface>();
        mustHaveObjects = new ArrayList<LocalizedGameObjectBuilder>();
        notMustHaveObjects = new ArrayList<LocalizedGameObjectBuilder>();
    }

    @Override
    public void finishAddingObjectsToGame() {
        // Levels are read once per call. The local copy of the less-enemies level is used up as a
        // counter below, and the saved value is left unchanged.
        int lessEnemiesUpgrade = Resources.instance().getMain().profileSave.upgrades.upgradeLessEnemies.getActiveLevel();
        int morePowerupsUpgrade = Resources.instance().getMain().profileSave.upgrades.upgradeMorePowerups.getActiveLevel();
        int morePointsPetsUpgrade = Resources.instance().getMain().profileSave.upgrades.upgradeMorePointsPets.getActiveLevel();
        // Must-have objects are queued first, and no upgrade filters them.
        for (LocalizedGameObjectBuilder o : mustHaveObjects) {
            ngc.addAwaitedObject(o);
        }
        for (int i = 0; i < notMustHaveObjects.size(); i++) {
            // each level of the less-enemies upgrade drops one object of type 3
            if (notMustHaveObjects.get(i).obj.getObjectType() == 3) {
                // Example: with level 2 and three type-3 objects in the list, the first two found
                // are skipped and the third is queued. Objects of other types are always queued.
                if (lessEnemiesUpgrade > 0) {
                    lessEnemiesUpgrade--;
                    continue;
                }
            }
            ngc.addAwaitedObject(notMustHaveObjects.get(i));
        }
        // The emptiness check keeps nextInt from being called with zero, which would throw
        // IllegalArgumentException.
        if (availableGoodPowerups.size() > 0) {
            // One good powerup is picked at random for each upgrade level, so level 3 queues three
            // picks, and these may repeat the same builder.
            for (int i = 0; i < morePowerupsUpgrade; i++) {
                int size = availableGoodPowerups.size();
                ngc.addAwaitedObject(new LocalizedGameObjectBuilder(availableGoodPowerups.get(Resources.instance().getRandom().nextInt(size)), 0, 1));
            }
        }
        if (availablePetsPowerups.size() > 0) {
            // Uses the same scheme as the good powerups, drawing from the pet list once for each
            // level of the more-points-pets upgrade.
            for (int i = 0; i < morePointsPetsUpgrade; i++) {
                int size = availablePetsPowerups.size();
                ngc.addAwaitedObject(new LocalizedGameObjectBuilder(availablePetsPowerups.get(Resources.instance().getRandom().nextInt(size)), 0, 1));
            }
        }
    }

    @Override
    public void setStaticStraightPlatforms(StaticPlatformPreparator... staticPlatformPreparators) {
        this.staticStraightPlatformPreparatos = staticPlatformPreparators;
    }

    @Override
    public void setStaticDiagonalPlatforms(boolean two, StaticPlatformPreparator... staticPlatformPreparators) {
        this.staticDiagonalPlatformPreparatos = staticPlatformPreparators;
    }

    public CatStageViewInterface getViewInstance() {
        return viewInstance;
    }

    /**
     * Empties all five collected lists but keeps the platform preparators and the controller.
     */
    public void resetAwaitedObjects() {
        mustHaveObjects.clear();
        notMustHaveObjects.clear();
        availableGoodPowerups.clear();
        availablePetsPowerups.clear();
        availableBadPowerups.clear();
    }

    @Override
    public void reset() {
        mustHaveObjects.clear();
        notMustHaveObjects.clear();
        availableGoodPowerups.clear();
        availablePetsPowerups.clear();
        availableBadPowerups.clear();
    }
}
