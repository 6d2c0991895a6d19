/*
 * Runs the feedback screen, where the user types content and an email address. The title bar's
 * send button is clickable only while the email is valid and the content is not blank. Sending
 * passes those two fields, plus the device model, system version, app version and interface
 * language collected in initView, to FeedBackSource. On success it shows a toast, clears the
 * fields and finishes; on failure it only shows a toast.
 */
package cn.mitano.newsdigest.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.net.util.AppUtil;
import cn.mitano.newsdigest.ui.model.FeedBackSource;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import cn.mitano.newsdigest.ui.util.PhoneUtil;
import cn.mitano.newsdigest.ui.util.StringUtil;
import cn.mitano.newsdigest.ui.util.ToastUtil;
import cn.mitano.newsdigest.ui.view.TitleBar;

public class FeedBackActivity extends BaseTintActivity implements TextWatcher{
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.content)
    EditText content;
    @BindView(R.id.mail)
    EditText mail;
    /**
     * Created in initView, and addFeedBack relies on it being set before any send.
     */
    private FeedBackSource source;
    /**
     * fmail and fcontent are copies of the inputs taken at send time. The four fields below are
     * device and app details filled in initView.
     */
    String fmail;
    String fcontent;
    String phone;
    String system;
    String version;
    String language;


    @Override
    public int getContentLayoutId() {
        return R.layout.layout_feedback_activity;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }
    @Override
    public void initView() {
        titleBar.setTitle(getResources().getString(R.string.feedback));
        titleBar.setRight(getResources().getString(R.string.text_send));
        // Starts disabled because both fields start empty; afterTextChanged enables it once the
        // input is valid.
        titleBar.setRightClickable(false);

        source = new FeedBackSource(getApplicationContext());

        //手机型号
        phone = PhoneUtil.getPhoneType();
        //系统版本
        system = PhoneUtil.getSDKVersionName();
        //客户端版本
        version = AppUtil.getVersionName(getApplicationContext());
        //语言
        language = SettingUtil.getInterfaceLanguage(getApplicationContext());
    }
    @Override
    public void initActions() {

        content.addTextChangedListener(this);
        mail.addTextChangedListener(this);

        titleBar.setOnclickRightListener(new TitleBar.OnClickRightListener() {
            @Override
            public void onClickRight() {
                // Repeats the validity check at click time instead of relying only on the button's
                // clickable state.
                if(StringUtil.isEmail(mail.getText().toString()) && !trimSpace(content.getText().toString()).equals("")){
                    addFeedBack();
                }
            }
        });

    }

    private void addFeedBack(){
        fmail = mail.getText().toString();
        fcontent = content.getText().toString();
        source.addFeedBack(fmail,phone,system,fcontent,version,language, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                ToastUtil.showToast(getApplicationContext(),getString(R.string.feedback_success),Toast.LENGTH_SHORT);
                content.setText("");
                mail.setText("");
                FeedBackActivity.this.finish();
            }

            @Override
            public void onError(ErrorConnectModel error) {
                ToastUtil.showToast(getApplicationContext(),getString(R.string.feedback_fail),Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Loops while either end has a space. Since trim strips all leading and trailing characters up
     * to a space, one pass is enough: "  hi " becomes "hi", and "   " becomes "", which callers
     * treat as blank.
     */
    private String trimSpace(String str){
        // 去除字符串前后的空格
        while(str.startsWith(" ") || str.endsWith(" ")){
            str = str.trim();
        }
        return str;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both fields share this watcher, so an edit to either one recomputes the button state
        // from both current values.
        if(!PhoneUtil.isEmail(mail.getText().toString()) || trimSpace(content.getText().toString()).equals("")){
            //设置右边按钮不可点击
            titleBar.setRightClickable(false);
        }else{
            //设置右边按钮可点击
            titleBar.setRightClickable(true);
        }
    }
}
