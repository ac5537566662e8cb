// Stand-in for haibison's android-lockpattern group.pals.android.lib.ui.lockpattern.widget.LockPatternView (shortened member names as the callers use them).
package group.pals.android.lib.ui.lockpattern.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of cells the user joins by dragging a finger across them. The listener hears when a
 * pattern starts (c), each cell as it is added (a), the finished pattern when the finger lifts (b)
 * and a pattern dropped by a cancelled touch (d). Cells are drawn with the bitmaps set on the view,
 * or with plain circles when none are set: grey at rest, green when chosen, red in Wrong mode.
 */
public class LockPatternView extends View {

    private static final int ANIMATE_STEP_MS = 700;
    private static final float HIT_FACTOR = 0.6f;
    private static final int REST_COLOR = 0xFF9E9E9E;
    private static final int CORRECT_COLOR = 0xFF4CAF50;
    private static final int WRONG_COLOR = 0xFFF44336;

    /** One cell of the grid. c() is its code: row * 3 + column, 0 to 8 from the top left. */
    public static class Cell {
        private static final Cell[] CELLS = new Cell[9];

        static {
            for (int i = 0; i < 9; i++) {
                CELLS[i] = new Cell(i / 3, i % 3);
            }
        }

        private final int row;
        private final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        static Cell of(int row, int column) {
            return CELLS[row * 3 + column];
        }

        public int c() {
            return row * 3 + column;
        }

        @Override
        public String toString() {
            return "(row=" + row + ",clmn=" + column + ")";
        }
    }

    /** Correct draws the chosen cells in green, Wrong in red, Animate replays them one by one. */
    public enum DisplayMode {
        Correct, Animate, Wrong
    }

    public interface OnPatternListener {
        /** A new pattern has started. */
        void c();

        /** The pattern in progress was dropped. */
        void d();

        /** A cell was added to the pattern in progress. */
        void a(List<Cell> pattern);

        /** The user finished a pattern. */
        void b(List<Cell> pattern);
    }

    private OnPatternListener listener;
    private final ArrayList<Cell> pattern = new ArrayList<Cell>(9);
    private final boolean[] chosen = new boolean[9];
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean inProgress;
    private boolean tactileFeedback = true;
    private long animateStart;
    private float touchX = -1;
    private float touchY = -1;

