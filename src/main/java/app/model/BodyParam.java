package app.model;

/**
 * Body reshape values; the field values set here are the untouched defaults that the export
 * checks against.
 */
public class BodyParam {
    public int bodyMode = 1;
    public int mode;
    public int slim = 60;
    public int legs = 50;
    public int waist = 60;
    public int neck = 75;
    public int nature;
    public int pear;
    public int hShape;
    public int top;
}
