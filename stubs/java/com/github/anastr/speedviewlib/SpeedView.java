/*
 * Unlike the library's SpeedView, speedPercentTo jumps to the value with no animation, and
 * setWithTremble does nothing, where the library uses it to switch the needle's tremble.
 */
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;

import com.github.anastr.speedviewlib.components.Section;

/**
 * Stand-in for the speedometer view: an arc of coloured sections and a needle for a value from 0
 * to 100, drawn plainly.
 */
public class SpeedView extends View {
    public final ArrayList<Section> sections = new ArrayList<>();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float speedometerWidth = 30;
    public float value;

    public SpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clearSections() {
        sections.clear();
        invalidate();
    }

    public void addSections(Section... added) {
        sections.addAll(Arrays.asList(added));
        invalidate();
    }

    public void setSpeedometerWidth(float width) {
        speedometerWidth = width;
        invalidate();
    }

    public void setWithTremble(boolean withTremble) {
    }

    public void speedPercentTo(int value) {
        setProgress(value);
    }

    public void setProgress(float value) {
        this.value = Math.max(0, Math.min(100, value));
        invalidate();
    }

    /** Moves to the value; the duration is not animated here. */
    public void speedPercentTo(int value, long duration) {
        setProgress(value);
    }

    @Override
    public void onDraw(Canvas canvas) {
        float inset = speedometerWidth / 2;
        RectF oval = new RectF(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(speedometerWidth);
        for (Section section : sections) {
            paint.setColor(section.color);
            canvas.drawArc(oval, 135 + 270 * section.start, 270 * (section.end - section.start), false, paint);
        }
        paint.setColor(0xFF303030);
        paint.setStrokeWidth(6);
        double angle = Math.toRadians(135 + 270 * value / 100);
        canvas.drawLine(oval.centerX(), oval.centerY(), oval.centerX() + (float) Math.cos(angle) * oval.width() / 2,
                oval.centerY() + (float) Math.sin(angle) * oval.height() / 2, paint);
    }
}
