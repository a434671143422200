/*
 * Declares drawing with the shared renderer state, plus a repositioning hook.
 */
package pl.evvinex.UIEngine;

public interface WidgetInterface {
    
    public void draw(Renderer renderer,float delta,Scissors scissors,CameraEffects cameraEffects);
    
    //POSITIONING
    public void positionUpdate();

}
