/*
 * Declares an empty public class with no fields or methods.
 */
package com.valrarix.notepad;

public class TaskNotificationManagerExperiments {
}
