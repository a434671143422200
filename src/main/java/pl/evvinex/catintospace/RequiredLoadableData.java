/*
 * Holds the shared UI assets: a few colors, a one-pixel separator texture built in code, and
 * textures, a FreeType button font and menu music loaded through a libGDX AssetManager. Use is
 * two-phase: setLoading registers the FreeType loaders and queues every file, the caller then
 * drives the AssetManager until its queue is done, and endLoading copies each asset into the
 * public fields. Fields filled by endLoading stay null until that call. The lighten and darken
 * helpers derive shades from a base color.
 */
package pl.evvinex.catintospace;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;

public class RequiredLoadableData
{
	public TextureRegion PLUS_ICON;
	public Texture BUTTON_1_wide;
	public BitmapFont BUTTON_FONT;
	public TextureRegion BUTTON_MEDIUM;
	public TextureRegion BUTTON;
	public TextureRegion DIALOG;
	public TextureRegion DIALOG_BIG;
	public TextureRegion CASH_ICON;
	public Music MENU_MUSIC;
	private Texture SEPERATOR_1;
	public Texture SMALL_DIALOG;
	public Color PEN_COLOR_1 = new Color(0.09803922f, 0.13725491f, 0.42745098f, 1f);

	Color MAIN_COLOR = new Color(0.9882353f, 0.41568628f, 0.25882354f, 1f);

	Color MAIN_COLOR_DARKER1;
	/**
	 * Initialized after MAIN_COLOR because field initializers run in textual order; with 0.3 the
	 * red channel 0.988 becomes 0.988 + 0.012 * 0.3 ≈ 0.992, and green 0.416 becomes about 0.591.
	 */
	Color MAIN_COLOR_LIGHTER1 = createColorLighter(MAIN_COLOR, 0.3f);


	private Main main;
	private AssetManager am;

	public RequiredLoadableData(Main main)
	{
		//Tworzenie podstawowych unikatowych grafik

		//Prosta linia
		Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		// A 1x1 texture of MAIN_COLOR can be stretched into a solid line of any size; building the
		// Texture needs a live OpenGL context.
		pixmap.setColor(MAIN_COLOR);
		pixmap.fill();
		SEPERATOR_1 = new Texture(pixmap);
		// The pixels are uploaded when the Texture is built, so the pixmap is no longer needed.
		pixmap.dispose();

		this.main = main;
	}

	//Dodaj grafiki, muzyke itp do ladowania
	public void setLoading(AssetManager am)
	{
		this.am = am;

		//Ustawienie wszystkich potrzebnych loaderow

		Class class1 = FreeTypeFontGenerator.class;
		InternalFileHandleResolver resolver = new InternalFileHandleResolver();
		// Registers a generator loader, plus a loader for BitmapFont keys ending in .ttf that
		// builds the font from the file named in its parameters; without these the AssetManager
		// has no way to load a .ttf key as a BitmapFont.
		am.setLoader(class1, new FreeTypeFontGeneratorLoader(resolver));
		am.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(resolver));

		FreetypeFontLoader.FreeTypeFontLoaderParameter regular_font = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
		regular_font.fontFileName = "Amatic-Bold.ttf";
		// Font size is 3% of the screen height, clamped to 80..200 px: a height of 1080 gives 32,
		// which is raised to 80; a height of 8000 gives 240, which is cut to 200.
		regular_font.fontParameters.size = Math.min(Math.max(Math.round(Gdx.graphics.getHeight() * 0.03f), 80), 200);
		regular_font.fontParameters.minFilter = Texture.TextureFilter.Linear;
		regular_font.fontParameters.magFilter = Texture.TextureFilter.Linear;
		// Only these glyphs are rasterized, so characters outside this set can't be drawn with the
		// font.
		regular_font.fontParameters.characters = getCharacters();

		// The key only has to end in .ttf to select the FreeType loader; the real file is
		// fontFileName above, and endLoading must ask for this same key.
		am.load("BUTTON_FONT1.ttf", BitmapFont.class, regular_font);


		//Ustawienie parametrow do loadowania textur

		TextureLoader.TextureParameter texture_parameter = new TextureLoader.TextureParameter();
		texture_parameter.minFilter = Texture.TextureFilter.Linear;
		texture_parameter.magFilter = Texture.TextureFilter.Linear;
		// Linear filtering without mipmaps, shared by every texture queued below.
		texture_parameter.genMipMaps = false;

		//Ladowanie potrzebnych textur

		am.load("small_dialog.png", Texture.class, texture_parameter);
		am.load("medium_button.png", Texture.class, texture_parameter);
		am.load("plus.png", Texture.class, texture_parameter);
		am.load("button.png", Texture.class, texture_parameter);
		am.load("dialog.png", Texture.class, texture_parameter);
		am.load("dialog_big.png", Texture.class, texture_parameter);
		am.load("cash_icon.png", Texture.class, texture_parameter);

		
		//Ladowanie muzyki

		am.load("game/shared/music/menu.ogg", Music.class);

	}

	//Gdy kolejka ladowania dobiegnie konca
	public void endLoading(AssetManager am)
	{

		// Przypisanie texture z loadera do zmiennych
		PLUS_ICON = new TextureRegion(am.get("plus.png", Texture.class));

		// Every get here requires the queue from setLoading to be finished, because
		// AssetManager.get fails for assets that are not loaded yet; each TextureRegion covers its
		// whole texture.
		BUTTON_MEDIUM = new TextureRegion(am.get("medium_button.png", Texture.class));
		MENU_MUSIC = am.get("game/shared/music/menu.ogg", Music.class);
		// Kept as a plain Texture rather than wrapped in a region.
		SMALL_DIALOG = am.get("small_dialog.png", Texture.class);
		BUTTON = new TextureRegion(am.get("button.png", Texture.class));
		DIALOG = new TextureRegion(am.get("dialog.png", Texture.class));
		DIALOG_BIG =  new TextureRegion(am.get("dialog_big.png", Texture.class));
		CASH_ICON = new TextureRegion(am.get("cash_icon.png", Texture.class));

		//ttf
		BUTTON_FONT = am.get("BUTTON_FONT1.ttf", BitmapFont.class);
		// Applies linear filtering to the font's page texture as well.
		BUTTON_FONT.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
	}

	public Color createColorLighter(Color color, float value)
	{
		// Moves each channel toward 1 by the given fraction and sets alpha to 1; a value of 0
		// keeps the color and 1 gives white.
		return new Color(color.r + (1 - color.r) * value, color.g + (1 - color.g) * value, color.b + (1 - color.b) * value, 1);
	}

	public Color createColorDarker(Color color, float value)
	{
		// Moves each channel toward 0 by the fraction, with alpha forced to 1: a value of 0.2
		// turns red 0.988 into about 0.791.
		return new Color(color.r - (color.r * value), color.g - (color.g * value), color.b - (color.b * value), 1);
	}

	public String getCharacters()
	{
		// Glyph set handed to the font generator in setLoading.
		return "\u0119\u20ac\u00f3\u0105\u015b\u0142\u017c\u017a\u0107\u0144\ufffd?\u00d3\u0104\u015a\ufffd?\u017b\u0179\u0106\ufffd?\ufffd\u04e5\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u00e9QWERTYUIOPASDFGHJKLZXCVBNM<>?;][\\{}|:\"'/.,=+-_0)9(8*7&6^5%4$3#2@1!`~qwertyuiopasdfghjklzmxncbv";
	}

	public void reload()
	{
	}
}
