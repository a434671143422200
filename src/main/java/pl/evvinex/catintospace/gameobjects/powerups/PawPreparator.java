/*
 * Builds Paw objects of a fixed 0.7-unit width, deriving the height from the texture's aspect
 * ratio and sharing one texture, HUD icon and revive sound across all paws it builds.
 */
package pl.evvinex.catintospace.gameobjects.powerups;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import pl.evvinex.catintospace.gameobjects.base.Bounds;
import pl.evvinex.catintospace.gameobjects.platformsInterfaces.StaticPlatform;

public class PawPreparator {
	TextureRegion ogorTex;
	float width=0.7f;
	float height=1f;
	private TextureRegion packaHudIcon;
	private com.badlogic.gdx.audio.Sound reviveSound;
	
public PawPreparator(TextureRegion ogorTex, TextureRegion packaHudIcon, Sound reviveSound){
	this.reviveSound=reviveSound;
    this.ogorTex=ogorTex;
    this.packaHudIcon=packaHudIcon;
    // The ratio is region height over width: a 100x200 region gives 2, so the height becomes 1.4.
    float ratio=((float)ogorTex.getRegionHeight()/(float)ogorTex.getRegionWidth());
    height=width*ratio;
}
public float getWidth(){
	return width;
}
public float getHeight(){
	return height;
}
public Paw build(float x, float y, StaticPlatform platform){
	Sprite sprite=new Sprite(ogorTex);
	sprite.setBounds(0, 0, width, height);
	sprite.setPosition(x, y);
	return new Paw(sprite,packaHudIcon,new Bounds(sprite),platform,reviveSound);
}
public float getRandomX(){
	return 0;
}
}
