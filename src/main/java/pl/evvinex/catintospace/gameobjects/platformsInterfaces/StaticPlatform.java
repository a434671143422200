/*
 * A platform game object made of a sprite, a physics line and bounds. Movement requested through
 * move is summed and then applied to the line, sprite, bounds and initial bounds together in the
 * next update, where an optional smoothstep bobbing is also added. When fading is enabled,
 * addToGame hooks the line's hit listener, so the first landing starts a timeout that lowers the
 * sprite alpha and then marks the object for deletion. A listener set with
 * setOnPowerupPositionChange is told each pending offset and fade level, and any child objects in
 * its list are drawn and updated along with the platform.
 */
package pl.evvinex.catintospace.gameobjects.platformsInterfaces;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.ArrayList;

import pl.evvinex.Engine.TimeoutHandler.TimeoutEvent;
import pl.evvinex.Engine.TimeoutHandler.TimeoutEventProgress;
import pl.evvinex.Engine.TimeoutHandler.TimeoutReleaser;
import pl.evvinex.UIEngine.Renderer;
import pl.evvinex.catintospace.Resources;
import pl.evvinex.catintospace.catstage.CatStageViewObjectInterface;
import pl.evvinex.catintospace.gameobjects.base.Bounds;
import pl.evvinex.catintospace.gameobjects.base.GameObject;
import pl.evvinex.catintospace.gameobjects.base.GameObjectInfo;
import pl.evvinex.catintospace.gameobjects.base.ManipulateChildrenGameObjectsInterface;
import pl.evvinex.catintospace.physics.OnHitListener;
import pl.evvinex.catintospace.physics.PCircle;
import pl.evvinex.catintospace.physics.PLine;

public class StaticPlatform implements GameObject {
    private StaticPlatformPreparator parent;
    private Sprite sprite;
    private PLine line;
    private Bounds bounds;
    /**
     * Offsets requested through move since the last update; update applies them once and resets
     * them to zero.
     */
    private float moveXInNextUpdate;
    private float moveYInNextUpdate;
    private IPlatformChangedPowerup onPlatformChanged;
    private boolean fade;
    private float fadeTime;
    /**
     * Sprite alpha: 1 until a fade starts, then 1 minus the timeout progress.
     */
    float currentFade=1;
    /**
     * Set on the first hit so that later hits schedule no further fade timeouts.
     */
    private boolean hitedOnce;
    private float minDistanceAfter;
    private float maxDistanceAfter;
    public boolean floatActive=false;
    /**
     * Position within one bobbing cycle of floatFullTime seconds. floatDeviation is the vertical
     * offset already applied, so each update moves only by the difference.
     */
    private float floatTime=0;
    public float floatFullTime=2;
    public float floatDistance=2;
    private float floatDeviation=0;
    /**
     * Chosen at construction as -1 or 1 with equal odds.
     */
    private int speed;
    /**
     * Moves with requested offsets but has the bobbing offset cancelled out, so it tracks the
     * platform's resting position.
     */
    private Bounds initialBounds;

    GameObjectInfo info;
    private ArrayList<GameObject> gameobjects;

    public StaticPlatform(StaticPlatformPreparator parent, Sprite sprite, PLine line,Bounds bounds){
        // Random starting phase so that platforms built together do not bob in step.
        floatTime=(float)(Math.random()*(double)floatFullTime);
        speed=Resources.instance().getRandom().nextInt(2);
        if(speed==0){
            speed=-1;
        }
        this.sprite=sprite;
        this.parent=parent;
        this.line=line;
        this.bounds=bounds;

        initialBounds=this.bounds.copy();

        info = new GameObjectInfo();
    }

    @Override
    public void draw(Renderer renderer) {
        if(sprite!=null) sprite.draw(renderer.batch,currentFade);
        if(gameobjects!=null){
            for (GameObject g:gameobjects){
                g.draw(renderer);
            }
        }
    }

    @Override
    public Bounds getBounds() {
        return bounds;
    }

