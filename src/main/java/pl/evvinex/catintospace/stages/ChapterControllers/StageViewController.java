/*
 * Holds only the help layers queued when a stage starts.
 */
package pl.evvinex.catintospace.stages.ChapterControllers;

import pl.evvinex.catintospace.helps.StackableLayers;

public class StageViewController {
    public StackableLayers startHelpLayers;
}
