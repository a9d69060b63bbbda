package app.model;

/**
 * One cell of the filter strip: the drawable shown for the filter.
 */
public class FilterItem {
    public int resId;

    public FilterItem(int resId) {
        this.resId = resId;
    }
}
