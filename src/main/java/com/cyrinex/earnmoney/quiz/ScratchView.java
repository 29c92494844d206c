package com.cyrinex.earnmoney.quiz;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;

/**
 * The cover of the scratch card. Dragging a finger over it clears a round patch of a 10 x 10 grid
 * around each touch point. Once a third of the grid is clear it runs revealAction once; reset()
 * covers the card again and runs coverAction.
 */
public class ScratchView extends View {
    public static final int CELLS = 10;

    public final boolean[][] cleared = new boolean[CELLS][CELLS];
    public int clearedCount;
    public boolean revealed;
    public Runnable revealAction;
    public Runnable coverAction;
    public final Paint coverPaint = new Paint();

    public ScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        coverPaint.setColor(Color.GRAY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (revealed || getWidth() == 0 || getHeight() == 0) {
            return true;
        }
        // The brush reaches two cells from the finger.
        float column = event.getX() * CELLS / getWidth();
        float row = event.getY() * CELLS / getHeight();
        for (int r = 0; r < CELLS; r++) {
            for (int c = 0; c < CELLS; c++) {
                float dx = c + 0.5f - column;
                float dy = r + 0.5f - row;
                if (!cleared[r][c] && dx * dx + dy * dy < 4) {
                    cleared[r][c] = true;
                    clearedCount++;
                }
            }
        }
        invalidate();
        if (clearedCount * 3 >= CELLS * CELLS) {
            revealed = true;
            if (revealAction != null) {
                revealAction.run();
            }
        }
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        float cellWidth = (float) getWidth() / CELLS;
        float cellHeight = (float) getHeight() / CELLS;
        for (int r = 0; r < CELLS; r++) {
            for (int c = 0; c < CELLS; c++) {
                if (!cleared[r][c]) {
                    canvas.drawRect(c * cellWidth, r * cellHeight, (c + 1) * cellWidth, (r + 1) * cellHeight, coverPaint);
                }
            }
        }
    }

    public void reset() {
        for (boolean[] row : cleared) {
            Arrays.fill(row, false);
        }
        clearedCount = 0;
        revealed = false;
        if (coverAction != null) {
            coverAction.run();
        }
        invalidate();
    }
}
