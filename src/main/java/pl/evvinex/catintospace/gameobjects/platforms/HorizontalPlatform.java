/*
 * Static platform built straight from a sprite, physics line and bounds. It passes a null
 * preparator to StaticPlatform, so getPreparator returns null for it, and fading and floating stay
 * off until they are set.
 */
package pl.evvinex.catintospace.gameobjects.platforms;

import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.ArrayList;

import pl.evvinex.catintospace.gameobjects.base.Bounds;
import pl.evvinex.catintospace.gameobjects.base.GameObject;
import pl.evvinex.catintospace.gameobjects.platformsInterfaces.StaticPlatform;
import pl.evvinex.catintospace.physics.PLine;

public class HorizontalPlatform extends StaticPlatform {
    private ArrayList<GameObject> gameobjects=new ArrayList<GameObject>();
    public HorizontalPlatform(Sprite sprite, PLine line, Bounds bounds,int amount){
        super(null,sprite,line,bounds);
    }

}
