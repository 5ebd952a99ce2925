/*
 * Ignores the XML attributes the library's ArcProgress reads, drawing fixed colours and sizes
 * against a maximum of 100.
 */
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the arc progress view: a grey arc with the progress in colour and its percentage,
 * drawn plainly.
 */
public class ArcProgress extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int progress;

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        RectF oval = new RectF(10, 10, getWidth() - 10, getHeight() - 10);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(12);
        paint.setColor(0xFFDDDDDD);
        canvas.drawArc(oval, 135, 270, false, paint);
        paint.setColor(0xFF2E7D32);
        canvas.drawArc(oval, 135, 270 * progress / 100f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(32);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(progress + "%", oval.centerX(), oval.centerY(), paint);
    }
}
