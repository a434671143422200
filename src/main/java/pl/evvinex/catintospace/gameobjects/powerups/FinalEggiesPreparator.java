/*
 * Factory for the final decoration: width defaults to 2 and height follows the texture's aspect.
 * setWidth rescales height with the same ratio, so built sprites keep the texture's proportions.
 */
package pl.evvinex.catintospace.gameobjects.powerups;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import pl.evvinex.catintospace.gameobjects.base.Bounds;
import pl.evvinex.catintospace.gameobjects.base.GameObject;
import pl.evvinex.catintospace.gameobjects.platformsInterfaces.StaticPlatform;

public class FinalEggiesPreparator{
	float width = 2;
	TextureRegion ogorTex;
	private float aspectRatio;
	private float height;
	public FinalEggiesPreparator(TextureRegion t){
		this.ogorTex = t;
		this.aspectRatio = (float)ogorTex.getRegionHeight()/(float)ogorTex.getRegionWidth();
		height = width*this.aspectRatio;
	}
	
	public GameObject build(float x,float y,StaticPlatform p){
		Sprite s = new Sprite(ogorTex);
		s.setBounds(0, 0, width, height);
		s.setPosition(x, y);
		return new FinalEggies(s,new Bounds(s),p);
	}
	
	public float getRandomX(){
		// This gives a random left edge in [0, 10 - width); for example, width 2 gives 0 to just
		// under 8, which keeps the right edge at or below 10.
		return (float)(Math.random()*(10-width));
	}

	public float getHeight(){
		return height;
	}
	public float getWidth(){
		return width;
	}
	/**
	 * For example, an aspect of 0.5 with width 4 gives height 2; only later builds use the new
	 * size.
	 */
	public void setWidth(float width){
		this.width = width;
		this.height = this.width*this.aspectRatio;
	}

}
