package app.panel;

import com.velnoza.enhancefox.activity.panel.RemovalPanelControl;
import com.velnoza.enhancefox.activity.panel.RemovalRedoListener;
import app.gpu.TextureLoader;

/**
 * Reloads the removal renderer's texture from the panel's current bitmap and stores the new id.
 * Both kind branches are identical, so kind does not change the result.
 */
public final class RemovalSyncTask implements Runnable {
    public final RemovalRedoListener owner;
    public final int kind;

    public RemovalSyncTask(RemovalRedoListener owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                RemovalPanelControl panelControl2 = owner.panelControl;
                panelControl2.renderer.textureId = TextureLoader.loadTexture(panelControl2.currentBitmap, -1, false);
                break;
            default:
                RemovalPanelControl panelControl = owner.panelControl;
                panelControl.renderer.textureId = TextureLoader.loadTexture(panelControl.currentBitmap, -1, false);
                break;
        }
    }
}
