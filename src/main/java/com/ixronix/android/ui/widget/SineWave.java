/*
 * Draws five stacked, filled sine layers that scroll sideways and swell with an input level. A
 * WaveThread started on attach ticks about every 79 ms, lowering phase and moving amplitude toward
 * a target, then posts an invalidate. onDraw, on the UI thread, reads those two volatile fields
 * and rebuilds one Path per layer. setValue turns a level into a target through DampedEasing, and
 * the target falls back to minAmplitude once reached. Geometry comes from updateSize, which is
 * called from onMeasure and from a global-layout listener held only while attached.
 */
package com.ixronix.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.ixronix.android.util.ViewUtils;
import com.ixronix.base.res.R;

import java.util.ArrayList;

public class SineWave extends View {
    private static final boolean DEBUG = false;
    /**
     * Pixel spacing between sampled wave points. snappedHalfWidth is kept a multiple of it so
     * sampling lands on both ends.
     */
    public static final int STEP_WIDTH = 45;
    /**
     * Parallel per-layer arrays indexed by layer. weights.length sets the layer count, so alphas,
     * colors and phaseOffsets need at least as many entries.
     */
    private           float[]       weights               = {1, 1, 1, 1, 1};
    private           float[]       alphas                = new float[]{0.4f, 0.3f, 1, 0.7f, 1};
    private           int[]         phaseOffsets          = new int[]{-150, 30, 10, -60, 160};
    private           int[]         colors                = new int[]{Color.parseColor("#437375"), Color.parseColor("#dcab9f"), Color.parseColor("#7887bb"), Color.parseColor("#437375"), Color.parseColor("#ffffff")};
    private           int           viewWidth, viewHeight;
    private           float halfWidth, halfHeight, centerY, centerX;
    private           float maxValue;
    private           float wavePeriod;
    private           float minAmplitude;
    private           float verticalSpeed;
    private           float verticalRestoreSpeed;
    private           float horizontalSpeed;
    private           ArrayList<Paint>         paints;
    private           Easing                   easing;
    private           WaveThread               waveThread;
    private           volatile float           amplitude;
    private           volatile float           phase         = 0;
    private           long                     lastDrawTime;
    private           float                    lastValue;
    private final     Path                     path          = new Path();
    private           float                    snappedHalfWidth;
    /**
     * onMeasure passes getWidth and getHeight, which still hold the previous layout's size. This
     * listener picks up a new size once a layout pass actually changes it.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            int width = getWidth();
            int height = getHeight();
            if (viewWidth != width || viewHeight != height) {
                updateSize(width, height);
            }

        }
    };

    public SineWave(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SineWave, 0, 0);
        maxValue = array.getFloat(R.styleable.SineWave_SineWave_max_value, 100);
        wavePeriod = array.getFloat(R.styleable.SineWave_SineWave_wave_period, 1.5f);
        minAmplitude = array.getFloat(R.styleable.SineWave_SineWave_min_amplitude, 0.23f);
        horizontalSpeed = array.getDimension(R.styleable.SineWave_SineWave_horizontal_speed,
                ViewUtils.dpToPx(270));
        verticalSpeed = array.getDimension(R.styleable.SineWave_SineWave_vertical_speed,
                ViewUtils.dpToPx(1));
        verticalRestoreSpeed = array.getDimension(R.styleable.SineWave_SineWave_vertical_restore_speed, ViewUtils.dpToPx(0.5f));
        array.recycle();
        paints = new ArrayList<>();

        for (int i = 0; i < weights.length; i++) {
            Paint p = new Paint();
            p.setStrokeWidth(1f);
            p.setStyle(Paint.Style.FILL);
            p.setStrokeWidth(weights[i]);
            p.setColor(colors[i]);
            p.setAlpha((int) (alphas[i] * 255));
            p.setAntiAlias(true);
            paints.add(p);
        }
        easing = new DampedEasing();
        amplitude = minAmplitude;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both specs become EXACTLY before measuring. Width takes all it is offered, or the
        // display width when unspecified. Height is capped at 50 dp, or set to 50 dp when
        // unspecified.
        int widthSpec = adjustWidthSpec(widthMeasureSpec);
        int heightSpec = adjustHeightSpec(heightMeasureSpec);

        super.onMeasure(widthSpec, heightSpec);
        updateSize(getWidth(), getHeight());
    }

    private void updateSize(int width, int height) {

        viewWidth = width;
        viewHeight = height;

        Log.e("WaveView: ", "width:   " + viewWidth + "  height:  " + viewHeight);
        int left = getPaddingLeft(), right = getPaddingRight(), top = getPaddingTop(), bottom = getPaddingBottom();
        int drawWidth = viewWidth - left - right;
        int drawHeight = viewHeight - top - bottom;

        Log.e("WaveView: ", "drawWidth:   " + drawWidth + "  drawHeight:  " + drawHeight);
        centerX = left + (drawWidth / 2f);
        centerY = top + (drawHeight / 2f);

        Log.e("WaveView: ", "cx   " + centerX + "  cy  " + centerY);
        halfWidth = (drawWidth) / 2f;
        halfHeight = (drawHeight) / 2f;
        // Rounds the half width down to a multiple of STEP_WIDTH; for example, 160 becomes 135.
        // The onDraw loop then hits exactly -135 and 135 and can close the path at its last
        // sample.
        if (halfWidth % STEP_WIDTH == 0) {
            snappedHalfWidth = halfWidth;
        } else {
            snappedHalfWidth = halfWidth - halfWidth % STEP_WIDTH;
        }
        Log.e("WaveView: ", "midWidth:   " + halfWidth + "  midHeight:  " + halfHeight);
    }

    private int adjustWidthSpec(int widthMeasureSpec) {
        int widthSpec = widthMeasureSpec;
        int mode = MeasureSpec.getMode(widthSpec);
        switch (mode) {
            case MeasureSpec.UNSPECIFIED: {
                widthSpec = MeasureSpec.makeMeasureSpec(((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth(), MeasureSpec.EXACTLY);
                break;
            }
            case MeasureSpec.AT_MOST: {
                int width = MeasureSpec.getSize(widthSpec);
                widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                break;
            }
        }
        return widthSpec;
    }

    private int adjustHeightSpec(int heightMeasureSpec) {
        int heightSpec = heightMeasureSpec;
        int mode = MeasureSpec.getMode(heightSpec);
        switch (mode) {
            case MeasureSpec.EXACTLY:
                break;
            case MeasureSpec.UNSPECIFIED: {
                int len = ViewUtils.dpToPx(50);
                heightSpec = MeasureSpec.makeMeasureSpec(len, MeasureSpec.EXACTLY);
                break;
            }
            case MeasureSpec.AT_MOST: {
                int height = MeasureSpec.getSize(heightSpec);
                if (height > ViewUtils.dpToPx(50)) {
                    height = ViewUtils.dpToPx(50);
                }
                heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                break;
            }
            default:
                break;
        }
        return heightSpec;
    }

    /**
     * Non-positive values are ignored. A value more than 10 away from the last accepted one is
     * eased from value / (4 * maxValue); otherwise the last accepted value is reused. The result
     * is clamped to between minAmplitude and 1 and sent to the running thread, if any. Example
     * with maxValue 100: 200 gives 0.5, which eases to 0.75, and a later 205 reuses 200 and gives
     * 0.75 again.
     */
    public void setValue(float value) {
        if (value > 0) {
            float v = 0;
            if (Math.abs(value - lastValue) > 10) {
                v = easing.ease(value / (4 * maxValue));

                lastValue = value;
            } else {
                v = easing.ease(lastValue / (4 * maxValue));
            }
            if (v < minAmplitude) {
                v = minAmplitude;
            } else if (v > 1) {
                v = 1;
            }
            if (waveThread != null) {
                waveThread.setTarget(v);
            }
        }
    }

