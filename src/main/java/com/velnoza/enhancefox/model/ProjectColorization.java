/*
 * Holds colorize results, parameters and flags with no behaviour of its own. Project.isValidate
 * clears isColorizeOver when curColorize is null and isStrengthenColorizeOver when baseDeNoise is
 * null. It then drops a colorize project with neither result finished or visible, unless the
 * project is free or has a saved server task.
 */
package com.velnoza.enhancefox.model;

import com.velnoza.enhancefox.util.ImageEnhancer;

import app.model.ColorizeParam;

public class ProjectColorization {
    public String curColorize;
    public String baseDeNoise;
    public String strengthenColorize;
    public String serverResult;
    public String coverPath;

    // 是否使用了去噪
    public boolean isStrengthenDeNoise = true;

    public ColorizeParam strengthenNotDeNoiseParam = ImageEnhancer.defaultColorizeParam();
    public ColorizeParam strengthenDeNoiseParam = ImageEnhancer.defaultColorizeParam();
    public ColorizeParam serverParam = new ColorizeParam();

    public int demoOrigin;
    public int demoResult;

    public int curMode;
    // 基础上色
    public boolean isColorizeOver;
    public boolean isColorizeVisible;

    // 强力上色
    public boolean isStrengthenColorizeOver;
    public boolean isStrengthenColorizeVisible;
    public boolean isBlackWhite;

    public ProjectColorization() {
    }
}
