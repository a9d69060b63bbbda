package app.model;

/**
 * The dehaze tool's state in a project: the chosen mode (1 or 2), the result for each mode, the
 * low and high quality results and the slider values.
 */
public class EditState {
    public int mode;
    public String mode1Result;
    public String mode2Result;
    public String lowPath;
    public String highPath;
    public String curDeHaze;
    public String curOriginalSize;
    public DeHazeParams param = new DeHazeParams();
}
