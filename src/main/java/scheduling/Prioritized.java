/*
 * Contract for objects that report an integer priority.
 */
package scheduling;

public interface Prioritized {

    int priority();
}
