/*
 * Keeps a cat's sprite attached to a physics circle in the world, animates it from a texture
 * atlas, and draws a launch-aim indicator over it. The constructor only queues assets on the
 * AssetManager. endLoading must run once loading has finished, because it fetches the textures,
 * builds every animation frame and creates the sprite that update, draw and setFrame rely on. Each
 * tick, update moves the sprite by the circle's displacement and steps the jump animations.
 * Landing (setCollisions) and aiming (setLauncherForcePercent) choose idle or slide frames, and
 * dispose unloads what the constructor queued.
 */
package pl.evvinex.catintospace.cat;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import pl.evvinex.UIEngine.Renderer;
import pl.evvinex.catintospace.physics.PCircle;
import pl.evvinex.catintospace.physics.PWorld;

public class GameCat {

	private PWorld world;
	private PlayerCat playerCat;

	private PCircle physicCircle;

	private Sprite sprite;

	private Texture areolaTex;
	private Texture areolaLineTex;
	private Texture areolaEndingTex;

	/**
	 * True while the player is aiming, so draw shows the areola, line and ending; cleared by
	 * jumping, landing or setNoScretching.
	 */
	private boolean lanucherActived;
	private float lastLauncherForce;
	private float lastLauncherAngle;

	/**
	 * Circle position at the previous update, so the sprite can be moved by the same delta instead
	 * of being recomputed.
	 */
	private float lastCircleX;
	private float lastCircleY;

	/**
	 * 1 means resting (idle or slide frames chosen from outside), 2 stepping the jump-right
	 * frames, 3 stepping the jump-up frames.
	 */
	public int currentAnimation = 1;
	private int currentFrame;
	private int currentAnimationFrame;

	AnimationFrame[] animationIdle = new AnimationFrame[3];
	AnimationFrame[] animationJumpRight = new AnimationFrame[5];
	AnimationFrame[] animationJumpUp = new AnimationFrame[4];
	AnimationFrame[] animationSlide = new AnimationFrame[3];

	boolean flipX = false;

	private TextureAtlas atlas;

	private AssetManager manager;

	private int collisions;
	/**
	 * While set, setFrame and the frame stepping in update do nothing, freezing the current pose.
	 */
	private boolean animationOverrired;

	public GameCat(PlayerCat playerCat, PWorld world, AssetManager manager) {
		this.playerCat = playerCat;
		this.world = world;
		this.manager = manager;

		physicCircle = new PCircle(5f, 3f, 0.7f, 1f);
		world.add(physicCircle);

		manager.load("game/shared/cats/scretching_icon/areola.png", Texture.class);
		manager.load("game/shared/cats/scretching_icon/ending.png", Texture.class);
		manager.load("game/shared/cats/scretching_icon/jump_line.png", Texture.class);

		manager.load(playerCat.getCat().getGameAnimationTextureAtlasPath(), TextureAtlas.class);
	}

	public void reset() {
		lanucherActived = false;
		currentFrame = 0;
		currentAnimationFrame = 0;
		currentAnimation = 1;
		collisions = 0;
		lastLauncherForce = 0f;
		lastLauncherAngle = 0f;

		// A fresh circle at the start position replaces the reference, so getPhysicCircle returns
		// the new one after a reset.
		physicCircle = new PCircle(5f, 3f, 0.7f, 1f);
		world.add(physicCircle);

		setFrame(animationIdle[0]);

		// Re-synchronised after the circle is replaced so the next update sees zero delta and does
		// not shift the sprite by the reset jump.
		lastCircleX = physicCircle.pos.x;
		lastCircleY = physicCircle.pos.y;

		setFlipX(true);
	}

	public void endLoading(AssetManager manager) {
		areolaTex = manager.get("game/shared/cats/scretching_icon/areola.png", Texture.class);
		areolaEndingTex = manager.get("game/shared/cats/scretching_icon/ending.png", Texture.class);
		areolaLineTex = manager.get("game/shared/cats/scretching_icon/jump_line.png", Texture.class);

		atlas = manager.get(playerCat.getCat().getGameAnimationTextureAtlasPath(),
		        TextureAtlas.class);
		// The result is discarded; only the named regions below are used for frames.
		atlas.findRegion("idle1.png");

		animationIdle[0] = new AnimationFrame(atlas.findRegion("prepare1"), -0.65f, 0f, 2f);
		animationIdle[1] = new AnimationFrame(atlas.findRegion("prepare2"), -0.65f, 0f, 2f);
		animationIdle[2] = new AnimationFrame(atlas.findRegion("prepare3"), -0.65f, 0f, 2f);

		animationSlide[0] = new AnimationFrame(atlas.findRegion("slide1"), -0f, -1.2f, 2f);
		animationSlide[1] = new AnimationFrame(atlas.findRegion("slide2"), -0f, -1.2f, 2f);
		animationSlide[2] = new AnimationFrame(atlas.findRegion("slide3"), -0f, -1.2f, 2f);

		animationJumpRight[0] = new AnimationFrame(atlas.findRegion("jump_right1"), -0.6f, -0.6f, 2.5f);
		animationJumpRight[1] = new AnimationFrame(atlas.findRegion("jump_right2"), -0.6f, -0.6f, 2.5f);
		animationJumpRight[2] = new AnimationFrame(atlas.findRegion("jump_right3"), -0.6f, -0.6f, 2.5f);
		animationJumpRight[3] = new AnimationFrame(atlas.findRegion("jump_right4"), -0.6f, -0.6f, 2.5f);
		animationJumpRight[4] = new AnimationFrame(atlas.findRegion("jump_right5"), -0.6f, -0.6f, 2.5f);

		animationJumpUp[0] = new AnimationFrame(atlas.findRegion("jump_up1"), 0.3f, -1.9f, 0.9f);
		animationJumpUp[1] = new AnimationFrame(atlas.findRegion("jump_up2"), 0.3f, -1.9f, 0.9f);
		animationJumpUp[2] = new AnimationFrame(atlas.findRegion("jump_up3"), 0.3f, -1.9f, 0.9f);
		animationJumpUp[3] = new AnimationFrame(atlas.findRegion("jump_up4"), 0.3f, -1.9f, 0.9f);

		sprite = new Sprite();

		setFrame(animationIdle[0]);

		lastCircleX = physicCircle.pos.x;
		lastCircleY = physicCircle.pos.y;

		setFlipX(true);
	}

