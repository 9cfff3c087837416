/*
 * Draws five stars side by side, each first in the empty colour and then over-painted in the
 * filled colour clipped to the part the rating covers. The star path is rebuilt for each position
 * before it is drawn.
 */
package com.vivo.ad.appinfo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/** Five stars, filled up to the rating (0-5, fractions partly filled). */
public class StarRatingView extends View {
    private static final int STARS = 5;
    private static final int FILLED = 0xFFFFB300;
    private static final int EMPTY = 0xFFDDDDDD;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float rating;

    public StarRatingView(Context context) {
        super(context);
    }

    public void setRating(float rating) {
        // Clamped to 0..5, so 7 draws five full stars and -1 draws none.
        this.rating = Math.max(0, Math.min(STARS, rating));
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Each star's square cell is limited by both the height and a fifth of the width. For
        // example, 500 px wide by 80 px high gives min(80, 100) = 80.
        float size = Math.min(getHeight(), getWidth() / (float) STARS);
        if (size <= 0) {
            return;
        }
        for (int i = 0; i < STARS; i++) {
            buildStar(i * size + size / 2, getHeight() / 2f, size / 2);
            paint.setColor(EMPTY);
            canvas.drawPath(star, paint);
            // The share of star i that is covered. For rating 3.5, star 3 gets 0.5 (clipped to
            // half its cell) and star 4 gets -0.5, so it is skipped.
            float fill = Math.min(1, rating - i);
            if (fill > 0) {
                // Save and restore keep the clip from cutting off the stars drawn after this one.
                canvas.save();
                canvas.clipRect(i * size, 0, i * size + size * fill, getHeight());
                paint.setColor(FILLED);
                canvas.drawPath(star, paint);
                canvas.restore();
            }
        }
    }

    private void buildStar(float cx, float cy, float r) {
        star.reset();
        for (int k = 0; k < 10; k++) {
            // Starts at the top (π/2) and steps 36° ten times. Even points sit on the outer radius
            // and odd points on 0.4 of it, giving five tips.
            double angle = Math.PI / 2 + k * Math.PI / 5;
            float radius = k % 2 == 0 ? r : r * 0.4f;
            float x = cx + (float) (radius * Math.cos(angle));
            // Subtracted because screen y grows downward, which keeps the first tip pointing up.
            float y = cy - (float) (radius * Math.sin(angle));
            if (k == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }
}
