/*
 * A dialog announcing an app update. Each constructor loads the layout and makes the dialog
 * non-cancelable, then wires the buttons and picks Chinese or English artwork from the saved
 * language. setData fills in the release notes and the version label. It then shows either the
 * optional later/update pair or a single mandatory update button, depending on the update type.
 * Both update buttons call CallBack.onUpdateClick and then dismiss the dialog.
 */
package cn.mitano.newsdigest.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.data.UpdateInfoModel;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;

/**
 * 单独创建的 升级 dialog
 */
public class UpdateDialog extends Dialog
{
    //内容
    private TextView contentText;
    //版本
    private TextView versionText;
    //背景
    private ImageView bgImg;
    //下次再说按钮
    private ImageView nextImg;
    //立即升级按钮
    private ImageView nowUpdateImg;
    //立即升级按钮(强制)
    private ImageView mandatoryImg;
    //按钮布局
    private RelativeLayout btnLayout;

    /**
     * Kept so initAction can read the language setting.
     */
    private Context context;

    /**
     * Public, so it can be set directly or through setCallBack; while null, the buttons only
     * dismiss the dialog.
     */
    public CallBack callBack;

    public UpdateDialog(Context context)
    {
        super(context);
        // initView must run before initAction, because initAction uses the views it finds.
        initView(context);
        initAction();
    }

    public UpdateDialog(Context context, int themeResId)
    {
        super(context, themeResId);
        initView(context);
        initAction();
    }

    protected UpdateDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener)
    {
        super(context, cancelable, cancelListener);
        initView(context);
        initAction();
    }

    private void initView(Context context)
    {
        this.context = context;
        setContentView(R.layout.dialog_show_update);
        contentText = (TextView) this.findViewById(R.id.text_content);
        versionText = (TextView) this.findViewById(R.id.text_version);

        bgImg = (ImageView) this.findViewById(R.id.img_bg);
        nextImg = (ImageView) this.findViewById(R.id.img_next);
        nowUpdateImg = (ImageView) this.findViewById(R.id.img_now);
        mandatoryImg = (ImageView) this.findViewById(R.id.img_mandatory);
        btnLayout = (RelativeLayout) this.findViewById(R.id.layout_btn);
        // With cancelable off, neither the back key nor a touch outside closes the dialog; only
        // the buttons do.
        setCancelable(false);
    }

    private void initAction()
    {
        // The later button only dismisses the dialog; it never calls callBack.
        nextImg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
        // The callback runs before dismiss, so the host reacts while the dialog is still showing.
        nowUpdateImg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (callBack != null)
                {
                    callBack.onUpdateClick();
                }
                dismiss();
            }
        });
        // Same action as the update button; setData shows it alone for non-optional updates.
        mandatoryImg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (callBack != null)
                {
                    callBack.onUpdateClick();
                }
                dismiss();
            }
        });

        // Only the exact value "zh" selects the Chinese images; any other value, including null,
        // gets English, and calling equals on the literal avoids a null dereference.
        if ("zh".equals(SettingUtil.getLanguage(context)))
        {
            bgImg.setImageResource(R.drawable.bg_gengxin_zh);
            nextImg.setImageResource(R.drawable.img_xiacizaishuo);
            nowUpdateImg.setImageResource(R.drawable.img_gengxin_now);
            mandatoryImg.setImageResource(R.drawable.img_gengxin_now);
        } else
        {
            bgImg.setImageResource(R.drawable.bg_gengxin_en);
            nextImg.setImageResource(R.drawable.img_xiacizaishuo_en);
            nowUpdateImg.setImageResource(R.drawable.img_gengxin_now_en);
            mandatoryImg.setImageResource(R.drawable.img_gengxin_now_en);
        }
        //设置contentText可滑动
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * A null model or null info leaves the dialog unchanged, and empty strings keep the layout's
     * default text; for example, newVersion "2.1" shows as "V2.1".
     */
    public void setData(UpdateInfoModel infoModel)
    {
        if (infoModel != null && infoModel.getInfo() != null)
        {
            if (!TextUtils.isEmpty(infoModel.getInfo().getUpdateInfo()))
            {
                contentText.setText(infoModel.getInfo().getUpdateInfo());
            }
            if (!TextUtils.isEmpty(infoModel.getInfo().getNewVersion()))
            {
                versionText.setText("V" + infoModel.getInfo().getNewVersion());
            }

            // Type 1 shows the button layout and hides the mandatory button; any other value hides
            // the button layout and shows only the mandatory update button.
            if (infoModel.getInfo().getUpdateType() == 1)
            {
                btnLayout.setVisibility(View.VISIBLE);
                mandatoryImg.setVisibility(View.GONE);
            } else
            {
                btnLayout.setVisibility(View.GONE);
                mandatoryImg.setVisibility(View.VISIBLE);
            }
        }
    }


    public void setCallBack(CallBack callBack)
    {
        this.callBack = callBack;
    }

    public interface CallBack
    {
        /**
         * Not called anywhere in this class; the later button just dismisses.
         */
        public void onCancleClick();

        /**
         * Fired by both the optional and the mandatory update button.
         */
        public void onUpdateClick();
    }


}
