/*
 * Factory for rain clouds: width is fixed at 2.5 and height follows the first texture's aspect.
 * Every cloud gets the whole texture array for its two-region animation.
 */
package pl.evvinex.catintospace.gameobjects.powerups;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import pl.evvinex.catintospace.gameobjects.base.Bounds;

public class DeszczykPreparator{
	float width = 2.5f;
	float height = 1;
	TextureRegion[] deszczykTex;
	private Sound sound;
	private TextureRegion hudIcon;
	public DeszczykPreparator(TextureRegion[] t,TextureRegion hudIcon,Sound sound){
		this.sound = sound;
		this.deszczykTex = t;
		this.hudIcon = hudIcon;
		float ratio = (float)deszczykTex[0].getRegionHeight()/(float)deszczykTex[0].getRegionWidth();
		// For example, a first region 100 wide and 40 high gives a ratio of 0.4 and a height of 1.
		height = width*ratio;
	}

	public float getWidth(){
		return width;
	}
	
	public float getHeight(){
		return height;
	}
	
	public Deszczyk build(float x,float y){
		// The cloud starts on the first region; the same array is handed to the cloud, which
		// indexes entries 0 and 1.
		Sprite s = new Sprite(deszczykTex[0]);
		s.setBounds(0, 0, width, height);
		s.setPosition(x, y);
		return new Deszczyk(s,hudIcon,deszczykTex,new Bounds(s),sound);
	}

	public float getRandomX(){
		return 0;
	}
}
