/*
 * Reserves or cancels a reservation for one article and shows the current state as a grey
 * (reserved) or blue (not reserved) icon, localized and sized by a styleable flag. On attach it
 * registers with EventBus and asks ReservationSource for the article's state. On detach it
 * unregisters and cancels queued Volley requests tagged with the article id. A click reads the
 * state from the view tag, calls cancel or reserve, and on a confirming status updates the icon
 * and tag and posts a ReservationEvent. Every attached button for the same article receives that
 * event through onEvent and stays in sync.
 */
package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.net.manager.VolleyManager;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.model.ReservationSource;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import cn.mitano.newsdigest.ui.util.ToastUtil;

import com.app.push.event.BaseEvent;
import com.app.push.event.ReservationEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ReservationButton extends AppCompatImageView{

    private Callback mCallback;
    private Context mContext;
    private ReservationSource reservationSource;
    private NewsListData.NewsItemData newsItemData;
    /**
     * Chooses the larger content-page drawables over the small list ones; read once in the
     * constructor.
     */
    private boolean isBigImg;

    public ReservationButton(Context context) {
        this(context,null);
    }

    public ReservationButton(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public ReservationButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        reservationSource = new ReservationSource(context);

        TypedArray ta = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.ReservationButton,
                0,0);
        try{
            // Index 0 is the first attribute declared in the ReservationButton styleable, and the
            // default false gives small icons. recycle sits in finally so the array is returned
            // even if the read throws.
            this.isBigImg = ta.getBoolean(0,false);
        }finally {
            ta.recycle();
        }

        // Registration with the bus follows the window attachment, so the bus only keeps
        // references to buttons that are currently attached.
        initViews();
    }

    private void initViews() {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                click(mCallback);
            }
        });
    }

    /**
     * Sets the default icon first, then overrides it when the language matches one of the listed
     * codes; any other code, including "zh", keeps the default. For example HAS_RESERVATION with
     * isBigImg true and "ja" ends on ic_content_reservation_grey_ja. The tag records the state for
     * click to read.
     */
    public void setState(RESERVATION_STATE state) {
        switch (state) {
            case HAS_RESERVATION:
                setImageResource(isBigImg ? R.drawable.ic_content_reservation_grey : R.drawable.ic_reservation_grey);
                if ("en".equals(SettingUtil.getLanguage(mContext))) {
                    setImageResource(isBigImg ? R.drawable.ic_content_reservation_grey_en : R.drawable.ic_reservation_grey_en);
                }
                else if ("ja".equals(SettingUtil.getLanguage(mContext))) {
                    setImageResource(isBigImg ? R.drawable.ic_content_reservation_grey_ja : R.drawable.ic_reservation_grey_ja);
                }
                else if ("ko".equals(SettingUtil.getLanguage(mContext))) {
                    setImageResource(isBigImg ? R.drawable.ic_content_reservation_grey_ko : R.drawable.ic_reservation_grey_ko);
                }
                else if ("de".equals(SettingUtil.getLanguage(mContext))) {
                    setImageResource(isBigImg ? R.drawable.ic_content_reservation_grey_de : R.drawable.ic_reservation_grey_de);
                }
                else if ("es".equals(SettingUtil.getLanguage(mContext))) {
                    setImageResource(isBigImg ? R.drawable.ic_content_reservation_grey_es : R.drawable.ic_reservation_grey_es);
                }
                else if ("ru".equals(SettingUtil.getLanguage(mContext))) {
                    setImageResource(isBigImg ? R.drawable.ic_content_reservation_grey_ru : R.drawable.ic_reservation_grey_ru);
                }
                else if ("ar".equals(SettingUtil.getLanguage(mContext))) {
                    setImageResource(isBigImg ? R.drawable.ic_content_reservation_grey_ar : R.drawable.ic_reservation_grey_ar);
                }
                else if ("fr".equals(SettingUtil.getLanguage(mContext))) {
                    setImageResource(isBigImg ? R.drawable.ic_content_reservation_grey_fr : R.drawable.ic_reservation_grey_fr);
                }
                setTag(RESERVATION_STATE.HAS_RESERVATION);
                break;
            case NO_RESERVATION:
                setImageResource(isBigImg ? R.drawable.ic_content_reservation_blue : R.drawable.ic_reservation_blue);
                if ("en".equals(SettingUtil.getLanguage(mContext))) {
                    setImageResource(isBigImg ? R.drawable.ic_content_reservation_blue_en : R.drawable.ic_reservation_blue_en);
                }
                else if ("ja".equals(SettingUtil.getLanguage(mContext))) {
                    setImageResource(isBigImg ? R.drawable.ic_content_reservation_blue_ja : R.drawable.ic_reservation_blue_ja);
                }
                else if ("ko".equals(SettingUtil.getLanguage(mContext))) {
                    setImageResource(isBigImg ? R.drawable.ic_content_reservation_blue_ko : R.drawable.ic_reservation_blue_ko);
                }
                else if ("de".equals(SettingUtil.getLanguage(mContext))) {
                    setImageResource(isBigImg ? R.drawable.ic_content_reservation_blue_de : R.drawable.ic_reservation_blue_de);
                }
                else if ("es".equals(SettingUtil.getLanguage(mContext))) {
                    setImageResource(isBigImg ? R.drawable.ic_content_reservation_blue_es : R.drawable.ic_reservation_blue_es);
                }
                else if ("ru".equals(SettingUtil.getLanguage(mContext))) {
                    setImageResource(isBigImg ? R.drawable.ic_content_reservation_blue_ru : R.drawable.ic_reservation_blue_ru);
                }
                else if ("ar".equals(SettingUtil.getLanguage(mContext))) {
                    setImageResource(isBigImg ? R.drawable.ic_content_reservation_blue_ar : R.drawable.ic_reservation_blue_ar);
                }
                else if ("fr".equals(SettingUtil.getLanguage(mContext))) {
                    setImageResource(isBigImg ? R.drawable.ic_content_reservation_blue_fr : R.drawable.ic_reservation_blue_fr);
                }
                setTag(RESERVATION_STATE.NO_RESERVATION);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean callOnClick() {
        return super.callOnClick();
    }

    public void click(Callback callback) {
        // The tag must already hold a RESERVATION_STATE, set by setState or an earlier success; a
        // null tag makes this switch throw. Any state other than HAS_RESERVATION takes the reserve
        // branch.
        switch ((RESERVATION_STATE)getTag()) {
            case HAS_RESERVATION:
                reservationSource.cancleReservation(newsItemData.getArticleId(), new NetWorkCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        // Only a "canceled" status flips the button; null data or any other status
                        // leaves icon and tag unchanged. The icon set here is the default-language
                        // one, but the event posted next reaches this attached button's own
                        // onEvent, which calls setState and applies the localized icon.
                        if (data != null) {
                            NewsListData.NewsItemData newsItemData1 = (NewsListData.NewsItemData) data;
                            if (newsItemData1.getStatus().equals("canceled")) {
                                setImageResource(isBigImg ? R.drawable.ic_content_reservation_blue : R.drawable.ic_reservation_blue);
                                setTag(RESERVATION_STATE.NO_RESERVATION);
                                // The event carries false plus the article id, so every other
                                // attached button for that article turns blue too.
                                ReservationEvent event = new ReservationEvent(false);
                                event.setArticleId(newsItemData.getArticleId());
                                EventBus.getDefault().post(event);
                                ToastUtil.showToast(mContext,getResources().getString(R.string.toast_cancel_reservation), Toast.LENGTH_LONG);
                            }
                        }
                    }

                    @Override
                    public void onError(ErrorConnectModel error) {

                    }
                });
                break;
            default:
                reservationSource.doReservation(newsItemData.getArticleId(), new NetWorkCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        if (data != null) {
                            NewsListData.NewsItemData newsItemData1 = (NewsListData.NewsItemData) data;
                            // Mirror of the cancel branch: only an "added" status marks the
                            // article reserved and broadcasts true.
                            if (newsItemData1.getStatus().equals("added")) {
                                setImageResource(isBigImg ? R.drawable.ic_content_reservation_grey : R.drawable.ic_reservation_grey);
                                setTag(RESERVATION_STATE.HAS_RESERVATION);
                                ReservationEvent event = new ReservationEvent(true);
                                event.setArticleId(newsItemData.getArticleId());
                                EventBus.getDefault().post(event);
                                ToastUtil.showToast(mContext,getResources().getString(R.string.toast_make_reservation), Toast.LENGTH_SHORT);
                            }
                        }
                    }

                    @Override
                    public void onError(ErrorConnectModel error) {

                    }
                });
                break;
        }
    }

    public void setCallback(Callback mCallback) {
        this.mCallback = mCallback;
    }

    public interface Callback{
        void makeReservation();
        void cancelReservation();
        boolean checkExpire();
    }
    public enum RESERVATION_STATE{
        HAS_RESERVATION,
        NO_RESERVATION
    }

    @Subscribe
    public void onEvent(BaseEvent e) {
        if (e instanceof ReservationEvent) {
            if (newsItemData != null && ((ReservationEvent) e).getArticleId().equals(newsItemData.getArticleId())) {
                setState(((ReservationEvent) e).hasReservation ? RESERVATION_STATE.HAS_RESERVATION : RESERVATION_STATE.NO_RESERVATION);
            }
        }
    }

    /**
     * Does not query or redraw by itself. The state lookup happens in onAttachedToWindow, so data
     * should be set before the view is attached.
     */
    public void setData(NewsListData.NewsItemData newsItemData) {
        this.newsItemData = newsItemData;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration here, paired with unregister on detach, limits event delivery to buttons
        // that are on screen.
        EventBus.getDefault().register(this);

        if (newsItemData != null) {
            reservationSource.isReservation(newsItemData.getArticleId(), new NetWorkCallBack() {
                @Override
                public void onSuccess(Object data) {
                    // Success of the lookup is taken as "reserved" and any error as "not
                    // reserved", so a network failure shows the blue icon. The item's reservat
                    // flag is updated to match.
                    newsItemData.setReservat(true);
                    setState(RESERVATION_STATE.HAS_RESERVATION);
                }

                @Override
                public void onError(ErrorConnectModel error) {
                    newsItemData.setReservat(false);
                    setState(RESERVATION_STATE.NO_RESERVATION);
                }
            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After unregistering, any queued request tagged "reservation_" plus the article id is
        // cancelled. For example, article id 42 cancels requests tagged "reservation_42".
        EventBus.getDefault().unregister(this);

        if (newsItemData != null) {
            VolleyManager.getInstance(mContext).getNormalQueue().
                    cancelAll("reservation_" + newsItemData.getArticleId());
        }
    }
}
