/*
 * Rain-cloud powerup that animates, loops a sound that gets louder as the cat comes level with it,
 * and starts a timed effect on contact. The effect runs as a chain of named timeouts: DESZCZ-START
 * fades a blue shader in, DESZCZ-POWERUP holds it for powerupTime while a HUD icon shows, and
 * DESZCZ-ENDING fades it out, then restores the jump force and returns the cloud to idle. While
 * any link of the chain is pending, or the blue shader is already on, a touch does not start a new
 * chain.
 */
package pl.evvinex.catintospace.gameobjects.powerups;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import pl.evvinex.Engine.TimeoutHandler.TimeoutEvent;
import pl.evvinex.Engine.TimeoutHandler.TimeoutEventProgress;
import pl.evvinex.Engine.TimeoutHandler.TimeoutReleaser;
import pl.evvinex.UIEngine.Renderer;
import pl.evvinex.UIEngineElements.Image;
import pl.evvinex.catintospace.Resources;
import pl.evvinex.catintospace.SoundCategory;
import pl.evvinex.catintospace.SoundID;
import pl.evvinex.catintospace.catstage.CatStageViewObjectInterface;
import pl.evvinex.catintospace.gameobjects.base.Bounds;
import pl.evvinex.catintospace.gameobjects.base.GameObject;
import pl.evvinex.catintospace.gameobjects.base.GameObjectInfo;
import pl.evvinex.catintospace.gameobjects.base.ManipulateChildrenGameObjectsInterface;
import pl.evvinex.catintospace.physics.PCircle;

