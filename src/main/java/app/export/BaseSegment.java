/*
 * Base for export segments: each holds a ShaderFilter built by a subclass's init. draw and setTime
 * forward to that filter; setTime skips a null filter but draw does not.
 */
package app.export;

import render.ShaderFilter;

public class BaseSegment {

    public ShaderFilter filter;
    public float offset;

    public float[] vertexCoords;
    public float[] textureCoords;

    public void init(int width,int height) {

    }

    public void draw() {
        filter.draw(false);
    }

    public void setTime(float time) {
        if (filter != null) {
            filter.time = time;
        }
    }
}
