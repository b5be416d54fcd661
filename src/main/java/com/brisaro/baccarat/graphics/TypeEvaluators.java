/*
 * Shared TypeEvaluator instances for animator properties whose values are not blended. All but one
 * ignore the fraction and return the end value, so the animated property holds its target from the
 * first evaluated frame. interpolatingLongEvaluator alone moves linearly between start and end.
 * Every animator given one of these fields shares that same static instance.
 */
package com.brisaro.baccarat.graphics;

import android.animation.TypeEvaluator;
import android.graphics.Bitmap;
import android.graphics.drawable.StateListDrawable;

import com.brisaro.baccarat.engine.structures.PlayerState;

public class TypeEvaluators {
   public static TypeEvaluator stringEvaluator = new TypeEvaluator<String>() {
      @Override
      public String evaluate(float fraction, String startValue, String endValue) {
         // The fraction is ignored, so the text switches to the end string at once.
         return endValue;
      }
   };
   public static TypeEvaluator bitmapEvaluator = new TypeEvaluator<Bitmap>() {
      @Override
      public Bitmap evaluate(float fraction, Bitmap startValue, Bitmap endValue) {
         return endValue;
      }
   };
   public static TypeEvaluator booleanEvaluator = new TypeEvaluator<Boolean>() {
      @Override
      public Boolean evaluate(float fraction, Boolean startValue, Boolean endValue) {
         return endValue;
      }
   };
   public static TypeEvaluator longEvaluator = new TypeEvaluator<Long>() {
      @Override
      public Long evaluate(float fraction, Long startValue, Long endValue) {
         return endValue;
      }
   };
   public static TypeEvaluator interpolatingLongEvaluator = new TypeEvaluator<Long>() {
      @Override
      public Long evaluate(float fraction, Long startValue, Long endValue) {
         // Unboxing throws NullPointerException if startValue or endValue is null.
         long start = startValue;
         // Subtracts in long, then scales in double and truncates toward zero: start 0, end 10 and
         // fraction 0.55 give 5.
         return (long)((double)fraction * (double)(endValue - start) + (double)start);
      }
   };
   public static TypeEvaluator objectEvaluator = new TypeEvaluator<Object>() {
      @Override
      public Object evaluate(float fraction, Object startValue, Object endValue) {
         return endValue;
      }
   };
   public static TypeEvaluator playerStateEvaluator = new TypeEvaluator<PlayerState>() {
      @Override
      public PlayerState evaluate(float fraction, PlayerState startValue, PlayerState endValue) {
         // Returns the end value, so PlayerState changes in one step rather than blending.
         return endValue;
      }
   };
   public static TypeEvaluator stateListDrawableEvaluator = new TypeEvaluator<StateListDrawable>() {
      @Override
      public StateListDrawable evaluate(float fraction, StateListDrawable startValue, StateListDrawable endValue) {
         return endValue;
      }
   };

   public TypeEvaluators() {
   }
}
