/*
 * An animated mob collected for points. Each active update re-centres a physics circle on the
 * sprite. On overlap with the cat's circle, it plays a sound, adds the configured points to the
 * stage and calls setPoof. setPoof sets the delete flag, switches to state 2, shortens the frame
 * time and spawns a poof animation. Only state 1 drives animation and the horizontal patrol
 * between x 0 and 10. Frame time, speed and points come from the constructor, as passed in by
 * ChapterMobPreparator.
 */
package pl.evvinex.catintospace.gameobjects.mobs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import pl.evvinex.UIEngine.Renderer;
import pl.evvinex.catintospace.catstage.CatStageViewObjectInterface;
import pl.evvinex.catintospace.gameobjects.base.Bounds;
import pl.evvinex.catintospace.gameobjects.base.GameObject;
import pl.evvinex.catintospace.gameobjects.base.GameObjectInfo;
import pl.evvinex.catintospace.gameobjects.base.ManipulateChildrenGameObjectsInterface;
import pl.evvinex.catintospace.gameobjects.powerups.PoofAnimationObject;
import pl.evvinex.catintospace.physics.PCircle;

public class ChapterMob implements GameObject {
    private TextureRegion[]regions;
	/**
	 * Score added through csvoi.addPoints; since a hit moves the mob to state 2, this can happen
	 * at most once.
	 */
	private int points;
	float time;
    int direction = 1;
    float speed = 1;
    float frameTime = 0.5f;
    int actualFrame = 0;

    int stan = 1;  // 1 - aktywny (latający) 2 - poofing

    private Sprite sprite;
    private PCircle physicCircle;
    private Bounds bounds;
    private GameObjectInfo info;

    /**
     * frameTime is seconds per animation frame and speed is units per second.
     */
    public ChapterMob(Sprite sprite, TextureRegion[]regions, Bounds bounds, float frameTime, float speed, int points){
        this.speed = speed;
        this.frameTime = frameTime;
        this.frameTime = frameTime;
		this.points = points;
        this.regions = regions;
        this.sprite = sprite;

        sprite.setFlip(true,false);
        physicCircle = new PCircle(0,0,sprite.getWidth()*0.5f,0);
        this.bounds = bounds;
        info = new GameObjectInfo();
    }

    @Override
    public void draw(Renderer renderer) {
        if(stan == 1) {
            if (sprite != null)
                sprite.draw(renderer.batch);
        } else if(stan ==2) {
            sprite.draw(renderer.batch);
        }
    }

    /**
     * With stan at 2, update does nothing further, so only draw still acts on this object.
     */
    public void setPoof(CatStageViewObjectInterface csvoi){
        info.setToDelete(true);
        stan = 2;
        time = 0;
        frameTime = 0.1f;
        // The poof appears at the circle centre set in the latest update.
        csvoi.addGameObject(new PoofAnimationObject(physicCircle.pos.x, physicCircle.pos.y, 2, csvoi.getSharedData().poofAtlas));
    }

    @Override
    public void addToGame(CatStageViewObjectInterface csvoi) {
        csvoi.addGameObject(this);
    }

    @Override
    public Bounds getBounds() {
        return bounds;
    }

    @Override
    public void update(CatStageViewObjectInterface csvoi) {
        if(stan ==1) {
            PCircle catCircle = csvoi.getCat().getPhysicCircle();

            // aktualizacja pozycji kola
            physicCircle.pos.set(sprite.getX() + sprite.getWidth() * 0.5f, sprite.getY() + sprite.getHeight() * 0.5f);
            if (physicCircle.distanceTo(catCircle) < physicCircle.radious + catCircle.radious) {
                csvoi.getSoundManager().playMeow(6);
                csvoi.addPoints(points);
                // stan becomes 2, but the rest of this block still runs in the current frame;
                // later updates skip it.
                setPoof(csvoi);
                // usuwanie obiektu
            }
            System.out.println(sprite.getX());

            time += Gdx.graphics.getDeltaTime();

            // With four regions and frameTime 0.25, time 0.6 gives frame 2, and frame 4 wraps back
            // to 0.
            int frame = (int)(time/frameTime);

            if(actualFrame != frame) {
                actualFrame = frame;
                if (frame >= regions.length) {
                    actualFrame = 0;
                    time = 0;
                }


                // setRegion drops the flip, so the horizontal flip is saved and restored around
                // it.
                boolean flipX = sprite.isFlipX();
                sprite.setRegion(regions[actualFrame]);
                sprite.setFlip(flipX,false);
            }

            // Moves speed units per second in the current direction.
            sprite.setX((sprite.getX() + direction*speed*Gdx.graphics.getDeltaTime()));
            if(sprite.getX() < 0) {
                direction = 1;
                sprite.setFlip(true,false);
            }


            // Once the right edge passes 10, the mob turns left and unflips; for example, with
            // width 3 this happens past x 7.
            if(sprite.getX() + sprite.getWidth() > 10) {
                direction = -1;
                sprite.setFlip(false,false);
            }
        }
    }


    @Override
    public GameObjectInfo getInfo() {
        return info;
    }
    @Override
    public void manipulateChildrenGameObjects(ManipulateChildrenGameObjectsInterface manipulateChildrenGameObjectsInterface) {}

    /**
     * Removes this instance from the stage's list; the delete flag is left as it is.
     */
    @Override
    public void removeFromGame(CatStageViewObjectInterface csvoi) {
        csvoi.getGameObjectArray().remove(this);
    }
}
