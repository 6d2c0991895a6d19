/*
 * Builds a spannable copy of the text in which each case-insensitive occurrence of any keyword
 * carries a foreground colour span. Null text yields an empty builder; null keywords leave the
 * text unstyled.
 */
package cn.mitano.newsdigest.net.util;

import android.graphics.Color;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Colours search keywords inside a text.
 */
public final class TextHighlightUtil {
    private static final int HIGHLIGHT_COLOR = Color.parseColor("#E63B3B");

    private TextHighlightUtil() {
    }

    /**
     * Returns the text with every occurrence of each keyword (case-insensitive) coloured.
     */
    public static SpannableStringBuilder matcherSearchContent(String text, String[] keywords) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        if (text == null || keywords == null) {
            return builder;
        }
        for (String keyword : keywords) {
            if (TextUtils.isEmpty(keyword)) {
                continue;
            }
            // Pattern.quote makes regex characters literal, so a keyword like "c++" matches "C++"
            // instead of failing to compile. Offsets in text equal those in the builder, which
            // holds the same characters.
            Matcher matcher = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE).matcher(text);
            while (matcher.find()) {
                // EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge of a match
                // uncoloured.
                builder.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }
}
