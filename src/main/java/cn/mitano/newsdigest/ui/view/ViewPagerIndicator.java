/*
 * Draws a row of rounded bars as a pager indicator: one long bar marks the selected page and
 * shorter bars stand for the rest. setData builds one RectF and one Paint per page, laid out left
 * to right from the lengths and gap fixed in initData, and onMeasure and onDraw read those arrays.
 * setSelectIndex animates the long bar to a new page by moving the shared edges of two
 * neighbouring rects and blending their colors, while setGoIndex rebuilds the whole layout at
 * once. setTitleMenu switches to a white palette. setData must run before the other setters, since
 * they all work on its arrays.
 */
package cn.mitano.newsdigest.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;

import cn.mitano.newsdigest.ui.util.LinearGradientUtil;
import cn.mitano.newsdigest.ui.util.PhoneUtil;

public class ViewPagerIndicator extends View {
    private Paint selectedPaint;
    private Paint unselectedPaint;
    /**
     * Blends between the selected and unselected colors while setSelectIndex animates;
     * setTitleMenu changes its endpoints.
     */
    private LinearGradientUtil linearGradientUtil;

    /**
     * Parallel arrays indexed by page, both sized to count by setData: rectFS holds each bar's
     * pixel bounds and paints holds its current fill.
     */
    private Paint paints[];
    private RectF rectFS[];
    private int count=0;
    /**
     * Page whose bar is currently long; setSelectIndex updates it only on the animation's last
     * frame.
     */
    private int currentIndex=0;

    private int unselectedLenth;//未选中的宽度
    private int selectedLenth;//选中的宽度
    private int intervalWidth;//间隔
    private int height;

    private Context mContext;

