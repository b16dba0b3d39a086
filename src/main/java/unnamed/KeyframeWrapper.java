/*
 * Serves three roles picked by constructor and type. Type 0 finds the keyframe covering an
 * animation progress and caches the last lookup. Type 1 emits evenly spaced points between
 * successive positions and grows dirty rectangles. Types 2 and 3, built by the lazy singletons,
 * start or stop main-thread handlers when the app goes to the foreground or background. Fields
 * change meaning per role, holding a list or cache, vectors or keyframes, so each method only
 * works on an object built for its role.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public final class KeyframeWrapper implements ProgressTracker, KeyframeRange, ForegroundListener {
   public static KeyframeWrapper fallbackInstance;
   public static KeyframeWrapper defaultInstance;
   public final int type;
   public Object lastPoint;
   public float lastProgress;
   public final Object keyframes;
   public Object currentKeyframe;

   /**
    * Sampler role: step is the spacing between emitted points and is kept in lastProgress;
    * currentKeyframe is scratch space for the sample and lastPoint is the last reached position.
    */
   public KeyframeWrapper(float step, Bounds bounds) {
      this.type = 1;
      this.lastProgress = step;
      this.keyframes = new SegmentCache(bounds, (byte)0);
      this.currentKeyframe = new Vec3();
      this.lastPoint = new Vec3();
   }

   /**
    * Used by the singletons; currentKeyframe and lastPoint stay null and extra is not stored.
    */
   public KeyframeWrapper(int type, Object extra, Object keyframes) {
      this.type = type;
      this.lastProgress = 0.0F;
      this.keyframes = keyframes;
   }

   /**
    * Tracker role: the list must be non-empty, since findKeyframe reads its last element;
    * lastPoint null makes the first cache check miss.
    */
   public KeyframeWrapper(List keyframes) {
      this.type = 0;
      this.lastPoint = null;
      this.lastProgress = -1.0F;
      this.keyframes = keyframes;
      this.currentKeyframe = this.findKeyframe(0.0F);
   }

   /**
    * Builds the type 3 instance on the first call; later calls return the same object.
    */
   public static KeyframeWrapper getDefaultInstance() {
      if (defaultInstance == null) {
         CounterFunction counter = new CounterFunction(21);
         SampleFunction sample = new SampleFunction(21);
         defaultInstance = new KeyframeWrapper(3, sample, counter);
      }

      return defaultInstance;
   }

   /**
    * Builds the type 2 instance on the first call; later calls return the same object.
    */
   public static KeyframeWrapper getFallbackInstance() {
      if (fallbackInstance == null) {
         KeyframeCallback callback = new KeyframeCallback(22);
         ProgressFunction function = new ProgressFunction(23);
         fallbackInstance = new KeyframeWrapper(2, function, callback);
      }

      return fallbackInstance;
   }

   @Override
   public void onForegroundChanged(boolean foreground) {
      switch(this.type) {
      case 2:
         if (foreground) {
            // Foreground creates the main-looper handler only if none exists, posts one runnable
            // at once and another after 200 ms.
            if (ads_mobile_sdk.z34.i == null) {
               Handler handler = new Handler(Looper.getMainLooper());
               ads_mobile_sdk.z34.i = handler;
               handler.post(ads_mobile_sdk.z34.j);
               ads_mobile_sdk.z34.i.postDelayed(ads_mobile_sdk.z34.k, 200L);
            }
         } else {
            // Background removes only the delayed runnable and clears the handler, so the next
            // foreground starts over.
            Handler handler = ads_mobile_sdk.z34.i;
            if (handler != null) {
               handler.removeCallbacks(ads_mobile_sdk.z34.k);
               ads_mobile_sdk.z34.i = null;
            }
         }
         break;
      default:
         // Every type other than 2 starts ViewWalker on foreground, and on background removes its
         // update runnable and drops the handler.
         if (foreground) {
            ViewWalker.start();
         } else {
            Handler handler = ViewWalker.handler;
            if (handler != null) {
               handler.removeCallbacks(ViewWalker.updateRunnable);
               ViewWalker.handler = null;
            }
         }
      }

   }

   @Override
   public Keyframe getCurrentKeyframe() {
      return (Keyframe)this.currentKeyframe;
   }

   @Override
   public boolean isValueChanged(float progress) {
      Keyframe current = (Keyframe)this.currentKeyframe;
      // Inside the current keyframe's start-inclusive, end-exclusive range the value changes only
      // if the keyframe is not static. Leaving it, for example progress 0.6 against a keyframe
      // spanning 0.2 to 0.5, picks a new keyframe and always reports a change.
      if (progress >= current.startProgress() && progress < current.endProgress()) {
         return !((Keyframe)this.currentKeyframe).isStatic();
      } else {
         this.currentKeyframe = this.findKeyframe(progress);
         return true;
      }
   }

   public Keyframe findKeyframe(float progress) {
      List list = (List)this.keyframes;
      Keyframe last = (Keyframe)list.get(list.size() - 1);
      // Progress at or past the last keyframe's start returns that keyframe, so values beyond the
      // end stay on it.
      if (progress >= last.startProgress()) {
         return last;
      } else {
         // Scans the middle keyframes from the back and skips the current one, which the caller
         // already knows does not hold progress. Anything unmatched, including progress before the
         // first start, falls back to index 0. With starts 0, 0.3 and 0.6, progress 0.4 returns
         // index 1.
         for(int index = list.size() - 2; index >= 1; --index) {
            Keyframe keyframe = (Keyframe)list.get(index);
            if ((Keyframe)this.currentKeyframe != keyframe && progress >= keyframe.startProgress() && progress < keyframe.endProgress()) {
               return keyframe;
            }
         }

         return (Keyframe)list.get(0);
      }
   }

   // Emits points spaced by the step distance between the last point and the given one.
   public void sampleCurve(Vec3 point) {
      float x = point.x;
      Vec3 last = (Vec3)this.lastPoint;
      float dx = x - last.x;
      float dy = point.y - last.y;
      float dz = point.z - last.z;
      float distance = point.distanceTo(last);
      float step = this.lastProgress;
      // Closer points are ignored and lastPoint does not move, so small moves add up until they
      // reach a step.
      if (distance < step) {
         return;
      }

      // E.g. step 2 over distance 10 gives fraction 0.2, so t runs 0, 0.2, 0.4, 0.6, 0.8, though
      // float rounding can drop the last sample.
      float fraction = step / distance;
      float t;
      for(t = 0.0F; t <= 1.0F - fraction; t += fraction) {
         Vec3 current = (Vec3)this.currentKeyframe;
         current.x = t * dx + last.x;
         current.y = t * dy + last.y;
         current.z = t * dz + last.z;
         // Each sample adds the bounds of the previously cached point to the dirty and total
         // rects, then caches itself, so a sample's bounds are added on the next sample.
         SegmentCache cache = (SegmentCache)this.keyframes;
         Vec3 previous = (Vec3)cache.lastPoint;
         if (previous != null) {
            Bounds bounds = (Bounds)cache.bounds;
            TransformBounds transform = (TransformBounds)bounds.transform;
            MatrixTransformer transformer = (MatrixTransformer)transform.transformer;
            Rect rect = (Rect)bounds.rect;
            transformer.computeBounds(previous, rect);
            ((Rect)transform.dirtyRect).union(rect);
            ((Rect)transform.totalRect).union(rect);
         } else {
            // The very first sample only creates the cache slot and adds no bounds.
            cache.lastPoint = new Vec3();
         }

         Vec3 cached = (Vec3)cache.lastPoint;
         cached.set(current);
      }

      // lastPoint moves by the t that ended the loop, one step past the last sample; in the
      // example t ends at 1.0, so lastPoint reaches point.
      last.x = dx * t + last.x;
      last.y = dy * t + last.y;
      last.z = t * dz + last.z;
   }

   @Override
   public float getEndProgress() {
      List list = (List)this.keyframes;
      return ((Keyframe)list.get(list.size() - 1)).endProgress();
   }

   @Override
   public float getStartProgress() {
      return ((Keyframe)((List)this.keyframes).get(0)).startProgress();
   }

   @Override
   public boolean isEmpty() {
      // A tracker can never be empty, since its constructor already reads the list.
      return false;
   }

   @Override
   public boolean isCachedValueEnabled(float progress) {
      // True only when both keyframe and progress match the previous call; otherwise it records
      // them so an identical next call hits.
      Keyframe cached = (Keyframe)this.lastPoint;
      Keyframe current = (Keyframe)this.currentKeyframe;
      if (cached == current && this.lastProgress == progress) {
         return true;
      }

      this.lastPoint = current;
      this.lastProgress = progress;
      return false;
   }
}
