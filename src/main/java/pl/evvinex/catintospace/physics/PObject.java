/*
 * Base for drawable physics objects: it stores an integer type and has a draw that does nothing
 * unless overridden.
 */
package pl.evvinex.catintospace.physics;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class PObject {

    private int type;

    public PObject(int type){
        this.type = type;
    }

    public void draw(ShapeRenderer shapeRenderer){

    }

}
