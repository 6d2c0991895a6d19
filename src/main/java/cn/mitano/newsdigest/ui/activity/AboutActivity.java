/*
 * Shows the About screen and a hidden developer mode whose on/off state is stored through
 * CrashSharePre. In that mode the push device token is shown in an EditText. Five logo taps, each
 * within two seconds of the previous one, switch the mode. Entering it saves the mode, initialises
 * CrashHandler and shows the token. Leaving it calls CrashHandler.unSet and hides the token.
 * initActions reads the stored mode first, so the token is already visible when the screen reopens
 * with the mode on.
 */
package cn.mitano.newsdigest.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.sharedpreferences.CrashSharePre;
import cn.mitano.newsdigest.ui.util.CrashHandler;
import cn.mitano.newsdigest.ui.view.TitleBar;

import com.app.push.PushSdk;

public class AboutActivity extends BaseTintActivity {
    @BindView(R.id.token)
    EditText token;
    @BindView(R.id.logo)
    ImageView logo;

    /**
     * Length of the current tap streak; it reaches 5 only when each gap between taps is at most
     * 2000 ms.
     */
    private int count;//连续点击计数器
    private long clickTime;//上次点击的时间

    @Override
    public int getContentLayoutId() {
        return R.layout.layout_about_activity;
    }

    @Override
    public void initData(Bundle savedInstanceState) {


    }

    @Override
    public void initView() {
        TitleBar t = (TitleBar) findViewById(R.id.title_bar);
        t.setTitle(getString(R.string.about_us));

    }

    @Override
    public void initActions() {
        if(CrashSharePre.getMode(getApplicationContext())){
            showToken();
        }
        // 连续点击 logo 5 次切换开发模式
        logo.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // A gap over 2000 ms restarts the streak at 1, not 0, because this tap is its
                // first. Example: taps at 0, 500, 1200, 1900 and 2600 ms count 1 to 5 and switch
                // the mode; a 2500 ms pause before the fifth tap sets the count back to 1.
                if ((currentTime - clickTime) > 2000L) {
                    count = 1;
                }else
                {
                    count++;
                }
                clickTime = currentTime;

                if(count == 5)
                {
                    // Resetting to 0 makes the next tap count as 1 whatever its timing, so another
                    // switch needs five fresh taps.
                    count = 0;
                    if(CrashSharePre.getMode(getApplicationContext())){
                        cancelMode();
                    }else {
                        setMode();
                    }
                }
            }
        });
    }

    private void setMode()
    {
        Toast.makeText(this,"进入开发模式",Toast.LENGTH_SHORT).show();
        CrashSharePre.saveCrashLogMode(getApplicationContext());
        CrashHandler.getInstance().init(getApplicationContext());
        showToken();
    }

    private void cancelMode()
    {
        Toast.makeText(this,"取消开发模式",Toast.LENGTH_SHORT).show();
        CrashSharePre.saveCrashLogMode(getApplicationContext());
        CrashHandler.getInstance().unSet();
        hideToken();
    }

    private  void showToken()
    {
        token.setVisibility(View.VISIBLE);
        // The text is written only when the SDK returns a token; otherwise the field becomes
        // visible with whatever text it already holds.
        if(PushSdk.getInstance().getDeviceToken(this)!=null){
            token.setText("devicetoken:"+ PushSdk.getInstance().getDeviceToken(this));
        }

    }

    private void hideToken()
    {
        token.setVisibility(View.GONE);
    }


}
