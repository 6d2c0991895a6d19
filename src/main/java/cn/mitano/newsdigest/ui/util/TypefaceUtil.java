/*
 * Loads one font from the app's assets and applies it to TextViews through a lazily created shared
 * instance.
 */
package cn.mitano.newsdigest.ui.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class TypefaceUtil {
    private static TypefaceUtil typefaceUtil;

    /**
     * Static, so calling the public constructor again reloads the font for every holder.
     */
    private static Typeface face=null;
    public static TypefaceUtil getInstance(Context mContext){
        if(typefaceUtil==null){
            typefaceUtil=new TypefaceUtil(mContext);
        }
        return typefaceUtil;
    }
    public TypefaceUtil(Context mContext){
            face = Typeface.createFromAsset(mContext.getAssets(), "font/FZLTCHJ.TTF");
    }
    public void setTextTypeFace(TextView text){
        text.setTypeface(face);
    }
}
