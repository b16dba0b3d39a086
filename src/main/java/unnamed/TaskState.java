/*
 * Three lifecycle states of a task: not run, cancelled or started.
 */
package unnamed;

public enum TaskState {
    NOT_RUN,
    CANCELLED,
    STARTED;
}
