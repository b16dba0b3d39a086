/*
 * Three states declared in the order PENDING, RUNNING, FINISHED, so their ordinals are 0, 1 and 2.
 */
package unnamed;

public enum TaskState2 {
  PENDING,
  RUNNING,
  FINISHED
}