    /**
     * Resets phase and amplitude, asks any running thread to stop and starts a fresh one. The old
     * thread only ends after its current sleep.
     */
    public void startWave() {
        phase = 0;
        amplitude = minAmplitude;
        invalidate();
        if (waveThread != null) {
            waveThread.requestStop();
        }

        waveThread = new WaveThread();
        waveThread.start();
    }

    public void stopWave() {
        if (waveThread != null) {
            waveThread.requestStop();
            waveThread = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long t0 = System.currentTimeMillis();
        canvas.save();
        canvas.translate(centerX, centerY);
        Paint paint;
        for (int i = 0; i < weights.length; i++) {
            paint = paints.get(i);
            // Height scale per layer: 1.0, 0.7, 0.4, 0.1 and -0.2, so the last layer is flipped
            // relative to the first.
            float s = (1 - (float) i / weights.length) * 1.5f - 0.5f;

            path.reset();
            path.moveTo(-halfWidth, 0);
            // Each layer has a fixed vertical offset, used at the left edge, at every sample and
            // at the right edge. The last layer uses +50, the one before it +20, the one before
            // that +30, and the first two -20.
            if (i == weights.length - 1) path.lineTo(-halfWidth, 50);
            else if (i == weights.length - 2 && i < weights.length) path.lineTo(-halfWidth,20);
            else if (i == weights.length - 3 && i < weights.length) path.lineTo(-halfWidth,30);
            else path.lineTo(-halfWidth, -20);
            for (float n = -snappedHalfWidth; n <= snappedHalfWidth; n += STEP_WIDTH) {
                // The envelope 1 - (n / halfWidth)^4 is 1 at the center and 0 at the edges,
                // pinning each wave's ends to its offset. The sine runs wavePeriod cycles across
                // viewWidth, shifted by phase and the layer's phaseOffsets entry.
                double u = 1 - Math.pow((1 / halfWidth) * n, 4);
                double v = Math.sin(2 * Math.PI * wavePeriod * ((phase + n + phaseOffsets[i]) / viewWidth));
                float y = (float) (u * halfHeight * s * amplitude * v);

                if (i == weights.length - 1) path.lineTo(n, y + 50);
                else if (i == weights.length - 2 && i < weights.length) path.lineTo(n,y + 20);
                else if (i == weights.length - 3 && i < weights.length) path.lineTo(n,y + 30);
                else path.lineTo(n, y - 20);
                // At the last sample, the outline goes to the right edge at the layer's offset,
                // down to halfHeight, back to the left and closes. drawPath then fills the region
                // below the wave.
                if (n == snappedHalfWidth) {
                    if (i == weights.length - 1) path.lineTo(halfWidth, 50);
                    else if (i == weights.length - 2 && i < weights.length) path.lineTo(halfWidth, 20);
                    else if (i == weights.length - 3 && i < weights.length) path.lineTo(halfWidth,30);
                    else path.lineTo(halfWidth, -20);
                    path.lineTo(halfWidth, halfHeight);
                    path.lineTo(-halfWidth, halfHeight);
                    path.close();
                }


            }
            canvas.drawPath(path, paint);
        }

        canvas.restore();

        if (DEBUG) {
            Log.e("WaveView: ", " amplitude  " + amplitude
                    + "  phase  " + phase + "  phaseDiff   " + (0 - phase));
            Log.e("WaveView: ", " drawTime " + (System.currentTimeMillis() - t0) + "");
        }
        // setTarget compares against this, interrupting the thread's sleep only when more than 16
        // ms have passed since the last draw.
        lastDrawTime = System.currentTimeMillis();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopWave();
        ViewUtils.removeGlobalLayoutListener(this, layoutListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startWave();
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * The loop writes phase and amplitude. setTarget, called from setValue on another thread, and
     * computeAmplitude share currentAmplitude, targetAmplitude and lastTickTime under this thread
     * object's lock.
     */
    private class WaveThread extends Thread {
        private volatile boolean stopped;
        private long  lastTickTime;
        private float currentAmplitude;
        private float targetAmplitude;

        public void requestStop() {
            stopped = true;
        }

        @Override
        public void run() {
            long t0 = System.currentTimeMillis(), t1;
            lastTickTime = t0;
            currentAmplitude = amplitude;
            targetAmplitude = currentAmplitude;
            phase = 0;
            while (!stopped) {
                try {
                    // Sets the tick rate. An interrupt from setTarget ends the sleep early, and
                    // the swallowed exception just makes the next tick come sooner.
                    sleep(79);
                } catch (InterruptedException e) {
                }
                t1 = System.currentTimeMillis();
                // Phase moves by elapsed seconds times horizontalSpeed, scaled up by how far the
                // target sits above the floor. For example, 80 ms at 800 px/s with the target at
                // the floor moves it 64 px.
                phase -= (t1 - t0) / 1000f * horizontalSpeed * (1 + targetAmplitude - minAmplitude);
                amplitude = computeAmplitude(t1);
                postInvalidate();
                t0 = t1;
            }
        }

        public synchronized void setTarget(float v) {
            long t0 = System.currentTimeMillis();
            // Freezes the amplitude reached so far as the new anchor, so a new target continues
            // from the current height instead of jumping.
            currentAmplitude = computeAmplitude(t0);
            lastTickTime = t0;
            targetAmplitude = v;
            if (System.currentTimeMillis() - lastDrawTime > 16) interrupt();
        }

        /**
         * Amplitude moves linearly from currentAmplitude, anchored at lastTickTime, at
         * verticalSpeed per second going up or verticalRestoreSpeed going down. On reaching the
         * target it re-anchors there and retargets minAmplitude, so each rise is followed by a
         * decay. Example: rising from 0.23 toward 0.5 at speed 3, after 100 ms the raw 0.53 is
         * clamped to 0.5 and the target becomes 0.23.
         */
        private synchronized float computeAmplitude(long t1) {
            float newValue;
            if (currentAmplitude == targetAmplitude) {
                newValue = targetAmplitude;
            } else if (t1 == lastTickTime) {
                newValue = currentAmplitude;
            } else if (targetAmplitude > currentAmplitude) {

                newValue = currentAmplitude + verticalSpeed * (t1 - lastTickTime) / 1000f;
                if (newValue >= targetAmplitude) {
                    newValue = targetAmplitude;
                    currentAmplitude = targetAmplitude;
                    lastTickTime = t1;
                    targetAmplitude = minAmplitude;
                }

            } else if (targetAmplitude < currentAmplitude) {
                newValue = currentAmplitude - verticalRestoreSpeed * (t1 - lastTickTime) / 1000f;
                if (newValue <= targetAmplitude) {
                    newValue = targetAmplitude;
                    currentAmplitude = targetAmplitude;
                    lastTickTime = t1;
                    targetAmplitude = minAmplitude;
                }
            } else newValue = minAmplitude;
            return newValue;
        }
    }

    public static interface Easing {
        /**
         * Eases the input value.
         */
        public float ease(float x);
    }

    public static class DampedEasing implements Easing {
        @Override
        public float ease(float x) {
            // Maps 0 to 0, 0.25 to 0.5, 0.5 to 0.75 and 1 to 1, rising ever more slowly toward 1.5
            // for larger inputs.
            return 0.75f * (2 - 1.0f / (0.5f + x));
        }
    }

    /**
     * Stops the thread and empties the paint list and per-layer arrays. Call it only when the view
     * will not be drawn again, since onDraw reads weights and paints.
     */
    public void release() {
        if (paints != null) {
            paints.clear();
        }

        alphas = null;
        colors = null;
        weights = null;
        if (waveThread != null) {
            waveThread.requestStop();
        }
    }

}
