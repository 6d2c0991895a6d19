package cn.mitano.newsdigest.ui.util;

import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * One-shot address lookup through the Baidu location client; the result is stored by
 * MyLocationListener (area code preference).
 */
public class BDLocationUtils {

    private final LocationClient mLocationClient;
    private final MyLocationListener mListener;

    public BDLocationUtils(Context context) {
        Context appContext = context.getApplicationContext();
        mLocationClient = new LocationClient(appContext);
        mListener = new MyLocationListener(appContext);
        LocationClientOption option = new LocationClientOption();
        // The listener reads the address fields, which are only filled with this set.
        option.setIsNeedAddress(true);
        // 0 asks for a single fix.
        option.setScanSpan(0);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(mListener);
    }

    public void startLocation() {
        mLocationClient.start();
    }

    public void stopLocation() {
        mLocationClient.unRegisterLocationListener(mListener);
        mLocationClient.stop();
    }
}