    public ViewPagerIndicator(Context context) {
        super(context);
        mContext=context;
        initData();
        initViews();
        initActions();
    }
    public ViewPagerIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        initData();
        initViews();
        initActions();
    }
    public ViewPagerIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext=context;
        initData();
        initViews();
        initActions();
    }

    private void initData() {
        linearGradientUtil=new LinearGradientUtil(0xff646464,0xffd8d8d8);
        unselectedLenth= PhoneUtil.dip2px(mContext,7);
        selectedLenth=PhoneUtil.dip2px(mContext,15);
        height=PhoneUtil.dip2px(mContext,3);
        intervalWidth=PhoneUtil.dip2px(mContext,5);
        selectedPaint=new Paint();
        selectedPaint.setColor(0xff646464);
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setAntiAlias(true);
        unselectedPaint=new Paint();
        unselectedPaint.setColor(0xffd8d8d8);
        unselectedPaint.setStyle(Paint.Style.FILL);
        unselectedPaint.setAntiAlias(true);
    }

    private void initViews() {
    }

    private void initActions() {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With no pages the size from the superclass stands. Otherwise the width is count-1 short
        // bars plus their gaps plus one long bar. For example, 3 pages with lengths 7 and 15 and a
        // gap of 5 (in converted pixels) give (7+5)*2+15 = 39. The height is the bar thickness.
        if(count>0){
            setMeasuredDimension((unselectedLenth+intervalWidth)*(count-1)+selectedLenth,height);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for(int i=0;i<count;i++){
            // Corner radius 5 is in raw pixels, not converted from dp.
            canvas.drawRoundRect (rectFS[i], 5, 5, paints[i]);
        }
        super.onDraw(canvas);
    }

    public void setData(int count){
        Log.e("tag","setDatasetData="+count);
        // Rebuilds everything from scratch with page 0 selected, discarding any layout left by an
        // earlier animation or by setGoIndex.
        currentIndex=0;
        rectFS = new RectF[count];
        paints=new Paint[count];
        this.count=count;
        for(int i=0;i<count;i++){
            RectF rectF = new RectF();
            paints[i]=new Paint();
            paints[i].setStyle(Paint.Style.FILL);
            paints[i].setAntiAlias(true);
            // Bar 0 starts at x=0 with the long length. Each later bar starts one gap after the
            // previous bar's right edge, so positions chain through the array and must be built in
            // order.
            if(i==0){
                paints[i].setColor(0xff646464);
                rectF.set((unselectedLenth+intervalWidth)*i, 0, (unselectedLenth+intervalWidth)*i + selectedLenth, height);
            }else{
                paints[i].setColor(0xffd8d8d8);
                rectF.set((rectFS[i-1].right)+intervalWidth, 0, rectFS[i-1].right+intervalWidth+unselectedLenth, height);
            }
            rectFS[i]=rectF;
        }
        invalidate();
    }
    /**
     * Edges captured when an animation starts, so every frame offsets from the same base rather
     * than from a rect that has already moved.
     */
    private float firstRight,secondeLeft;
    public void setSelectIndex(final int index){
        if(rectFS==null||rectFS.length==0){
            return;
        }
        // Moving forward, the bar before index gives up its extra length and the bar at index
        // gains it: the right edge of index-1 and the left edge of index both slide left by the
        // length difference. Moving back does the mirror on index and index+1. Only those two
        // rects change.
        if(index>currentIndex){
            firstRight=rectFS[index-1].right;
            secondeLeft=rectFS[index].left;
        }else if(index<currentIndex){
            firstRight=rectFS[index].right;
            secondeLeft=rectFS[index+1].left;
        }else{
            currentIndex=index;
            return ;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0,1);
        valueAnimator.setDuration(100);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try{
                    float value=(float)animation.getAnimatedValue();
                    // currentIndex holds the old page until the final frame, so this comparison
                    // picks the same branch on every frame. With lengths 15 and 7, at value 0.5
                    // both edges have moved 4 pixels.
                    if(index>currentIndex){
                        rectFS[index-1].right=firstRight-(selectedLenth-unselectedLenth)*value;
                        rectFS[index].left=secondeLeft-(selectedLenth-unselectedLenth)*value;
                        // The bar losing selection takes getColor(value) and the one gaining it
                        // takes getColor(1-value), so the two colors cross over as value runs from
                        // 0 to 1.
                        paints[index-1].setColor(linearGradientUtil.getColor(value));
                        paints[index].setColor(linearGradientUtil.getColor(1-value));
                    }else{
                        rectFS[index].right=firstRight+(selectedLenth-unselectedLenth)*value;
                        rectFS[index+1].left=secondeLeft+(selectedLenth-unselectedLenth)*value;
                        paints[index].setColor(linearGradientUtil.getColor(1-value));
                        paints[index+1].setColor(linearGradientUtil.getColor(value));
                    }

                    invalidate();
                    // The animator ends on exactly 1, and that final frame is when the new page is
                    // recorded.
                    if(value==1){
                        currentIndex=index;
                    }
                }catch (Exception e){

                }
            }
        });
        valueAnimator.start();
    }

    public int getCount(){
        return count;
    }

    /**
     * Gives the first bar opaque white and the rest translucent white, whatever currentIndex is,
     * and points later animations at the same pair. Needs the paints built by setData.
     */
    public void setTitleMenu(){
        for(int i=0;i<paints.length;i++){
            if(i==0){
                paints[i].setColor(0xffffffff);
            }else{
                paints[i].setColor(0xb3ffffff);
            }
        }
        linearGradientUtil.setEndColor(0xb3ffffff);
        linearGradientUtil.setStartColor(0xffffffff);
        invalidate();
    }

    public void setGoIndex(int index){
        // Lays every bar out again with the long one at index, reusing the arrays from setData and
        // without animating. Each rect is stored before the next iteration, so rectFS[i-1] is
        // always the freshly built neighbour. For index 2, with lengths 7 and 15 and a gap of 5:
        // bar 0 spans 0-7, bar 1 spans 12-19 and bar 2 spans 24-39.
        for(int i=0;i<count;i++){
            RectF rectF = new RectF();
            if(index==0){
                if(i==0){
                    paints[i].setColor(0xffffffff);
                    rectF.set((unselectedLenth+intervalWidth)*i, 0, (unselectedLenth+intervalWidth)*i + selectedLenth, height);
                }else{
                    paints[i].setColor(0xb3ffffff);
                    rectF.set((rectFS[i-1].right)+intervalWidth, 0, rectFS[i-1].right+intervalWidth+unselectedLenth, height);
                }
            }else{
                if(i==index){
                    paints[i].setColor(0xffffffff);
                    rectF.set((rectFS[i-1].right)+intervalWidth, 0, rectFS[i-1].right+intervalWidth+selectedLenth, height);
                }else{
                    paints[i].setColor(0xb3ffffff);
                    if(i==0){
                        rectF.set((unselectedLenth+intervalWidth)*i, 0, (unselectedLenth+intervalWidth)*i + unselectedLenth, height);
                    }else{
                        rectF.set((rectFS[i-1].right)+intervalWidth, 0, rectFS[i-1].right+intervalWidth+unselectedLenth, height);
                    }
                }
            }
            rectFS[i]=rectF;
        }
        currentIndex=index;
        invalidate();
    }
}
