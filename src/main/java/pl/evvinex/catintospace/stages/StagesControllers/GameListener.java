/*
 * Single-method callback that receives one integer message on each fire call.
 */
package pl.evvinex.catintospace.stages.StagesControllers;

public interface GameListener {

    void fire(int message);

}
