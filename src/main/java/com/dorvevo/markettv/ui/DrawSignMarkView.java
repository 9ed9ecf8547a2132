/*
 * Frame layout that draws a corner badge: a drawable icon with short white text centered on it.
 * Callers set the icon, the text and the alignment, then switch the mark on. paint draws nothing
 * unless showMark is true and an icon is set. Each paint recomputes markX, the icon bounds and the
 * text baseline from the current width and the icon's intrinsic size.
 */
package com.dorvevo.markettv.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.dorvevo.markettv.R;
import com.dorvevo.marketui.CanvasFrameLayout;

public class DrawSignMarkView extends CanvasFrameLayout {

    private boolean showMark = false;

    private Drawable signIcon;

    private Paint paint;

    private Rect textBounds;
    int markX;//角标位于底层view上的单位坐标

    /**
     * Starts empty so paint can call length() before any text is set; a null here would make paint
     * throw.
     */
    private String signText = "";

    boolean rightAligned = false;

    public DrawSignMarkView(Context context) {
        super(context);
        initPaint();
    }

    public void setRightAligned(boolean rightAligned) {
        this.rightAligned = rightAligned;
    }

    public DrawSignMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(getResources().getDimension(R.dimen.drag_grid_mark_text_size));
        paint.setTextAlign(Paint.Align.CENTER);
        textBounds = new Rect();
    }

    @Override
    public void paint(Canvas canvas) {

        if (showMark && signIcon != null) {
            paint.setColor(Color.WHITE);
            paint.getTextBounds(signText, 0, signText.length(), textBounds);
            paint.setTextAlign(Align.CENTER);
            if (!rightAligned) {
                // Puts the icon's center half its width in from the right edge: view width 200 and
                // icon width 40 give markX 180. Right-aligned mode uses three quarters of the
                // width, which is 150.
                markX = getWidth() - signIcon.getIntrinsicWidth() / 2;
            } else if(rightAligned){
                markX = getWidth()*3/4;
            }
            // Text of length 0 or 1 gets a square icon, which also keeps the division below away
            // from zero.
            if (signText.length() <= 1) {
                signIcon.setBounds(markX - signIcon.getIntrinsicHeight() / 2, 0 - top + bottom, markX + signIcon.getIntrinsicHeight() / 2, signIcon.getIntrinsicHeight() - top + bottom);
            } else {
                // Longer text widens the icon on both sides by half of (text width minus one
                // average character): width 30 over 3 characters adds (30-10)/2 = 10 per side.
                signIcon.setBounds(markX - (textBounds.width() - textBounds.width() / signText.length()) / 2 - signIcon.getIntrinsicHeight() / 2, 0
                        - top + bottom, markX + (textBounds.width() - textBounds.width() / signText.length()) / 2 + signIcon.getIntrinsicHeight() / 2,
                        signIcon.getIntrinsicHeight() - top + bottom);

            }
            signIcon.draw(canvas);

            // The baseline works out to half the icon height plus half the text height, which
            // centers the text vertically: icon 40 and text 12 give 26.
            int baseline = signIcon.getIntrinsicHeight() - (signIcon.getIntrinsicHeight() / 2 - Math.abs(textBounds.top - textBounds.bottom) / 2) - top
                    + bottom;
            canvas.drawText(signText, markX, baseline, paint);
        }

    }



    public void setSignIcon(Drawable signIcon) {
        this.signIcon = signIcon;
    }

    public void setSignText(String signText) {
        this.signText = signText;
    }

    public void setShowMark(boolean showMark) {
        this.showMark = showMark;
    }
}
