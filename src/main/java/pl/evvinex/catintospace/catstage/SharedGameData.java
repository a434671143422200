/*
 * Loads the poof animation atlas in two phases: the constructor queues it on the asset manager,
 * endLoading fetches it once loading has finished, and dispose releases it.
 */
package pl.evvinex.catintospace.catstage;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class SharedGameData
{
    public TextureAtlas poofAtlas;

    // Queues the shared assets for loading
    public SharedGameData(AssetManager manager)
    {
        // Poof animation atlas
        manager.load("game/shared/animations/poof/poof.atlas", TextureAtlas.class);
    }

    public void dispose()
    {
        // Needs endLoading to have run, since poofAtlas stays null until then.
        poofAtlas.dispose();
    }

    public void endLoading(AssetManager manager)
    {
        // Poof animation atlas
        poofAtlas = manager.get("game/shared/animations/poof/poof.atlas", TextureAtlas.class);
    }
}
