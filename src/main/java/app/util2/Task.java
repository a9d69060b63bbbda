package app.util2;

/**
 * A unit of export work: run() hands the task to GlTaskRunner, which calls execute().
 */
public interface Task extends Runnable {

    void execute();
}
