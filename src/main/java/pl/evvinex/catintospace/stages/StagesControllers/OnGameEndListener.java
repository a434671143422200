package pl.evvinex.catintospace.stages.StagesControllers;

import pl.evvinex.catintospace.catstage.CatStageControllerInterface;

/**
 * Can be added to CatStageControllerInterface as listener which fires when game end.
 * Tip: Use class EndGameListeners in StagesControllers package to get some useful listener
 * which can help you.
 */
public interface OnGameEndListener {

    /**
     * Fires when game end.
     * @param csci - the game controller, you can get game view, etc. here.
     */
    void fire(CatStageControllerInterface csci);

}
