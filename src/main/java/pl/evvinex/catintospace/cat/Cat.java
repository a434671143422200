package pl.evvinex.catintospace.cat;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData;

/**
 * One cat of the catalogue. It holds only its id, price and asset paths; every texture and atlas
 * is made on demand, so a Cat can be built before the game's resources exist.
 */
public class Cat {

	/**
	 * Shared by every cat; each cat reads only its own region from it.
	 */
	static final String ICONS_ATLAS_PATH = "game/shared/cats/all_cats_icons/cat_icons.atlas";

	private int id;
	private int shopCost;

	public Cat(int id, int shopCost) {
		this.id = id;
		this.shopCost = shopCost;
	}

	/**
	 * Stable id, written to the save and used in every asset name: id 3 gives "cat_icons3" and the
	 * folder "game/shared/cats/cat3".
	 */
	public int getId() {
		return id;
	}

	public int getShopCost() {
		return shopCost;
	}

	private String getFolder() {
		// The trailing slash lets callers append a file name directly.
		return "game/shared/cats/cat" + id + "/";
	}

	/**
	 * A new texture on every call; the caller owns it and disposes it.
	 */
	public Texture getShopTexture() {
		// Loaded from the file on each call and not shared with any AssetManager.
		return new Texture(getFolder() + "shop.png");
	}

	/**
	 * A new texture holding only this cat's region of the icons atlas, so the caller can own and
	 * dispose it without touching a shared atlas. The region's pixels are copied out of the page.
	 */
	public Texture getIconTexture() {
		FileHandle atlasFile = Gdx.files.internal(ICONS_ATLAS_PATH);
		// Only the atlas description is parsed here; no texture is made for the whole page.
		TextureAtlasData data = new TextureAtlasData(atlasFile, atlasFile.parent(), false);
		for (TextureAtlasData.Region region : data.getRegions()) {
			if (region.name.equals("cat_icons" + id)) {
				// The whole page is loaded on every call, and both pixmaps are freed before
				// returning.
				Pixmap page = new Pixmap(region.page.textureFile);
				Pixmap icon = new Pixmap(region.width, region.height, page.getFormat());
				// Copies the pixels as they are, alpha included, instead of blending them over
				// the empty pixmap.
				icon.setBlending(Pixmap.Blending.None);
				// region.left and region.top count pixels from the page's top-left corner, the
				// same frame drawPixmap uses.
				icon.drawPixmap(page, 0, 0, region.left, region.top, region.width, region.height);
				Texture texture = new Texture(icon);
				texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
				icon.dispose();
				page.dispose();
				return texture;
			}
		}
		// Reached only when the atlas has no region for this id.
		throw new IllegalStateException("No region cat_icons" + id + " in " + ICONS_ATLAS_PATH);
	}

	/**
	 * In-game atlas, loaded through the stage's AssetManager; regions idle1, prepare1-3, slide1-3,
	 * jump_right1-5 and jump_up1-4.
	 */
	public String getGameAnimationTextureAtlasPath() {
		return getFolder() + "game.atlas";
	}

	private String getInventoryAnimationTextureAtlasPath() {
		return getFolder() + "home.atlas";
	}

	/**
	 * Queues the cat-home atlas; it can be fetched with getLoadedInventoryAnimationTextureAtlas
	 * once the manager has finished.
	 */
	public void loadInventoryAnimationTextureAtlas(AssetManager am) {
		// The atlas can be fetched only after the manager's update or finishLoading reports it
		// done.
		am.load(getInventoryAnimationTextureAtlasPath(), TextureAtlas.class);
	}

	/**
	 * The atlas queued by loadInventoryAnimationTextureAtlas; the manager owns it.
	 */
	public TextureAtlas getLoadedInventoryAnimationTextureAtlas(AssetManager am) {
		// AssetManager.get throws if the atlas was not queued and fully loaded first.
		return am.get(getInventoryAnimationTextureAtlasPath(), TextureAtlas.class);
	}

	/**
	 * A new cat-home atlas on every call (regions "1", "2" and "3"); the caller disposes it.
	 */
	public TextureAtlas getInventoryAnimationTextureAtlas() {
		// This atlas is separate from the AssetManager's copy, so disposing it leaves that copy
		// intact.
		return new TextureAtlas(getInventoryAnimationTextureAtlasPath());
	}

	/**
	 * A fresh animation, not yet bound: the caller passes the atlas to setUp.
	 */
	public AnimationSequence getInventoryAnimation() {
		// The Cat keeps no reference to the animation, so every call gives an independent one.
		return new AnimationSequence();
	}
}
