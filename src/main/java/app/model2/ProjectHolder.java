/*
 * Mutable holder for one Project reference, assigned by the constructor.
 */
package app.model2;

import com.velnoza.enhancefox.model.Project;

public class ProjectHolder {
    public Project project;

    public ProjectHolder(Project project) {
        this.project = project;
    }

}
