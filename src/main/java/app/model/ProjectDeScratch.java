package app.model;

import com.velnoza.enhancefox.model.EnhanceParam;

/**
 * The scratch removal tool's state: its enhance values.
 */
public class ProjectDeScratch {
    public EnhanceParam param = new EnhanceParam();
    public EnhanceParam enhanceParam = new EnhanceParam();
}
