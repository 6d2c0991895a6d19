package cn.mitano.newsdigest.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mitano.newsdigest.ui.data.LanguageListData;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags laid out in rows like words in a paragraph, each row filled before the next starts. A tap on
 * a tag reports the tag's index.
 */
public class TagCloudView extends ViewGroup {

    private static final int TAG_TEXT_COLOR = 0xFF333333;
    private static final int TAG_BORDER_COLOR = 0xFFCCCCCC;
    private static final int TAG_SELECTED_COLOR = 0xFFE63B3B;

    private final int spacing;
    private final int tagPaddingH;
    private final int tagPaddingV;
    private OnTagClickListener onTagClickListener;

    public TagCloudView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagCloudView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spacing = dp(8);
        tagPaddingH = dp(12);
        tagPaddingV = dp(5);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    /** Shows one tag per text, in order. */
    public void setTags(String[] tags) {
        List<String> texts = new ArrayList<>();
        if (tags != null) {
            for (String tag : tags) {
                texts.add(tag);
            }
        }
        showTags(texts);
    }

    /** Shows one tag per language, titled with the language's name. */
    public void setTags(List<LanguageListData.LanguageData> languages) {
        List<String> texts = new ArrayList<>();
        if (languages != null) {
            for (LanguageListData.LanguageData language : languages) {
                texts.add(language.getName());
            }
        }
        showTags(texts);
    }

    private void showTags(List<String> texts) {
        removeAllViews();
        for (int i = 0; i < texts.size(); i++) {
            addView(createTag(i, texts.get(i)));
        }
    }

    private TextView createTag(final int position, String text) {
        TextView tag = new TextView(getContext());
        tag.setText(text);
        tag.setGravity(Gravity.CENTER);
        tag.setSingleLine();
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tag.setTextColor(TAG_TEXT_COLOR);
        tag.setPadding(tagPaddingH, tagPaddingV, tagPaddingH, tagPaddingV);
        tag.setBackgroundDrawable(border(TAG_BORDER_COLOR));
        tag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(position);
                }
            }
        });
        return tag;
    }

    private GradientDrawable border(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(dp(14));
        drawable.setStroke(dp(1), color);
        return drawable;
    }

    /** Lets the tags come in one after another: each fades in while rising into place. */
    public void showAnimation() {
        setVisibility(VISIBLE);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setAlpha(0f);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(ObjectAnimator.ofFloat(child, "alpha", 0f, 1f),
                    ObjectAnimator.ofFloat(child, "translationY", dp(30), 0f));
            set.setDuration(300);
            set.setStartDelay(i * 60L);
            set.start();
        }
    }

    /**
     * Marks the tag at position as chosen and fades every other tag out (within 400 ms).
     */
    public void showHideAnimation(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (i == position) {
                if (child instanceof TextView) {
                    ((TextView) child).setTextColor(TAG_SELECTED_COLOR);
                    child.setBackgroundDrawable(border(TAG_SELECTED_COLOR));
                }
                ObjectAnimator.ofFloat(child, "alpha", child.getAlpha(), 1f).setDuration(400).start();
            } else {
                ObjectAnimator fade = ObjectAnimator.ofFloat(child, "alpha", child.getAlpha(), 0f);
                fade.setDuration(400);
                fade.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        child.setVisibility(INVISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                fade.start();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, maxLineWidth),
                widthMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(childWidthSpec, childHeightSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (lineWidth > 0 && lineWidth + spacing + w > maxLineWidth) {
                totalHeight += lineHeight + spacing;
                usedWidth = Math.max(usedWidth, lineWidth);
                lineWidth = w;
                lineHeight = h;
            } else {
                lineWidth += (lineWidth > 0 ? spacing : 0) + w;
                lineHeight = Math.max(lineHeight, h);
            }
        }
        totalHeight += lineHeight;
        usedWidth = Math.max(usedWidth, lineWidth);

        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : usedWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Told the index of the tapped tag. */
    public interface OnTagClickListener {
        void onTagClick(int position);
    }
}
