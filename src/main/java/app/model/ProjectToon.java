package app.model;

import com.velnoza.enhancefox.model.EnhanceParam;

/**
 * The cartoon tool's state: the server task that makes the cartoon, the result's aspect ratio and
 * the enhance values applied on top.
 */
public class ProjectToon {
    public ServerTask serverTask;
    public float aspectRatio;
    public EnhanceParam param = new EnhanceParam();
}
