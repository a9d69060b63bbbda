/*
 * An abstract draw pass bound to a render target at construction.
 */
package app.beauty;

import app.render.pass.DrawPass;
import app.render.pass.RenderTarget;

public abstract class DrawerStage extends DrawPass {
    public DrawerStage(RenderTarget target) {
        super(target);
    }
}
