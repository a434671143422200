/*
 * Factory for balloons: width is fixed at 1 and height follows the texture region's aspect, so
 * every balloon it builds has the same size and proportions.
 */
package pl.evvinex.catintospace.gameobjects.powerups;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import pl.evvinex.catintospace.gameobjects.base.Bounds;
import pl.evvinex.catintospace.gameobjects.platformsInterfaces.StaticPlatform;

public class BallonPreparator{
	float width = 1;
	float height = 1;
	TextureRegion ogorTex;
	private Sound sound;
	public BallonPreparator(TextureRegion t,Sound sound){
		this.sound = sound;
		this.ogorTex = t;
		float ratio = (float)ogorTex.getRegionHeight()/(float)ogorTex.getRegionWidth();
		// For example, a region 64 wide and 96 high gives a ratio of 1.5 and a height of 1.5.
		height = width*ratio;
	}

	public float getWidth(){
		return width;
	}
	
	public float getHeight(){
		return height;
	}
	
	public Ballon build(float x,float y,StaticPlatform p){
		Sprite s = new Sprite(ogorTex);
		// The size is set first, then the position, so x and y become the sprite's lower-left
		// corner.
		s.setBounds(0, 0, width, height);
		s.setPosition(x, y);
		return new Ballon(s,new Bounds(s),p,sound);
	}

	public float getRandomX() {
		return 0;
	}

}
