/*
 * One class backs three callback interfaces, each forwarding to a static method with the two
 * stored objects cast to that method's types, so the pair stored decides which callback may be
 * used.
 */
package com.valrarix.notepad.v2home;

import android.database.Cursor;
import android.view.View;

import com.valrarix.notepad.core.noteManager.NotesStorage;

import java.util.ArrayList;

import unnamed.g4;

public final class HomeCallbacks implements g4, NotesStorage.HomeRowReader, ColorsCoach.Listener {
  public final Object first;

  public final Object second;

  /**
   * The casts happen per call, so a wrong pair fails only when the mismatched callback fires.
   */
  public HomeCallbacks(Object first, Object second) {
    this.first = first;
    this.second = second;
  }

  @Override
  public boolean a(View view) {
    return HomeListAdapter.NoteHolder.onRowActionClick((HomeListAdapter.NoteHolder) first, (HomeListAdapter.SwipeAction) second, view);
  }

  @Override
  public void onCoachEnded() {
    V2HomeFragment.onCoachEnded((V2HomeFragment) first, (String) second);
  }

  @Override
  public void read(Cursor cursor) {
    LocalHomeRepository.appendRow((ArrayList) first, (LocalHomeRepository.RowFormatter) second, cursor);
  }
}
