/*
 * An animated enemy that patrols horizontally and launches the cat on contact. Each active update
 * re-centres a physics circle on the sprite and tests it against the cat's circle. A hit plays a
 * sound, sets the cat's velocity to a random direction with a non-negative vertical part, spawns a
 * poof animation and sets the delete flag in GameObjectInfo. While active, the bee cycles texture
 * regions by elapsed time and bounces between x 0 and a right edge of 10, flipping the sprite to
 * face its direction. removeFromGame takes it out of the stage's object list.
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

public class Bee  implements GameObject {
    private TextureRegion[] regions;
    float time;
    /**
     * direction is +1 when moving right and -1 when moving left; it is multiplied by speed and the
     * frame delta.
     */
    int direction = 1;
    float speed = 1;
    float frameTime = 0.5f;
    int actualFrame = 0;

    int stan = 1;  // 1 - aktywny (latający) 2 - poofing

    private Sprite sprite;
    private PCircle physicCircle;
    private Bounds bounds;
    private GameObjectInfo info;

    public Bee(Sprite sprite, TextureRegion[] regions, Bounds bounds){
            this.regions = regions;
            this.sprite = sprite;

            // Starts flipped to match the initial rightward direction; update flips the sprite
            // again whenever it turns.
            sprite.setFlip(true,false);
            // The radius is half the sprite width; the centre is overwritten from the sprite
            // position on every active update before it is used.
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
            // The circles overlap when the distance between centres is less than the sum of the
            // radii.
            if (physicCircle.distanceTo(catCircle) < physicCircle.radious + catCircle.radious) {
                csvoi.getSoundManager().playMeow(10);
                // ang spans -pi/2 to pi/2, so sin gives a sideways factor from -1 to 1 and cos is
                // never negative, which keeps the vertical push at zero or above.
                double ang = (Math.random() * Math.PI) - Math.PI * 0.5f; // from -1 / 2 pi to 1 / 2 pi

                // odbicie kota w losowym kierunku, pionowo czterokrotnie mocniej
                double myReshSpeed = 10;
                // With speed 10, ang 0 gives velocity (0, 40), and ang near pi/2 gives roughly
                // (10, 0).
                catCircle.velocity.x = (float) (Math.sin(ang) * myReshSpeed);
                catCircle.velocity.y = (float) (Math.cos(ang) * myReshSpeed * 4);
                catCircle.velocity.calculateDistance();
                csvoi.addGameObject(new PoofAnimationObject(physicCircle.pos.x, physicCircle.pos.y, 2, csvoi.getSharedData().poofAtlas));
                // Only sets the flag; stan stays 1, so the animation and movement below still run
                // in this frame.
                info.setToDelete(true);
                // usuwanie obiektu
            }
        }

        if(stan == 1){
            if(sprite != null) {
                time += Gdx.graphics.getDeltaTime();

                // Frame index from elapsed time; for example, frameTime 0.5 and time 1.2 give
                // frame 2.
                int frame = (int)(time/frameTime);

                if(actualFrame != frame) {
                    actualFrame = frame;
                    // With 3 regions, frame 3 (reached at 1.5 s) restarts the loop at region 0 and
                    // resets time.
                    if (frame >= regions.length) {
                        actualFrame = 0;
                        time = 0;
                    }

                    // setRegion copies the region's texture coordinates, which drops any flip, so
                    // the current horizontal flip is saved and then restored.
                    boolean flipX = sprite.isFlipX();
                    sprite.setRegion(regions[actualFrame]);
                    sprite.setFlip(flipX,false);
                }

                // Moves speed units per second; with speed 1 and a 0.016 s frame, the bee moves
                // 0.016 units.
                sprite.setX((sprite.getX() + direction*speed*Gdx.graphics.getDeltaTime()));
                // Passing the left wall at x 0 turns the bee right and flips the sprite to face
                // right.
                if(sprite.getX() < 0) {
                    direction = 1;
                    sprite.setFlip(true,false);
                }


                // Once the right edge passes 10, the bee turns left; with width 2, this happens
                // when x exceeds 8.
                if(sprite.getX() + sprite.getWidth() > 10) {
                    direction = -1;
                    sprite.setFlip(false,false);
                }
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
     * Removes this instance from the stage's list; the delete flag in info is not changed here.
     */
    @Override
    public void removeFromGame(CatStageViewObjectInterface csvoi) {
        csvoi.getGameObjectArray().remove(this);
    }
}
