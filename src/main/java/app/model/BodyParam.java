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

    public BodyParam() {
    }

    /** A copy of other, e.g. the backup kept while a panel edits the live params. */
    public BodyParam(BodyParam other) {
        set(other);
    }

    /** Takes every value of other. */
    public void set(BodyParam other) {
        bodyMode = other.bodyMode;
        mode = other.mode;
        slim = other.slim;
        legs = other.legs;
        waist = other.waist;
        neck = other.neck;
        nature = other.nature;
        pear = other.pear;
        hShape = other.hShape;
        top = other.top;
    }
}
