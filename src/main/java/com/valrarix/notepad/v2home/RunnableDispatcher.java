/*
 * When run, either scrolls a FilterChipsRow to its end (kind 0) or, for any other kind, starts a
 * NoteHolder's leave, casting the target only then.
 */
package com.valrarix.notepad.v2home;

public final class RunnableDispatcher implements Runnable {
  public final int kind;

  public final Object target;

  public RunnableDispatcher(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void run() {
    int kind = this.kind;
    Object target = this.target;
    switch (kind) {
      case 0:
        FilterChipsRow.scrollToEnd((FilterChipsRow) target);
        break;
      default:
        HomeListAdapter.NoteHolder.startLeaveOf((HomeListAdapter.NoteHolder) target);
        break;
    }
  }
}
