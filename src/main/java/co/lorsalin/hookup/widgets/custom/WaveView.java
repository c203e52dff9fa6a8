/*
 * Draws expanding, fading circles centered in the view. While the view is started, a ticker posted
 * on the view adds a WaveCircle every speed ms. Each circle works out its radius and alpha from
 * its own age, so onDraw draws only the live ones, drops those older than duration, and keeps
 * redrawing every 10 ms while any remain. A size change sets the default maximum radius unless
 * setMaxRadius fixed one.
 */
package co.lorsalin.hookup.widgets.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WaveView extends View {
   private List<WaveCircle> waves = new ArrayList();
   private long duration = 2000L;
   private Interpolator interpolator = new LinearInterpolator();
   private float initialRadius;
   private int speed = 500;
   /**
    * Flag 1 is Paint.ANTI_ALIAS_FLAG; color and style come from setColor and setStyle.
    */
   private Paint paint = new Paint(1);
   private float maxRadius;
   /**
    * Fraction of half the smaller side that gives the default maximum radius.
    */
   private float maxRadiusRate = 0.85F;
   private boolean maxRadiusSet;
   private long lastWaveTime;
   private boolean running;
   private Runnable waveTicker = new Runnable() {
      public void run() {
         if (WaveView.this.running) {
            WaveView.this.addWave();
            WaveView.this.postDelayed(this, (long)WaveView.this.speed);
         }
      }
   };

   public WaveView(Context context) {
      super(context);
   }

   public WaveView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   /**
    * Starts adding a wave every speed ms. While the view is detached, View keeps the ticker's
    * next post and runs it when the view is attached again.
    */
   public void start() {
      if (!this.running) {
         this.running = true;
         this.post(this.waveTicker);
      }
   }

   /**
    * Adds no more waves; those already out fade away.
    */
   public void stop() {
      this.running = false;
      this.removeCallbacks(this.waveTicker);
   }

   private void addWave() {
      long now = System.currentTimeMillis();
      // Drops a tick that comes sooner than speed ms after the last wave, so a quick stop and
      // start cannot add two waves at once.
      if (now - this.lastWaveTime < (long)this.speed) {
         return;
      }

      WaveCircle mWaveCircle = new WaveCircle();
      this.waves.add(mWaveCircle);
      // invalidate starts the redraw loop that onDraw then keeps going.
      this.invalidate();
      this.lastWaveTime = now;
   }

   @Override
   protected void onDraw(Canvas canvas) {
      Iterator<WaveCircle> iterator = this.waves.iterator();

      while (iterator.hasNext()) {
         WaveCircle mWaveCircle = iterator.next();
         float radius = mWaveCircle.getRadius();
         // Age, not radius, decides removal: a wave is drawn until duration ms after it was added.
         if (System.currentTimeMillis() - mWaveCircle.startTime < this.duration) {
            this.paint.setAlpha(mWaveCircle.getAlpha());
            canvas.drawCircle((float)(this.getWidth() / 2), (float)(this.getHeight() / 2), radius, this.paint);
         } else {
            iterator.remove();
         }
      }

      if (this.waves.size() > 0) {
         // Keeps animating at about one frame every 10 ms until the list is empty.
         this.postInvalidateDelayed(10L);
      }
   }

   @Override
   protected void onSizeChanged(int w, int h, int oldw, int oldh) {
      if (!this.maxRadiusSet) {
         // For example, a 200 by 300 view gets 0.85 × 200 / 2 = 85 px.
         this.maxRadius = this.maxRadiusRate * (float)Math.min(w, h) / 2.0F;
      }

   }

   public void setColor(int color) {
      this.paint.setColor(color);
   }

   public void setDuration(long duration) {
      this.duration = duration;
   }

   public void setInitialRadius(float initialRadius) {
      this.initialRadius = initialRadius;
   }

   public void setInterpolator(Interpolator interpolator) {
      this.interpolator = interpolator;
      if (interpolator == null) {
         this.interpolator = new LinearInterpolator();
      }

   }

   public void setMaxRadius(float maxRadius) {
      this.maxRadius = maxRadius;
      this.maxRadiusSet = true;
   }

   /**
    * Takes effect only at the next size change, and not at all once setMaxRadius has been called.
    */
   public void setMaxRadiusRate(float maxRadiusRate) {
      this.maxRadiusRate = maxRadiusRate;
   }

   public void setSpeed(int speed) {
      this.speed = speed;
   }

   public void setStyle(Paint.Style style) {
      this.paint.setStyle(style);
   }

   private class WaveCircle {
      private long startTime;

      WaveCircle() {
         this.startTime = System.currentTimeMillis();
      }

      int getAlpha() {
         // Alpha follows how far the radius has travelled through its range; with the linear
         // default, halfway gives 255 − 127.5, cast to 127.
         float percent = (this.getRadius() - WaveView.this.initialRadius) / (WaveView.this.maxRadius - WaveView.this.initialRadius);
         return (int)(255.0F - 255.0F * WaveView.this.interpolator.getInterpolation(percent));
      }

      float getRadius() {
         // Age divided by duration, so 500 ms of 2000 is 0.25, mapped through the interpolator
         // onto the range from initialRadius to maxRadius.
         float percent = (float)(System.currentTimeMillis() - this.startTime) * 1.0F / (float)WaveView.this.duration;
         return WaveView.this.initialRadius + WaveView.this.interpolator.getInterpolation(percent) * (WaveView.this.maxRadius - WaveView.this.initialRadius);
      }
   }
}
