/*
 * Turns a keyframe and a progress fraction into an animated value, using the branch selected by
 * kind. Kind 0 evaluates two Integer values through ColorBlender, kind 1 interpolates integers
 * linearly using int fields cached on the keyframe, and any other kind steps between CaptionLayout
 * values. Each branch asks a non-null valueCallback first. For kinds 0 and 1 a null answer falls
 * back to the built-in computation, while other kinds return the callback's answer as it is. A
 * missing start value is reported through CoroutineErrors.fail.
 */
package unnamed;

import android.graphics.PointF;

import java.util.List;

public final class KeyframeInterpolator extends KeyframeAnimation {
   /**
    * Selects the branch taken in getValue and is fixed at construction.
    */
   public final int kind;

   /**
    * Needs both a start and an end value. The callback is asked only when the keyframe has an end
    * frame, and a null answer from it falls through to the default evaluation.
    */
   public int interpolateInt(Keyframe keyframe, float keyframeProgress) {
      if (keyframe.startValue != null && keyframe.endValue != null) {
         Integer startVal = (Integer)keyframe.startValue;
         Integer endVal = (Integer)keyframe.endValue;
         Bounds customInterpolator = this.valueCallback;
         if (customInterpolator != null) {
            Float endFrame = keyframe.endFrame;
            if (endFrame != null) {
               Integer value = (Integer)customInterpolator.getValueInternal(keyframe.startFrame, endFrame, startVal, endVal, keyframeProgress, this.getLinearCurrentKeyframeProgress(), this.progress);
               if (value != null) {
                  return value;
               }
            }
         }

         // Only the default path clamps progress, so 1.3 is evaluated as 1.0; the callback above
         // receives the raw value.
         float validatedProgress = GeometryUtils.clamp(keyframeProgress, 0.0F, 1.0F);
         return ColorBlender.evaluate(startVal, validatedProgress, endVal);
      } else {
         CoroutineErrors.fail("Missing values for keyframe.");
         return 0;
      }
   }

   @Override
   public final Object getValue(Keyframe keyframe, float keyframeProgress) {
      switch (this.kind) {
         case 0:
            return this.interpolateInt(keyframe, keyframeProgress);
         case 1: {
            Integer startVal = (Integer)keyframe.startValue;
            Integer result;
            if (startVal != null) {
               int endInt;
               // 784923401 marks a cached int value that has not been set yet
               if (keyframe.endValue == null) {
                  // With no end value, the start value also serves as the end, so the result stays
                  // constant across the keyframe.
                  if (keyframe.startValueInt == 784923401) {
                     keyframe.startValueInt = startVal;
                  }

                  endInt = keyframe.startValueInt;
               } else {
                  if (keyframe.endValueInt == 784923401) {
                     keyframe.endValueInt = (Integer)keyframe.endValue;
                  }

                  endInt = keyframe.endValueInt;
               }

               Bounds customInterpolator = this.valueCallback;
               Integer customValue;
               // Unlike kind 0, the callback is asked even when keyframe.endFrame is null, and it
               // receives the cached end int rather than the raw end value.
               if (customInterpolator == null || (customValue = (Integer)customInterpolator.getValueInternal(keyframe.startFrame, keyframe.endFrame, startVal, endInt, keyframeProgress, this.getLinearCurrentKeyframeProgress(), this.progress)) == null) {
                  if (keyframe.startValueInt == 784923401) {
                     keyframe.startValueInt = startVal;
                  }

                  int startInt = keyframe.startValueInt;
                  PointF defaultPoint = GeometryUtils.scratchPoint;
                  // The int cast truncates toward zero: start 10, end 20 and progress 0.55 give 10
                  // + 5.5 = 15.5, returned as 15; progress is not clamped here.
                  result = (int)(startInt + keyframeProgress * (float)(endInt - startInt));
               } else {
                  result = customValue;
               }
            } else {
               CoroutineErrors.fail("Missing values for keyframe.");
               result = null;
            }

            return result;
         }
         default: {
            CaptionLayout startVal = (CaptionLayout)keyframe.startValue;
            if (this.valueCallback != null) {
               // The callback gets Float.MAX_VALUE as the end frame when none is set and the start
               // value as the end value when none is set, and it gets interpolated rather than
               // linear keyframe progress.
               CaptionLayout customValue = (CaptionLayout)this.valueCallback.getValueInternal(keyframe.startFrame, keyframe.endFrame == null ? Float.MAX_VALUE : keyframe.endFrame, startVal, keyframe.endValue == null ? startVal : (CaptionLayout)keyframe.endValue, keyframeProgress, this.getInterpolatedCurrentKeyframeProgress(), this.progress);
               return customValue;
            }

            // With no callback the value steps: the start value until progress is exactly 1.0,
            // then the end value if one exists.
            if (keyframeProgress == 1.0F && keyframe.endValue != null) {
               return (CaptionLayout)keyframe.endValue;
            }

            return startVal;
         }
      }
   }

   public KeyframeInterpolator(int kind, List keyframes) {
      super(keyframes);
      this.kind = kind;
   }
}
