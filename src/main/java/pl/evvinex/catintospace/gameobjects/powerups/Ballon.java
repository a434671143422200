/*
 * Balloon pickup that sits on a platform, bobs up and down, and launches the cat sideways on
 * contact. The platform listener registered in the constructor shifts the sprite, bounds and bob
 * base by each platform move, and passes the platform's fade to draw. Each update recomputes the
 * bob height, keeps bounds and the collision circle in step with the sprite, and tests that circle
 * against the cat's. A hit plays sounds, turns the platform's first physics line off until a
 * timeout restores it, sets the cat's velocity, flags the balloon for deletion and adds a poof
 * animation at its center.
 */
package pl.evvinex.catintospace.gameobjects.powerups;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Sprite;

import pl.evvinex.Engine.TimeoutHandler.TimeoutEvent;
import pl.evvinex.Engine.TimeoutHandler.TimeoutReleaser;
import pl.evvinex.UIEngine.Renderer;
import pl.evvinex.catintospace.Resources;
import pl.evvinex.catintospace.SoundCategory;
import pl.evvinex.catintospace.catstage.CatStageViewObjectInterface;
import pl.evvinex.catintospace.gameobjects.base.Bounds;
import pl.evvinex.catintospace.gameobjects.base.GameObject;
import pl.evvinex.catintospace.gameobjects.base.GameObjectInfo;
import pl.evvinex.catintospace.gameobjects.base.ManipulateChildrenGameObjectsInterface;
import pl.evvinex.catintospace.gameobjects.platformsInterfaces.IPlatformChangedPowerup;
import pl.evvinex.catintospace.gameobjects.platformsInterfaces.StaticPlatform;
import pl.evvinex.catintospace.physics.PCircle;

public class Ballon implements GameObject{
	private PCircle physicCircle;
	private Bounds bounds;
	private Sprite sprite;
	private GameObjectInfo info;
	private StaticPlatform platform;
	private CatStageViewObjectInterface controller ;
	private Sound sound;
	private float fade = 1;
	public Ballon(Sprite sprite,Bounds bounds,StaticPlatform p,Sound sound){
		this.sound = sound;
		p.setOnPowerupPositionChange(new IPlatformChangedPowerup() {
			@Override
			public void moved(float x, float y) {
				sprite.setPosition(sprite.getX()+x,  sprite.getY()+y);
				// The listener reads bounds when it fires, but bounds is assigned later in this
				// constructor, so a call to moved during registration would throw.
				Ballon.this.bounds.move(x, y);
				Ballon.this.flyDownPosition += y;
			}

			@Override
			public void fadeChanged(float fade) {
				Ballon.this.fade = fade;
			}
		});
		this.platform = p;
		this.sprite = sprite;
		sprite.setFlip(true, false);
		// The collision radius is half the sprite width; the center is placed on the sprite center
		// in every update.
		this.physicCircle = new PCircle(0,0, sprite.getWidth()*0.5f, 0);
		this.bounds = bounds;
		this.info = new GameObjectInfo();
		// The bob animation is measured from this base Y, which follows platform movement, so the sprite never drops below it.
		flyDownPosition = sprite.getY();
	}
	@Override
	public void draw(Renderer renderer) {
		if(sprite!=null)sprite.draw(renderer.batch,fade);
	}

	@Override
	public void addToGame(CatStageViewObjectInterface controller) {
		this.controller = controller;
		controller.addGameObject(this);
	}

	@Override
	public Bounds getBounds() {
		return bounds;
	}

	@Override
	public GameObjectInfo getInfo() {
		return info;
	}


	int frame;
	float flyHeight = 1;
	float flyDownPosition;
	/**
	 * One full bob takes frames+1 updates, because frame runs from 0 to 600 inclusive before
	 * wrapping.
	 */
	int frames = 600;
	@Override
	public void update(CatStageViewObjectInterface controller) {
		frame++;
		if(frame> frames)frame = 0;
		// dt goes from 0 to 2 over the cycle: the first half rises flyHeight above the base and
		// the second half falls back. For example, frame 150 gives dt 0.5 and smoothstep 0.5, so
		// the sprite is 0.5 above base; frame 450 gives 1.5, reduced to 0.5, so 1 - 0.5 = 0.5 on
		// the way down.
		float dt = (float)frame/(float)frames*2;
		float a;
		if(dt<=1){
			a = flyDownPosition + flyHeight*smoothstep(dt);
		}else{
			dt-=1;
			a = flyDownPosition + flyHeight - flyHeight*smoothstep(dt);
		}
		// Bounds move by the same delta as the sprite, so they stay aligned without being rebuilt.
		float da = a-sprite.getY();
		bounds.move(0, da);
		sprite.setY(a);
		physicCircle.pos.set(sprite.getX()+sprite.getWidth()*0.5f, sprite.getY()+sprite.getHeight()*0.5f);
		PCircle cat = controller.getCat().getPhysicCircle();
		// The overlap test checks whether the distance between centers is below the sum of both
		// radii.
		if(physicCircle.distanceTo(cat)<physicCircle.radious+cat.radious){
			Resources.instance().getMain().soundManager.playSound(sound, SoundCategory.SOUND_EFFECT);
			controller.getSoundManager().playMeow(4, 7);
			platform.getPhysicLine(0).setActive(false);
			// This unnamed timeout of length 1 turns the line back on; the trailing empty braces
			// make an anonymous subclass.
			controller.getTimeoutHandler().add(new TimeoutReleaser(null,1,new TimeoutEvent() {
				@Override
				public void fire() {
					Ballon.this.platform.getPhysicLine(0).setActive(true);
				}
			}){});
			// fa is uniform in [-pi/2, pi/2), so sin(fa)*10 gives a horizontal speed in [-10, 10),
			// and the vertical speed is zeroed. For example, fa = pi/6 gives 5.
			double fa = Math.random()*Math.PI-(Math.PI*0.5f);
			double fs = 10;
			cat.velocity.x = (float)(Math.sin(fa)*fs);
			cat.velocity.y = 0;
			cat.velocity.calculateDistance();
			info.setToDelete(true);
			controller.addGameObject(new PoofAnimationObject(physicCircle.pos.x, physicCircle.pos.y, 2,controller.getSharedData().poofAtlas));
		}
	}

	/**
	 * This is 3x² - 2x³, which maps 0, 0.5 and 1 to themselves with zero slope at both ends, so
	 * the bob eases in and out at the top and bottom.
	 */
	public float smoothstep(float x){
		return x*x*(3 - 2*x);
	}

	@Override
	public void removeFromGame(CatStageViewObjectInterface csvoi) {
		csvoi.getGameObjectArray().remove(this);
	}
	@Override
	public void manipulateChildrenGameObjects(ManipulateChildrenGameObjectsInterface inter) {
		
	}

}
