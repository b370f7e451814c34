package Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A circular progress arc open at the bottom. The progress number is drawn in the middle with its
 * suffix beside it, and the bottom text sits in the gap of the arc. The finished part of the arc
 * grows clockwise from the left end; the rest is drawn in the unfinished colour.
 */
public class ArcProgress extends View {

    /**
     * The timer shows minutes, hours or days as progress, so a full ring is 60 units.
     */
    private static final int MAX = 60;
    private static final float ARC_ANGLE = 288f;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();

    private int progress = 0;
    private String suffixText = "";
    private String bottomText = "";
    private int finishedStrokeColor = Color.WHITE;
    private int unfinishedStrokeColor = Color.rgb(72, 106, 176);
    private int textColor = Color.WHITE;
    private float strokeWidth;
    private float textSize;
    private float suffixTextSize;
    private float bottomTextSize;

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeWidth = dp(4);
        textSize = sp(40);
        suffixTextSize = sp(15);
        bottomTextSize = sp(10);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    /**
     * Values above the ring's maximum fill it; negative values empty it.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, progress);
        invalidate();
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText == null ? "" : bottomText;
        invalidate();
    }

    public void setSuffixText(String suffixText) {
        this.suffixText = suffixText == null ? "" : suffixText;
        invalidate();
    }

    public void setUnfinishedStrokeColor(int unfinishedStrokeColor) {
        this.unfinishedStrokeColor = unfinishedStrokeColor;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view is kept square, sized by its width.
        int size = resolveSize((int) dp(100), widthMeasureSpec);
        setMeasuredDimension(size, resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float side = Math.min(w, h);
        arcBounds.set(strokeWidth / 2f, strokeWidth / 2f, side - strokeWidth / 2f, side - strokeWidth / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float startAngle = 270 - ARC_ANGLE / 2f;
        float finishedSweep = ARC_ANGLE * Math.min(progress, MAX) / (float) MAX;

        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setColor(unfinishedStrokeColor);
        canvas.drawArc(arcBounds, startAngle + finishedSweep, ARC_ANGLE - finishedSweep, false, arcPaint);
        if (finishedSweep > 0) {
            arcPaint.setColor(finishedStrokeColor);
            canvas.drawArc(arcBounds, startAngle, finishedSweep, false, arcPaint);
        }

        // The number and its suffix are centred together on the middle of the ring.
        String text = String.valueOf(progress);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        float textWidth = textPaint.measureText(text);
        textPaint.setTextSize(suffixTextSize);
        float suffixWidth = textPaint.measureText(suffixText);
        float left = arcBounds.centerX() - (textWidth + suffixWidth) / 2f;
        textPaint.setTextSize(textSize);
        float baseline = arcBounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, left, baseline, textPaint);
        textPaint.setTextSize(suffixTextSize);
        canvas.drawText(suffixText, left + textWidth, baseline, textPaint);

        if (bottomText.length() > 0) {
            textPaint.setTextSize(bottomTextSize);
            float bottomWidth = textPaint.measureText(bottomText);
            float bottomBaseline = arcBounds.bottom - (textPaint.descent() + textPaint.ascent()) / 2f - strokeWidth;
            canvas.drawText(bottomText, arcBounds.centerX() - bottomWidth / 2f, bottomBaseline, textPaint);
        }
    }
}
