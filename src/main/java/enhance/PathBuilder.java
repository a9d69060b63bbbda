package enhance;

/**
 * Builds the file paths of a project's folder.
 */
public final class PathBuilder {

    /**
     * Appends the project folder and the file name: "id/name".
     */
    public static StringBuilder append(StringBuilder builder, long projectId, String separator, String name) {
        return builder.append(projectId).append(separator).append(name);
    }
}