public class Deszczyk implements GameObject{
	private Sprite sprite;
	private Sound sound;
	private PCircle physicCircle;
	private Bounds bounds;
	private GameObjectInfo info;
	private CatStageViewObjectInterface controller ;
	/**
	 * The state is 0 while idle and waiting for a touch, and 1 while the effect chain runs.
	 */
	int stan = 0;
	int frame = 0;
	int frames = 10;
	private TextureRegion[] textures;
	/**
	 * This is the index of the region shown at the next swap; only 0 and 1 are used, so textures
	 * needs at least two entries.
	 */
	private int nextRegionID ;
	/**
	 * Handle of the looping sound, or null while it is not playing.
	 */
	SoundID soundID;
	private float powerupTime = 10.0f;
	private TextureRegion hudIcon;
	public Deszczyk(Sprite sprite,TextureRegion hudIcon,TextureRegion[] texs,Bounds bounds,Sound sound){
		this.sprite = sprite;
		this.sound = sound;
		this.hudIcon = hudIcon;
		this.textures = texs;
		this.physicCircle = new PCircle(0,0, sprite.getWidth()*0.5f, 0);
		this.bounds = bounds;
		this.info = new GameObjectInfo();
	}
	@Override
	public void draw(Renderer renderer) {
		if(sprite!=null)sprite.draw(renderer.batch);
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

	@Override
	public void update(CatStageViewObjectInterface controller) {
		frame++;
		// Regions swap once every frames+1 updates in both states, so the region set on touch
		// lasts only until the next swap.
		if(frame> frames){
			frame = 0;
			sprite.setRegion(textures[nextRegionID]);
			if(nextRegionID==0){
				nextRegionID = 1;
			}else{
				nextRegionID = 0;
			}
		}
		
		float hitDistance = 12;
		// This local is the cat's circle and shadows the field; the cloud's own circle is reached
		// through this.
		PCircle physicCircle = controller.getCat().getPhysicCircle();
		float diffY = physicCircle.pos.y - (sprite.getY()+sprite.getHeight()*0.5f);
		diffY = Math.abs(diffY);
		diffY = diffY>hitDistance?hitDistance:diffY;
		// The vertical gap is clamped to 12 and scaled to 0..1. For example, a gap of 3 gives
		// 0.25, so the volume is 0.75, and any gap of 12 or more gives 0.
		diffY /= hitDistance;
		float volume = 1-diffY;
		// The loop starts once volume passes 0.01 and stops again below 0.01, so the sound plays
		// only near the cloud's height.
		if(soundID==null){
			if(volume>0.01f){
				soundID = Resources.instance().getMain().soundManager.loopSound(sound, SoundCategory.SOUND_EFFECT, volume);
			}
		}else{
			System.out.println("FORCE: "+volume);
			if(volume<0.01f){
				sound.stop(soundID.getId());
				soundID = null;
			}else{
				soundID.setDefaultVolume(volume);
			}
		}
		
		if(stan==0){
			// The collision point is the sprite's bottom-center, not its middle.
			this.physicCircle.pos.set(sprite.getX()+sprite.getWidth()*0.5f, sprite.getY()+sprite.getHeight()*0.0f);
			if(this.physicCircle.distanceTo(physicCircle)<this.physicCircle.radious+physicCircle.radious){
				// Returning here ends this update, so touches are ignored until the previous chain
				// has fully finished and the shader is off.
				if(controller.getTimeoutHandler().has("DESZCZ-START")||controller.getTimeoutHandler().has("DESZCZ-POWERUP")||controller.getTimeoutHandler().has("DESZCZ-ENDING")||controller.getShaderManager().isBlueShaderEnabled())return;
				controller.getSoundManager().playMeow(4, 7);
				sprite.setRegion(textures[1]);
				stan = 1;
				controller.getShaderManager().setBlueShaderEnabled(true);
				// Jump force stays at 0.8 for the whole chain and goes back to 1 only when
				// DESZCZ-ENDING fires.
				controller.getModifiers().jumpForceMultiplier = 0.8f;
				final Image img = controller.getPowerupManager().addImage(hudIcon);
				// Over the start timeout of length 1, shader strength ramps from 0 to 0.5 with
				// progress; when it fires, the strength is pinned at 0.5 and the hold phase
				// begins.
				controller.getTimeoutHandler().add(new TimeoutReleaser("DESZCZ-START",1,new TimeoutEvent() {
					@Override
					public void fire() {
						setDeszczPowerup(img);
						controller.getShaderManager().setBlueShader(0.5f);
					}
				},new TimeoutEventProgress() {
					@Override
					public void fire(float progress, float start, float end) {
						controller.getShaderManager().setBlueShader(progress*0.5f);
					}
				}));
				
			}
		}else
		if(stan==1){
			this.physicCircle.pos.set(sprite.getX()+sprite.getWidth()*0.5f, sprite.getY()+sprite.getHeight()*0.0f);
			if(this.physicCircle.distanceTo(physicCircle)<this.physicCircle.radious+physicCircle.radious){
				// A new touch during the chain passes 0 to setTime on the pending hold timeout;
				// the cast relies on that entry being a TimeoutReleaser.
				if(controller.getTimeoutHandler().has("DESZCZ-POWERUP")){
					((TimeoutReleaser)controller.getTimeoutHandler().get("DESZCZ-POWERUP")).setTime(0.0f);
				}
			}
			//TODO przyciaganie sie
			float fx = sprite.getX();
			float fy = sprite.getY();
			float d = (float)Math.sqrt((physicCircle.pos.x-sprite.getWidth()*0.5f-fx)*(physicCircle.pos.x-sprite.getWidth()*0.5f-fx)+(physicCircle.pos.y-fy)*(physicCircle.pos.y-fy))*10.0f;
			if(d>1){
			}
			
		}
	}
	/**
	 * In the hold phase, firing removes the HUD icon and queues the ending fade.
	 */
	protected void setDeszczPowerup(final Image img) {
		controller.getTimeoutHandler().add(new TimeoutReleaser("DESZCZ-POWERUP",powerupTime,new TimeoutEvent() {
			@Override
			public void fire() {
				controller.getPowerupManager().removeImage(img);
				setDeszczEnding();
			}
		},new TimeoutEventProgress() {
			@Override
			public void fire(float progress, float start, float end) {
				// The icon alpha is end minus start divided by 4, capped at 1; for example, a
				// difference of 2 gives 0.5.
				float dt = end-start;
				if(dt<4){
					img.alpha = dt/4.0f;
				}else{
					img.alpha = 1;
				}
			}
		}));
	}
	protected void setDeszczEnding() {
		controller.getTimeoutHandler().add(new TimeoutReleaser("DESZCZ-ENDING",2,new TimeoutEvent() {
			@Override
			public void fire() {
				stan = 0;
				controller.getModifiers().jumpForceMultiplier = 1;
				controller.getShaderManager().setBlueShaderEnabled(false);
			}
		},new TimeoutEventProgress() {
			@Override
			public void fire(float progress, float start, float end) {
				// Shader strength runs back from 0.5 to 0; for example, progress 0.5 gives 0.25.
				controller.getShaderManager().setBlueShader(0.5f-progress*0.5f);
			}
		}));
	}
	@Override
	public void removeFromGame(CatStageViewObjectInterface csvoi) {
		// Stopping the loop here keeps the sound from outliving the object.
		if(soundID!=null){
			soundID.stop();
		}
		csvoi.getGameObjectArray().remove(this);
	}
	@Override
	public void manipulateChildrenGameObjects(ManipulateChildrenGameObjectsInterface inter) {
		
	}

}
