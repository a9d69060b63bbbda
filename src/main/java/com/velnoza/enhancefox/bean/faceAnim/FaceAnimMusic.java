/*
 * Template music data; FaceAnim resolves file in the template folder and reads hasCopyright.
 */
package com.velnoza.enhancefox.bean.faceAnim;

import java.io.Serializable;

public class FaceAnimMusic implements Serializable {
    public String name;
    public String author;
    public String file;
    public boolean hasCopyright;
}
