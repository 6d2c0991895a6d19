/*
 * Receives location results from the Baidu location SDK and stores a province-level area code
 * under the key areaCode in GetLocationSharepreferences. The code is the first two digits of the
 * administrative code, padded with four zeros.
 */
package cn.mitano.newsdigest.ui.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.mitano.newsdigest.ui.sharedpreferences.GetLocationSharepreferences;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

class MyLocationListener implements BDLocationListener {
	public Context context;

	public MyLocationListener(Context context) {
		this.context = context;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		String adressInfo = location.getAddrStr();
		location.getCountry();
		String province = location.getProvince();
		location.getCity();
		location.getDistrict();
		location.getStreet();
		String adCode = location.getAdCode();
		String cityCode = location.getCityCode();
		String areaCode = "";
		// 取行政区划码前两位作为省级编码，缺省为110000
		if (adCode != null) {
			if (!TextUtils.isEmpty(adCode)) {
				// For example, an adCode of 440305 gives 440000. This expects adCode to have at
				// least two characters, since substring(0, 2) throws on a shorter string.
				areaCode = adCode.substring(0, 2) + "0000";
			} else {
				// A null or empty adCode falls back to 110000.
				areaCode = "110000";
			}
		} else {
			areaCode = "110000";
		}
		Log.e("wyp================", province + "==============" + areaCode + "======" + cityCode + "=======" + adressInfo);
		// Only the area code is saved; the province, city code and address appear only in the log
		// line.
		GetLocationSharepreferences.saveLocation(context, "areaCode", areaCode);
	}
}
