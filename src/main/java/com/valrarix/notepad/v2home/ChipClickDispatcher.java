/*
 * Forwards a tap to one of two static FilterChipsRow handlers, chosen by the kind code given at
 * construction, passing the stored row and the tapped view.
 */
package com.valrarix.notepad.v2home;

import android.view.View;

public final class ChipClickDispatcher implements View.OnClickListener {
  public final int kind;

  public final FilterChipsRow row;

  public ChipClickDispatcher(FilterChipsRow row, int kind) {
    this.kind = kind;
    this.row = row;
  }

  @Override
  public final void onClick(View v) {
    int kind = this.kind;
    FilterChipsRow row = this.row;
    switch (kind) {
      case 0:
        FilterChipsRow.allChipClick(row, v);
        break;
      // Every kind other than 0 goes to the clear handler.
      default:
        FilterChipsRow.clearChipClick(row, v);
        break;
    }
  }
}
