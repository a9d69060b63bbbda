/*
 * Entry kept in RenderCache's lists. The first constructor builds a file-backed entry with an
 * index, an image path and a label path, and the second builds a titled list of circles.
 */
package app.support;

import com.velnoza.enhancefox.bean.Circle;

import java.util.List;

public class ItemEntry {
    public int index;
    public String path;
    public List<Circle> circles;
    public String label; // label path
    public int kind;
    public String title;

    public ItemEntry(int type, int index, String path, String label) {
        this.index = index;
        this.kind = type;
        this.path = path;
        this.label = label;
    }

    public ItemEntry(int type, String title, List<Circle> circles) {
        this.kind = type;
        this.title = title;
        this.circles = circles;
    }
}
