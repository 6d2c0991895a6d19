/*
 * Reports whether an integer type code is a topic: only 9991 through 9995 return true.
 */
package cn.mitano.newsdigest.ui.util;

public class MainListAdapterUtil {

	public static boolean isTopic(int type){
		boolean flag = false;
		switch (type){
			case 9991:
			case 9995:
			case 9993:
			case 9994:
			case 9992:
				flag = true;
				break;
			default:break;
		}
		return flag;
	}
}