    private Bitmap circleDefault;
    private Bitmap circleGreen;
    private Bitmap circleRed;
    private Bitmap btnDefault;
    private Bitmap btnTouch;
    private int bitmapSize;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect bitmapRect = new Rect();

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        circlePaint.setStyle(Paint.Style.STROKE);
        dotPaint.setStyle(Paint.Style.FILL);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        pathPaint.setAlpha(128);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        tactileFeedback = enabled;
    }

    public void setBitmapCircleDefault(Bitmap bitmap) {
        circleDefault = bitmap;
    }

    public void setBitmapCircleGreen(Bitmap bitmap) {
        circleGreen = bitmap;
    }

    public void setBitmapCircleRed(Bitmap bitmap) {
        circleRed = bitmap;
    }

    public void setBitmapBtnDefault(Bitmap bitmap) {
        btnDefault = bitmap;
    }

    public void setBitmapBtnTouch(Bitmap bitmap) {
        btnTouch = bitmap;
    }

    /** Takes the bitmaps set since the last call into use: re-measures and redraws. */
    public void b() {
        bitmapSize = 0;
        for (Bitmap bitmap : new Bitmap[] {circleDefault, circleGreen, circleRed, btnDefault, btnTouch}) {
            if (bitmap != null) {
                bitmapSize = Math.max(bitmapSize, Math.max(bitmap.getWidth(), bitmap.getHeight()));
            }
        }
        requestLayout();
        invalidate();
    }

    /** Clears the pattern shown, with no listener call. */
    public void a() {
        resetPattern();
        invalidate();
    }

    public void setDisplayMode(DisplayMode mode) {
        if (mode == DisplayMode.Animate) {
            if (pattern.isEmpty()) {
                throw new IllegalStateException("you must have a pattern to animate if you want to set the display mode to animate");
            }
            animateStart = SystemClock.elapsedRealtime();
        }
        displayMode = mode;
        invalidate();
    }

    private void resetPattern() {
        pattern.clear();
        for (int i = 0; i < chosen.length; i++) {
            chosen[i] = false;
        }
        displayMode = DisplayMode.Correct;
    }

    private float cellSize() {
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        float grid = cellSize() * 3;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - grid) / 2;
        return left + cellSize() * (column + 0.5f);
    }

    private float centerY(int row) {
        float grid = cellSize() * 3;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - grid) / 2;
        return top + cellSize() * (row + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minimum = 3 * Math.max(bitmapSize, (int) (48 * getResources().getDisplayMetrics().density));
        int width = resolveSize(minimum + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(minimum + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int side = Math.min(width, height);
        setMeasuredDimension(side, side);
    }

    private Cell hitCell(float x, float y) {
        float hit = cellSize() * HIT_FACTOR / 2;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                if (Math.abs(x - centerX(column)) <= hit && Math.abs(y - centerY(row)) <= hit) {
                    return Cell.of(row, column);
                }
            }
        }
        return null;
    }

    /** Adds the cell under (x, y) if it is new, with the cell it jumped over in a straight line. */
    private Cell detectAndAddHit(float x, float y) {
        Cell cell = hitCell(x, y);
        if (cell == null || chosen[cell.c()]) {
            return null;
        }
        if (!pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            int rowGap = cell.row - last.row;
            int columnGap = cell.column - last.column;
            if ((Math.abs(rowGap) == 2 || rowGap == 0) && (Math.abs(columnGap) == 2 || columnGap == 0)) {
                Cell middle = Cell.of(last.row + rowGap / 2, last.column + columnGap / 2);
                if (!chosen[middle.c()]) {
                    addCell(middle);
                }
            }
        }
        addCell(cell);
        return cell;
    }

    private void addCell(Cell cell) {
        if (!inProgress) {
            inProgress = true;
            displayMode = DisplayMode.Correct;
            if (listener != null) {
                listener.c();
            }
        }
        chosen[cell.c()] = true;
        pattern.add(cell);
        if (tactileFeedback) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
                            | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
        if (listener != null) {
            listener.a(new ArrayList<Cell>(pattern));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                resetPattern();
                boolean wasInProgress = inProgress;
                inProgress = false;
                if (detectAndAddHit(x, y) == null && wasInProgress && listener != null) {
                    listener.d();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getHistorySize(); i++) {
                    detectAndAddHit(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                detectAndAddHit(x, y);
                break;
            case MotionEvent.ACTION_UP:
                if (!pattern.isEmpty()) {
                    inProgress = false;
                    if (listener != null) {
                        listener.b(new ArrayList<Cell>(pattern));
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (inProgress) {
                    inProgress = false;
                    resetPattern();
                    if (listener != null) {
                        listener.d();
                    }
                }
                break;
            default:
                // Other actions are consumed here; the library returns false for them.
                return true;
        }
        touchX = x;
        touchY = y;
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int shown = pattern.size();
        if (displayMode == DisplayMode.Animate) {
            long elapsed = SystemClock.elapsedRealtime() - animateStart;
            // Whole cells appear, one more every 700 ms, then a blank step before the loop
            // restarts: with 3 cells the period is 2800 ms, and at 1500 ms 1500 / 700 gives 2
            // cells. The library's Animate mode also draws the line gliding part way towards the
            // next cell between steps.
            shown = (int) (elapsed % ((pattern.size() + 1) * ANIMATE_STEP_MS) / ANIMATE_STEP_MS);
            postInvalidateDelayed(ANIMATE_STEP_MS / 4);
        }
        boolean[] lit = new boolean[9];
        for (int i = 0; i < shown; i++) {
            lit[pattern.get(i).c()] = true;
        }
        int color = displayMode == DisplayMode.Wrong ? WRONG_COLOR : CORRECT_COLOR;
        float size = cellSize();

        pathPaint.setColor(color);
        pathPaint.setAlpha(128);
        pathPaint.setStrokeWidth(size / 10);
        for (int i = 1; i < shown; i++) {
            Cell from = pattern.get(i - 1);
            Cell to = pattern.get(i);
            canvas.drawLine(centerX(from.column), centerY(from.row), centerX(to.column), centerY(to.row), pathPaint);
        }
        if (inProgress && shown > 0) {
            Cell last = pattern.get(shown - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, pathPaint);
        }

        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                boolean on = lit[row * 3 + column];
                float cx = centerX(column);
                float cy = centerY(row);
                Bitmap circle = on ? (displayMode == DisplayMode.Wrong ? circleRed : circleGreen) : circleDefault;
                Bitmap button = on ? btnTouch : btnDefault;
                if (circle != null || button != null) {
                    drawBitmap(canvas, circle, cx, cy, size);
                    drawBitmap(canvas, button, cx, cy, size);
                } else {
                    circlePaint.setColor(on ? color : REST_COLOR);
                    circlePaint.setStrokeWidth(size / 30);
                    canvas.drawCircle(cx, cy, size * 0.3f, circlePaint);
                    dotPaint.setColor(on ? color : REST_COLOR);
                    canvas.drawCircle(cx, cy, size * (on ? 0.12f : 0.06f), dotPaint);
                }
            }
        }
    }

    /** Draws the bitmap centred on (cx, cy), shrunk to fit the cell if it is larger. */
    private void drawBitmap(Canvas canvas, Bitmap bitmap, float cx, float cy, float size) {
        if (bitmap == null) {
            return;
        }
        float scale = Math.min(1f, size / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        int halfWidth = (int) (bitmap.getWidth() * scale / 2);
        int halfHeight = (int) (bitmap.getHeight() * scale / 2);
        bitmapRect.set((int) cx - halfWidth, (int) cy - halfHeight, (int) cx + halfWidth, (int) cy + halfHeight);
        canvas.drawBitmap(bitmap, null, bitmapRect, bitmapPaint);
    }
}
