/*
 * One keyframe of an animated value: a start and end value, an optional interpolator and a frame
 * range. The frame range is converted lazily into a 0–1 progress range of the owning composition
 * and cached. Numeric views of the values are also unboxed once and cached. Sentinel field values
 * mark caches not yet filled. The single-value constructor yields a static keyframe covering the
 * whole progress range.
 */
package com.vivo.mobilead.lottie.g;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import com.airbnb.lottie.LottieComposition;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class Keyframe<T> {
   private final LottieComposition composition;
   public final T startValue;
   public T endValue;
   public final Interpolator interpolator;
   public final float startFrame;
   public Float endFrame;
   /**
    * Sentinel values meaning "not yet unboxed". A real value equal to a sentinel is just unboxed
    * again on each call.
    */
   private float startValueFloat = -3987645.8f;
   private float endValueFloat = -3987645.8f;
   private int startValueInt = 784923401;
   private int endValueInt = 784923401;
   /**
    * Float.MIN_VALUE marks progress not yet computed.
    */
   private float startProgress = Float.MIN_VALUE;
   private float endProgress = Float.MIN_VALUE;
   public PointF cp1 = null;
   public PointF cp2 = null;

   public Keyframe(LottieComposition composition, T startValue, T endValue, Interpolator interpolator, float startFrame, Float endFrame) {
      this.composition = composition;
      this.startValue = startValue;
      this.endValue = endValue;
      this.interpolator = interpolator;
      this.startFrame = startFrame;
      this.endFrame = endFrame;
   }

   /**
    * No composition and no interpolator, so isStatic is true and the progress range is always 0 to
    * 1.
    */
   public Keyframe(T value) {
      this.composition = null;
      this.startValue = value;
      this.endValue = value;
      this.interpolator = null;
      this.startFrame = Float.MIN_VALUE;
      this.endFrame = Float.MAX_VALUE;
   }

   public boolean containsFrame(float frame) {
      // Half-open range on progress: with start 0.25 and end 0.5, 0.5 belongs to the following
      // keyframe.
      return frame >= this.getStartProgress() && frame < this.getEndProgress();
   }

   public float getStartProgress() {
      if(this.composition == null) {
         return 0.0F;
      } else {
         if(this.startProgress == Float.MIN_VALUE) {
            // Example: composition start frame 0, duration 100 frames and startFrame 25 give 0.25.
            this.startProgress = (this.startFrame - this.composition.getStartFrame()) / this.composition.getDurationFrames();
         }

         return this.startProgress;
      }
   }

   public float getEndProgress() {
      if(this.composition == null) {
         return 1.0F;
      } else {
         if(this.endProgress == Float.MIN_VALUE) {
            // A null end frame means the keyframe runs to the end of the composition.
            if(this.endFrame == null) {
               this.endProgress = 1.0F;
            } else {
               // Example: start progress 0.25, startFrame 25, endFrame 50 and duration 100 give
               // 0.25 + 25/100 = 0.5.
               this.endProgress = this.getStartProgress() + (this.endFrame.floatValue() - this.startFrame) / this.composition.getDurationFrames();
            }
         }

         return this.endProgress;
      }
   }

   public boolean isStatic() {
      return this.interpolator == null;
   }

   public float getStartValueFloat() {
      if(this.startValueFloat == -3987645.8F) {
         // The cast throws ClassCastException if the start value is not a Float.
         this.startValueFloat = ((Float)this.startValue).floatValue();
      }

      return this.startValueFloat;
   }

   public float getEndValueFloat() {
      if(this.endValueFloat == -3987645.8F) {
         this.endValueFloat = ((Float)this.endValue).floatValue();
      }

      return this.endValueFloat;
   }

   public int getStartValueInt() {
      if(this.startValueInt == 784923401) {
         // The cast throws ClassCastException if the start value is not an Integer.
         this.startValueInt = ((Integer)this.startValue).intValue();
      }

      return this.startValueInt;
   }

   public int getEndValueInt() {
      if(this.endValueInt == 784923401) {
         this.endValueInt = ((Integer)this.endValue).intValue();
      }

      return this.endValueInt;
   }

   @Override
   public String toString() {
      // Concatenates decoded labels with both values, both frames and the interpolator.
      return StringDecoder2.decode(new byte[]{}, 180) + this.startValue + StringDecoder.decodeString(new byte[]{}, 90) + this.endValue
            + StringDecoder2.decode(new byte[]{}, 112) + this.startFrame
            + StringDecoder2.decode(new byte[]{}, 214) + this.endFrame
            + StringDecoder.decodeString(new byte[]{}, 118) + this.interpolator + "}";
   }
}
