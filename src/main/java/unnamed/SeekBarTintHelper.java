/*
 * Extends a seek bar's attribute handling with tick-mark support. Loading XML attributes sets the
 * thumb, the tick-mark drawable, and its tint list and tint mode. applyTint mutates the tick mark
 * and applies whichever tint settings were given, and drawTickMarks paints one tick at each step
 * position across the track. The tick mark, tint flags and tint values are state shared by these
 * methods; applyTint and drawTickMarks do nothing until a tick mark is set.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

public final class SeekBarTintHelper extends Bounds {
   /**
    * These flags record whether a tint list or tint mode was read, so applyTint overrides only the
    * tint values that were actually specified.
    */
   public boolean mHasTintList = false;
   public boolean mHasTintMode = false;
   public ColorStateList mTintList = null;
   public PorterDuff.Mode mTintMode = null;
   public Drawable mTickMark;
   public final AppCompatSeekBar mView;

   public SeekBarTintHelper(AppCompatSeekBar view) {
      super(view);
      this.mView = view;
   }

   @Override
   public final void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
      // Runs the base attribute loading first, then reads the seek-bar styleable through a holder
      // that is recycled near the end.
      super.loadFromAttributes(attrs, defStyleAttr);
      AppCompatSeekBar view = this.mView;
      Context context = view.getContext();
      int[] styleable = StyleableArrays.appCompatSeekBar;
      DispatchHolder holder = DispatchHolder.obtainStyledWithStyle(defStyleAttr, 0, context, attrs, styleable);
      TypedArray array = (TypedArray)holder.secondary;
      ViewAttributeHelper.saveAttributeData(view, view.getContext(), styleable, attrs, (TypedArray)holder.secondary, defStyleAttr);
      // Index 0 supplies the thumb. If it is absent, the seek bar keeps its existing thumb.
      Drawable thumb = holder.getCachedDrawable(0);
      if(thumb != null) {
         view.setThumb(thumb);
      }

      Drawable tickMark = holder.getDrawable(1);
      // Clearing the old tick mark's callback stops a replaced drawable from still invalidating
      // this view.
      Drawable oldTickMark = this.mTickMark;
      if(oldTickMark != null) {
         oldTickMark.setCallback(null);
      }

      this.mTickMark = tickMark;
      if(tickMark != null) {
         // The new tick mark takes the view as its callback and copies the view's layout
         // direction. If it is stateful, it also copies the view's current drawable state, so it
         // renders in step with the view.
         tickMark.setCallback(view);
         Drawable current = this.mTickMark;
         int layoutDirection = view.getLayoutDirection();
         current.setLayoutDirection(layoutDirection);
         if(current.isStateful()) {
            Drawable stateful = this.mTickMark;
            int[] drawableState = view.getDrawableState();
            stateful.setState(drawableState);
         }

         this.applyTint();
      }

      view.invalidate();
      // Index 3 holds the tint mode. The current mode is passed to parseMode as the fallback, and
      // -1 is the default read when no integer is present.
      if(array.hasValue(3)) {
         int modeValue = array.getInt(3, -1);
         PorterDuff.Mode defaultMode = this.mTintMode;
         this.mTintMode = TintModes.parseMode(modeValue, defaultMode);
         this.mHasTintMode = true;
      }

      // Index 2 holds the tint list. Setting the flag tells applyTint to apply the list even when
      // it is null.
      if(array.hasValue(2)) {
         this.mTintList = holder.getColorStateList(2);
         this.mHasTintList = true;
      }

      // The holder is recycled once all reads are done. This second applyTint uses the tint values
      // just read; the earlier call ran before they were loaded.
      holder.recycle2();
      this.applyTint();
   }

   public final void applyTint() {
      Drawable tickMark = this.mTickMark;
      // Does nothing without a tick mark or without any tint setting. mutate gives the tick mark
      // its own state, so the tint does not spread to other drawables that share it.
      if(tickMark != null && (this.mHasTintList || this.mHasTintMode)) {
         Drawable mutated = tickMark.mutate();
         this.mTickMark = mutated;
         if(this.mHasTintList) {
            mutated.setTintList(this.mTintList);
         }

         if(this.mHasTintMode) {
            this.mTickMark.setTintMode(this.mTintMode);
         }

         // Tinting may change how the drawable reacts to state, so the view's current drawable
         // state is applied again.
         if(this.mTickMark.isStateful()) {
            Drawable stateful = this.mTickMark;
            int[] drawableState = this.mView.getDrawableState();
            stateful.setState(drawableState);
         }

      }
   }

   public final void drawTickMarks(Canvas canvas) {
      if(this.mTickMark != null) {
         AppCompatSeekBar view = this.mView;
         int max = view.getMax();
         // With max at 0 or 1, no ticks are drawn at all.
         if(max > 1) {
            int halfWidth = this.mTickMark.getIntrinsicWidth();
            int halfHeight = this.mTickMark.getIntrinsicHeight();
            // A negative intrinsic size means the drawable has none. It is then treated as a
            // half-size of 1, which gives bounds 2 pixels across, centred on the origin.
            if(halfWidth >= 0) {
               halfWidth /= 2;
            } else {
               halfWidth = 1;
            }

            if(halfHeight >= 0) {
               halfHeight /= 2;
            } else {
               halfHeight = 1;
            }

            this.mTickMark.setBounds(-halfWidth, -halfHeight, halfWidth, halfHeight);
            int trackWidth = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
            int height = view.getHeight();
            // Example: width 220, padding 10 on each side and max 4 give trackWidth 200 and
            // spacing 50. Ticks land at x 0, 50, 100, 150 and 200 past the left padding, so max+1
            // ticks are drawn.
            float spacing = (float)trackWidth / (float)max;
            // The canvas is saved and restored so the cumulative translations do not leak into
            // later drawing.
            int saveCount = canvas.save();
            // Moves the origin to the track's left edge at the view's vertical centre, where each
            // tick is then drawn centred.
            canvas.translate((float)view.getPaddingLeft(), (float)(height / 2));

            for(int tick = 0; tick <= max; ++tick) {
               this.mTickMark.draw(canvas);
               canvas.translate(spacing, 0.0F);
            }

            canvas.restoreToCount(saveCount);
         }
      }

   }
}
