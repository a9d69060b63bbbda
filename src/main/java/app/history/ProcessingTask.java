/*
 * An image record of the process type that also stores an enabled flag. Its tag starts as null.
 */
package app.history;

public class ProcessingTask extends ImageRecord {

    public boolean enabled;

    public ProcessingTask(String path, String title, String subtitle, String label, String hint, boolean enabled, int quality) {
        super(HistoryItem.TYPE_EDIT_PROCESS, path, title, subtitle, label, hint, null, quality);
        this.enabled = enabled;
    }
}
