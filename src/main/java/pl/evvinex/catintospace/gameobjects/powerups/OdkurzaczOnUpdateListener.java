/*
 * Lets a caller compute Odkurzacz's per-update platform pull from its start height, the cat's
 * height and the stage.
 */
package pl.evvinex.catintospace.gameobjects.powerups;

import pl.evvinex.catintospace.catstage.CatStageViewObjectInterface;

public interface OdkurzaczOnUpdateListener {
    float getFallingSpeed(float firstY, float actualCatY, CatStageViewObjectInterface csvoi);
}
