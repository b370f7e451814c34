/*
 * Custom view that draws an animated loading indicator, always a LineScaleIndicator, filled with a
 * color read from XML attributes. It hands itself to the indicator as host, starts the indicator's
 * animators on its first layout, and then starts, ends or cancels them as the view is attached,
 * detached, shown or hidden. onDraw delegates each frame to the indicator with the shared Paint.
 */
package Progressbar;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dorvero.bkb.AppResources;

public class AVLoadingIndicatorView extends View {

    Indicator indicator;

    int indicatorColor;
    int indicatorIndex;
    Paint paint;
    private boolean started;

    public AVLoadingIndicatorView(Context context) {
        super(context);
        initAttributes(null,0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs,0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(attrs,defStyleAttr);
    }

    @TargetApi(21)
    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(attrs,defStyleAttr);
    }

    /**
     * Density is multiplied as a float and rounded, so at density 1.5 dp(45) gives 68.
     */
    private int dp( int value) {
        return (int) (getContext().getResources().getDisplayMetrics().density * value + 0.5f);
    }
    /**
     * Standard MeasureSpec resolution: EXACTLY takes the parent's size, AT_MOST the smaller of
     * desired size and limit, UNSPECIFIED the desired size; desired 68 under AT_MOST 50 gives 50.
     */
    private int measureSize(int size,int specSize){
        int result = 0;
        int specMode = MeasureSpec.getMode(specSize);
        int mySpecSize = MeasureSpec.getSize(specSize);
        if(specMode == MeasureSpec.EXACTLY){
            result = mySpecSize;
        }else if(specMode == MeasureSpec.AT_MOST){
            result = Math.min(size,mySpecSize);
        }else{
            result = size;
        }
        return result;
    }

    private void initAttributes(AttributeSet attrs, int defStyleAttr) {


        // Index 0 is read as an int and index 1 as the color, so the styleable array must list
        // those attributes in that order.
        TypedArray a = getContext().obtainStyledAttributes(attrs, AppResources.Styleable.AVLoadingIndicatorView);

        indicatorIndex = a.getInt(0, 0);
        // The default -1 is 0xFFFFFFFF, opaque white, used when the attribute is absent.
        indicatorColor  = a.getColor(1, -1);

        a.recycle();

        paint = new Paint();
        paint.setColor(indicatorColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        createIndicator();
    }

    private void createIndicator() {

        indicator = new LineScaleIndicator();

        indicator.setView(this);

    }

    void startAnimation() {
        // initAnimators both creates and starts the animators, so one call begins the animation.
        indicator.initAnimators();
    }
    void drawIndicator(Canvas canvas) {
        indicator.draw(canvas,paint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only if the view has already been laid out once and is visible; before the
        // first layout the animator list is null and dispatchAction would ignore the call anyway.
        if (started && getVisibility() == VISIBLE) {
            indicator.dispatchAction(Indicator.AnimationAction.START);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancel stops the infinite animators at their current values while the view is off the
        // window.
        indicator.dispatchAction(Indicator.AnimationAction.CANCEL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawIndicator(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The started flag limits animator creation to the first layout; later layouts leave the
        // running set alone.
        if(!started) {
            started = true;
            startAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Desired size is 45 dp square, 68 px at density 1.5, then limited by measureSize.
        int width = dp(45);
        int height = dp(45);
        setMeasuredDimension(measureSize(width,widthMeasureSpec), measureSize(height,heightMeasureSpec));
    }

    @Override
    public void setVisibility(int visibility) {
        // Acts only on a real change, so repeating the same value neither restarts nor ends the
        // animators; GONE and INVISIBLE end them, VISIBLE starts any that are not running.
        if (getVisibility() != visibility) {
            super.setVisibility(visibility);

            if(visibility == GONE || visibility == INVISIBLE){
                indicator.dispatchAction(Indicator.AnimationAction.END);
            }else{
                indicator.dispatchAction(Indicator.AnimationAction.START);
            }
        }
    }

}