	public void update() {
		float circleDeltaX = physicCircle.pos.x - lastCircleX;
		float circleDeltaY = physicCircle.pos.y - lastCircleY;

		lastCircleX = physicCircle.pos.x;
		lastCircleY = physicCircle.pos.y;

		// Reapplied every tick as a constant downward force on the circle.
		physicCircle.force.y = -1f;

		sprite.setPosition(sprite.getX() + circleDeltaX, sprite.getY() + circleDeltaY);

		currentFrame++;
		// Every call increments currentFrame, so with "> 10" a new frame is shown every 11th tick;
		// the index is clamped, e.g. jump right stops at index 4 and holds its last frame.
		if (!animationOverrired) {
			int daEnd = currentAnimation;
			if (currentAnimation == 2) {
				if (currentFrame > 10) {
					currentFrame = 0;
					currentAnimationFrame++;
					if (currentAnimationFrame > 4)
						currentAnimationFrame--;

					setFrame(animationJumpRight[currentAnimationFrame]);
				}
			}
			if (currentAnimation == 3) {
				if (currentFrame > 10) {
					currentFrame = 0;
					currentAnimationFrame++;
					if (currentAnimationFrame > 3)
						currentAnimationFrame--;

					setFrame(animationJumpUp[currentAnimationFrame]);
				}
			}
		}
	}

	/**
	 * Returns early when already in the requested state; otherwise it mirrors the sprite about the
	 * circle's x: a sprite at x = 4 with the circle at 5 moves to 6 with its width negated.
	 */
	public void setFlipX(boolean flip) {
		if (flipX && flip)
			return;
		if (!flipX && !flip)
			return;

		if (flip) {
			flipX = true;

			float delta = physicCircle.pos.x - sprite.getX();
			sprite.setBounds(physicCircle.pos.x + delta, sprite.getY(), -sprite.getWidth(),
			        sprite.getHeight());
		} else {
			flipX = false;
			float delta = physicCircle.pos.x - sprite.getX();
			sprite.setBounds(physicCircle.pos.x + delta, sprite.getY(), -sprite.getWidth(),
			        sprite.getHeight());
		}
	}

	public void draw(Renderer renderer) {
		renderer.beginSpriteBatch();
		sprite.draw(renderer.batch);

		if (lanucherActived) {
			// Alpha grows with force and is capped: force 0.15 gives 0.4, any force of 0.3 or more
			// gives 0.8.
			float p = lastLauncherForce / 0.3f * 0.8f;
			if (p > 0.8f)
				p = 0.8f;
			renderer.batch.setColor(1f, 1f, 1f, p);
			renderer.beginSpriteBatch();

			// The line's drawn length scales with force, e.g. force 0.5 gives 0.75 world units,
			// and the ending is placed at its tip.
			float heightp = 1.5f * lastLauncherForce;
			float p2 = (float) areolaTex.getHeight() / (float) areolaTex.getWidth();
			float size = physicCircle.radious * 3.5f;
			float xp = physicCircle.pos.x - (size * 0.5f);
			// Reduces to size * 0.5 and hp to 0.2, so the areola rotates about the point (pos.x,
			// pos.y + 0.2).
			float wp = xp + (size * 0.5f) - xp;

			float yp = physicCircle.pos.y;
			float hp = yp - physicCircle.pos.y + 0.2f;
			renderer.batch.draw(areolaTex, xp, yp, wp, hp, size, size * p2, 1f, 1f,
			        lastLauncherAngle, 0, 0, areolaTex.getWidth(), areolaTex.getHeight(), false,
			        false);

			float pp2 = areolaLineTex.getHeight() / areolaLineTex.getWidth();
			float ssize = physicCircle.radious * 0.6f;
			float xxp = physicCircle.pos.x - ssize * 0.5f;
			float yyp = physicCircle.pos.y + 1.2f;
			// rotate the line and its ending around the same point as the areola
			float lineOriginX = xp + (size * 0.5f) - xxp;

			renderer.batch.draw(areolaLineTex, xxp, yyp, lineOriginX, yp - yyp + 0.2f, ssize, heightp, 1f, 1f,
			        lastLauncherAngle, 0, 0, areolaLineTex.getWidth(), areolaLineTex.getHeight(),
			        false, false);

			float orp = (float) areolaEndingTex.getHeight() / areolaLineTex.getWidth();
			float orSize = physicCircle.radious * 0.6f;
			float orxp = physicCircle.pos.x - orSize * 0.5f;
			float oryp = physicCircle.pos.y + 1.2f + heightp;
			renderer.batch.draw(areolaEndingTex, orxp, oryp, lineOriginX, yp - oryp + 0.2f, orSize,
			        orSize * orp, 1f, 1f, lastLauncherAngle, 0, 0, areolaEndingTex.getWidth(),
			        areolaEndingTex.getHeight(), false, false);

			// Restores full opacity so later draws in the same batch are not faded.
			renderer.batch.setColor(1f, 1f, 1f, 1f);
		}
	}

