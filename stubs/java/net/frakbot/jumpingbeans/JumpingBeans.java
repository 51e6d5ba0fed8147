/*
 * Stand-in for the JumpingBeans library (not served by Maven): makes a range of a TextView's
 * characters hop up and down in a loop (as a wave, one after another, when asked), for "loading..."
 * texts. The animation stops when the TextView leaves the window.
 */
package net.frakbot.jumpingbeans;

import android.animation.ValueAnimator;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

public final class JumpingBeans {

    private JumpingBeans() {
    }

    public static Builder with(TextView textView) {
        return new Builder(textView);
    }

    public static final class Builder {
        private final TextView textView;
        private int start;
        private int end;
        private boolean wave;
        private int loopDuration = 1300;

        Builder(TextView textView) {
            this.textView = textView;
            this.end = textView.getText().length();
        }

        /** The characters from start (inclusive) to end (exclusive) jump. */
        public Builder makeTextJump(int start, int end) {
            this.start = start;
            this.end = end;
            return this;
        }

        /** true: each character jumps a little after the one before it; false: all at once. */
        public Builder setIsWave(boolean wave) {
            this.wave = wave;
            return this;
        }

        public Builder setLoopDuration(int loopDuration) {
            this.loopDuration = loopDuration;
            return this;
        }

        public JumpingBeans build() {
            SpannableString text = new SpannableString(textView.getText());
            final int count = Math.max(0, end - start);
            final JumpSpan[] spans = new JumpSpan[count];
            for (int i = 0; i < count; i++) {
                spans[i] = new JumpSpan();
                text.setSpan(spans[i], start + i, start + i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(text);
            final float height = -textView.getPaint().ascent() / 2;
            final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(loopDuration);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (float) animation.getAnimatedValue();
                    for (int i = 0; i < count; i++) {
                        // Each character is in the air during the first half of its own cycle.
                        float phase = wave ? fraction * 2 - (float) i / count : fraction * 2;
                        spans[i].shift = phase >= 0 && phase <= 1 ? (float) (-height * Math.sin(Math.PI * phase)) : 0;
                    }
                    textView.invalidate();
                }
            });
            textView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (!animator.isStarted()) animator.start();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    animator.cancel();
                }
            });
            animator.start();
            // The object returned has no stopJumping(), unlike the library's JumpingBeans. The
            // animation here runs until the TextView is detached from its window.
            return new JumpingBeans();
        }
    }

    /** Moves one character up by shift pixels when drawn. */
    private static final class JumpSpan extends MetricAffectingSpan {
        float shift;

        @Override
        public void updateDrawState(TextPaint paint) {
            paint.baselineShift += (int) shift;
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            paint.baselineShift += (int) shift;
        }
    }
}
