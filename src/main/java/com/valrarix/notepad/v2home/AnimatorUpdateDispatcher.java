/*
 * Routes each animator frame to one of three static update handlers, picked by the kind code fixed
 * at construction, so one listener class serves several animations.
 */
package com.valrarix.notepad.v2home;

import android.animation.ValueAnimator;

public final class AnimatorUpdateDispatcher implements ValueAnimator.AnimatorUpdateListener {
  public final int kind;

  public final Object target;

  public AnimatorUpdateDispatcher(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator updatedAnimation) {
    int kind = this.kind;
    Object target = this.target;
    // Kinds 0 and 1 cast the target to ColorsCoach; any other value treats it as a NoteHolder, so
    // a mismatched target throws on the first frame.
    switch (kind) {
      case 0:
        ColorsCoach.updateReveal((ColorsCoach) target, updatedAnimation);
        break;
      case 1:
        ColorsCoach.onFillUpdate((ColorsCoach) target, updatedAnimation);
        break;
      default:
        HomeListAdapter.NoteHolder.onSelectFadeUpdate((HomeListAdapter.NoteHolder) target, updatedAnimation);
        break;
    }
  }
}
