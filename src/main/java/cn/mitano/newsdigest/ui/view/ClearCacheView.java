/*
 * Shows a two-choice clear-cache prompt from an inflated layout and reports the choice through
 * OnClearListener: the confirm view calls clear() and the decline view calls hide(). With no
 * listener set, taps do nothing.
 */
package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mitano.newsdigest.R;

public class ClearCacheView extends LinearLayout {
Context mContext;
    TextView yes;
    TextView no;
    OnClearListener onClearListener;
    public ClearCacheView(Context context) {
        super(context);
        mContext=context;
init();    }

    private void init() {
        // Inflates into this view itself, so the yes_b and no_b lookups below search the
        // just-added children.
        LayoutInflater.from(mContext).inflate(R.layout.layout_clear_cache_dialog,this,true);
yes= (TextView) findViewById(R.id.yes_b);
        no= (TextView) findViewById(R.id.no_b);
        yes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
if(onClearListener!=null){
    onClearListener.clear();
}
            }
        });
        no.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClearListener!=null){
                    onClearListener.hide();
                }            }
        });



    }

    public void setOnClearListener(OnClearListener onClearListener) {
        this.onClearListener = onClearListener;
    }

    /**
     * Callback set by the host; it is invoked from the click handlers, and the host decides how to
     * clear and how to dismiss.
     */
    public interface OnClearListener{
        void clear();
        void hide();
    }
}
