/*
 * Groups a render target, a texture and extra attachments, without behavior.
 */
package resources;

import render.RenderTarget;
import texture.Texture2;

public class ResourceHolder implements Attachable
{
    public RenderTarget renderTarget;
    public Texture2 texture;
    public Object[] attachments;
}
