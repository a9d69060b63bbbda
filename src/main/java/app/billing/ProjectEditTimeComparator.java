/*
 * Orders projects by editTime, newest first, by comparing the second argument's time with the
 * first; one instance is shared.
 */
package app.billing;

import com.velnoza.enhancefox.model.Project;

import java.util.Comparator;

public final class ProjectEditTimeComparator implements Comparator {
    public static final ProjectEditTimeComparator INSTANCE = new ProjectEditTimeComparator();

    @Override
    public final int compare(Object o1, Object o2) {
        Project a = (Project) o1;
        return Long.compare(((Project) o2).editTime, a.editTime);
    }
}
