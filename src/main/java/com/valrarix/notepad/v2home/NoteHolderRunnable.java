/*
 * Defers a slot click: when run, it calls onSlotClick with the holder and the position captured at
 * construction.
 */
package com.valrarix.notepad.v2home;

public final class NoteHolderRunnable implements Runnable {
  public final HomeListAdapter.NoteHolder holder;

  public final int position;

  public NoteHolderRunnable(HomeListAdapter.NoteHolder holder, int position) {
    this.holder = holder;
    this.position = position;
  }

  @Override
  public final void run() {
    HomeListAdapter.NoteHolder.onSlotClick(holder, position);
  }
}