	/**
	 * Places the sprite at the circle's position offset by one radius, to the right when flipped
	 * and to the left otherwise, before the frame applies its own region and offsets.
	 */
	public void setFrame(AnimationFrame frame) {
		if (!animationOverrired) {
			float x = physicCircle.radious;
			float y = physicCircle.radious;
			if (flipX)
				sprite.setPosition(physicCircle.pos.x + x, physicCircle.pos.y - y);
			else
				sprite.setPosition(physicCircle.pos.x - x, physicCircle.pos.y - y);
			frame.setToSprite(sprite, flipX);
		}
	}

	public PCircle getPhysicCircle() {
		return physicCircle;
	}

	/**
	 * Direction 0 starts the jump-right sequence and 1 the jump-up sequence; either way aiming
	 * stops and collisions drop to 0, so the next positive count counts as a landing.
	 */
	public void setJumpAnimation(int direction) {
		lanucherActived = false;
		if (direction == 0) {
			currentAnimation = 2;
			setFrame(animationJumpRight[0]);
			currentFrame = 0;
			currentAnimationFrame = 0;
		}

		if (direction == 1) {
			currentAnimation = 3;
			setFrame(animationJumpUp[0]);
			currentFrame = 0;
			currentAnimationFrame = 0;
		}

		collisions = 0;

	}

	/**
	 * Frames and counters change only on the step from no contact to contact; later counts are
	 * just stored. Counts 1 and 2 pick the idle pose, 3 and 4 the slide pose flipped off or on.
	 */
	public void setCollisions(int collisions) {
		if (this.collisions == 0 && collisions > 0) {
			if (collisions == 0 || collisions == 1 || collisions == 2) {
				setFrame(animationIdle[0]);
			}
			if (collisions == 3 || collisions == 4) {
				if (collisions == 3)
					setFlipX(false);
				if (collisions == 4)
					setFlipX(true);
				setFrame(animationSlide[0]);
			}
			currentAnimation = 1;
			currentFrame = 0;
			currentAnimationFrame = 0;
			lanucherActived = false;
		}

		this.collisions = collisions;
	}

	/**
	 * The frame tracks force in thirds: 0.2 gives frame 0, 0.5 frame 1, 0.8 frame 2; exactly 0,
	 * 0.33 or 0.66 leaves the current frame. Frames change only while touching something.
	 */
	public void setLauncherForcePercent(float p, float angle) {
		lanucherActived = true;
		lastLauncherForce = p;
		lastLauncherAngle = angle;
		if (collisions > 0) {
			AnimationFrame[] frames = null;
			if (collisions == 0 || collisions == 1 || collisions == 2)
				frames = animationIdle;
			if (collisions == 3 || collisions == 4)
				frames = animationSlide;

			if (p > 0f && p < 0.33f) {
				setFrame(frames[0]);
			} else if (p > 0.33f && p < 0.66f) {
				setFrame(frames[1]);
			} else if (p > 0.66f) {
				setFrame(frames[2]);
			}
		}
	}

	public void setNoScretching() {
		lanucherActived = false;
	}

	public int getCollisions() {
		return collisions;
	}

	/**
	 * Enabling shows the first jump-up frame and then locks the pose; the sprite still follows the
	 * circle in update.
	 */
	public void setNepetaActived(boolean toggle) {
		if (toggle) {
			setFrame(animationJumpUp[0]);
		}
		animationOverrired = toggle;
	}

	public void dispose() {
		manager.unload(playerCat.getCat().getGameAnimationTextureAtlasPath());
		manager.unload("game/shared/cats/scretching_icon/areola.png");
		manager.unload("game/shared/cats/scretching_icon/ending.png");
		manager.unload("game/shared/cats/scretching_icon/jump_line.png");
	}

}