    @Override
    public void addToGame(final CatStageViewObjectInterface controller) {

        if(line!=null)controller.getWorldPhysic().add(line);
        controller.getGameObjectArray().add(this);

        if(fade){
            line.setOnHitListener(new OnHitListener() {
                @Override
                public void onHit(PCircle circle) {
                    // Only the first hit starts the fade. The timeout marks the object for
                    // deletion after fadeTime, and the progress callback reports the previous
                    // currentFade before lowering it to 1-progress.
                    if(!hitedOnce){
                        controller.getTimeoutHandler().add(new TimeoutReleaser(null,fadeTime, new TimeoutEvent() {
                            @Override
                            public void fire(){
                                info.setToDelete(true);
                            }

                        }, new TimeoutEventProgress() {
                            @Override
                            public void fire(float progress, float fullTime, float timePassed) {
                                if(onPlatformChanged !=null){
                                    onPlatformChanged.fadeChanged(currentFade);
                                }
                                currentFade=1-progress;
                            }
                        }));
                    }
                    hitedOnce=true;
                }
            });
        }

    }

    @Override
    public void removeFromGame(CatStageViewObjectInterface stage) {
        stage.getGameObjectArray().remove(this);
        stage.getWorldPhysic().remove(line);
    }

    @Override
    public void manipulateChildrenGameObjects(ManipulateChildrenGameObjectsInterface manipulator) {
        manipulator.manipulate(gameobjects);
    }

    @Override
    public GameObjectInfo getInfo() {
        return info;
    }
    @Override
    public void update(CatStageViewObjectInterface controller) {
        // up runs from 0 to 2 over one cycle; the first half rises via smoothstep(up) and the
        // second half falls via smoothstep(2-up). With floatFullTime 2 and floatDistance 2,
        // floatTime 0.5 gives up 0.5 and z 1, and floatTime 1.5 gives up 1.5 and again z 1.
        if(floatActive){
            floatTime+=Gdx.graphics.getDeltaTime();
            if(floatTime>floatFullTime){
                floatTime%=floatFullTime;
            }
            float up=floatTime/floatFullTime*2;
            float z;
            if(up<=1){
                z=smoothstep(up)*floatDistance;
            }else{
                z=smoothstep(1-(up-1))*floatDistance;
            }
            // Only the change since the last frame is queued. initialBounds takes the opposite
            // move here, so the queued move applied below cancels out on it.
            float m=z-floatDeviation;
            floatDeviation=z;
            move(0,m);
            initialBounds.move(0,-m);
        }
        // The listener gets the offset before it is applied.
        if(onPlatformChanged !=null){
            onPlatformChanged.moved(moveXInNextUpdate,moveYInNextUpdate);
        }
        line.setPoints(
                line.getPoint1().x+moveXInNextUpdate,
                line.getPoint1().y+moveYInNextUpdate,
                line.getPoint2().x+moveXInNextUpdate,
                line.getPoint2().y+moveYInNextUpdate);
        sprite.setX(sprite.getX()+moveXInNextUpdate);
        sprite.setY(sprite.getY()+moveYInNextUpdate);
        bounds.move(moveXInNextUpdate,moveYInNextUpdate);
        initialBounds.move(moveXInNextUpdate,moveYInNextUpdate);
        // Cleared so that each requested move is applied only once.
        moveXInNextUpdate=0;
        moveYInNextUpdate=0;
        if(gameobjects!=null){
            for (GameObject g:gameobjects){
                g.update(controller);
            }
        }
    }
    /**
     * Returns the single line whatever lineId is.
     */
    public PLine getPhysicLine(int lineId) {
        return line;
    }

    public StaticPlatformPreparator getPreparator(){
        return parent;
    }

    public void setFade(boolean x,float fadeTime){
        fade=x;
        this.fadeTime=fadeTime;
    }


    /**
     * Calls add up until the next update; e.g. move(1,0) twice gives a 2 unit shift then.
     */
    public void move(float x, float y){
        this.moveXInNextUpdate+=x;
        this.moveYInNextUpdate+=y;
    }

    public void setOnPowerupPositionChange(IPlatformChangedPowerup powerup){
        onPlatformChanged =powerup;
    }

    public float getMaxDistanceAfter(){
        return maxDistanceAfter;
    }
    public float getMinDistanceAfter(){
        return minDistanceAfter;
    }
    public void setMinMaxDistanceAfter(float min,float max){
        minDistanceAfter=min;
        maxDistanceAfter=max;
    }
    /**
     * Cubic easing 3v²-2v³ with flat ends, mapping 0 to 0, 0.5 to 0.5 and 1 to 1.
     */
    float smoothstep(float val){
        return val * val * (3 - 2 * val);
    }
    public Bounds getInitialBounds() {
        return initialBounds;
    }
    /**
     * Always 0 here, unlike the preparator's chance counter.
     */
    public int getChance(){
        return 0;
    }
}
