package com.velnoza.enhancefox.bean.video;

import java.util.List;

/**
 * One shader pass of a template: name is its file under video/shader/, textures its inputs in
 * slot order.
 */
public class Shader {
    public String name;
    public List<Texture> textures;
}
