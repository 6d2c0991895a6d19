/*
 * Bridges to native code that returns a String for a Context.
 */
package com.weldenia.newsdigest;

import android.content.Context;

public class JniUtil {

    public native String getLineKey(Context context);

    static{
        try{
            // Loads once, when the class first initializes.
            System.loadLibrary("jusfounso");
        }catch(Exception e){

        }
    }
}
