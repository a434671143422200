/*
 * Callbacks around the dialog's loading: startLoading comes from create, and stopLoading comes
 * after onLoaded's layout.
 */
package pl.evvinex.catintospace.menu.uielements.HelpPowerupDialogs;

import com.badlogic.gdx.assets.AssetManager;

public interface HelpImageDialogBuilderListener {
    public void startLoading(final AssetManager assets);
    public void stopLoading(final AssetManager assets, HelpImageDialogBuilder builder);
}
