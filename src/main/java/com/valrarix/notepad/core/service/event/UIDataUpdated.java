/*
 * Empty event that signals a data change through its type alone.
 */
package com.valrarix.notepad.core.service.event;

public class UIDataUpdated {
}
