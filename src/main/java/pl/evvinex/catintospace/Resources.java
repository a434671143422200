/*
 * Process-wide holder for the objects every screen shares: a timeout handler, the UI with its
 * renderer, one Random, the Main instance and the loaded asset data. instance() creates it on
 * first use, and newInstance() replaces it.
 */
package pl.evvinex.catintospace;

import java.util.Random;

import pl.evvinex.Engine.TimeoutHandler.TimeoutHandler;
import pl.evvinex.UIEngine.Renderer;
import pl.evvinex.UIEngine.UI;

public class Resources
{
	private static Resources instance;
	private Main main;
	private RequiredLoadableData rld;
	private TimeoutHandler th = new TimeoutHandler();
	private Renderer renderer = new Renderer();
	/**
	 * The UI is built around this same renderer.
	 */
	private UI ui = new UI(renderer);
	private Random random;


	public Resources()
	{
		// Hooks the UI into input handling as soon as the holder is created.
		ui.setInputProcessor();
		random = new Random();
	}

	public void setMain(Main main)
	{
		this.main = main;
	}

	public Main getMain()
	{
		return main;
	}

	public Random getRandom()
	{
		return random;
	}

	public UI getUI()
	{
		return ui;
	}

	public TimeoutHandler getTimeoutThread()
	{
		return th;
	}

	public Renderer getRenderer()
	{
		return renderer;
	}

	public static Resources instance()
	{
		if (instance == null)
			instance = new Resources();
		return instance;
	}

	public static Resources newInstance()
	{
		// Discards the current instance; code that still holds the old one keeps using it.
		instance = new Resources();
		return instance;
	}

	//Symulacja
	public void update()
	{
		// Pending timeouts are processed before the UI is drawn; called once per frame.
		th.update();
		ui.draw();
	}

	public RequiredLoadableData getMainData()
	{
		// Null until setRequiredLoadableData is called.
		return rld;
	}

	public void setRequiredLoadableData(RequiredLoadableData rld)
	{
		this.rld = rld;
	}
}
