package app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The combination tool's state: the tools applied in order (steps), the layer list, the images
 * each step made and the server results kept for it.
 */
public class ProjectComposite {
    public List<Integer> steps = new ArrayList<>();
    public List<String> layers = new ArrayList<>();
    public String sourceImage;
    public String enhancedImage;
    public String denoisedImage;
    public String extraImage;
    public String enhanceServerResult;
    public String colorizeServerResult;
    public String deScratchServerResult;
    public String toonServerResult;
}
