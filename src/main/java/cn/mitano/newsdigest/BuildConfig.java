package cn.mitano.newsdigest;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.weldenia.newsdigest";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "guanfang";
  public static final int VERSION_CODE = 1690;
  public static final String VERSION_NAME = "1.11.11";

  public static final boolean LOG_DEBUG = true;
  public static final boolean bugly_status = true;
  public static final String instruction_url = "https://docs.portal.example";
  public static final String k1_req_url = "https://api.portal.example";
  public static final String live_url = "https://api.portal.example";
  public static final String monitor_url = "https://api.portal.example";
  public static final String news_req_url = "https://mobile.portal.example/app";
  public static final String old_live_url = "https://api.portal.example";
  public static final String req_url = "https://api.portal.example/portal/news";
  public static final String upload_url = "https://api.portal.example/app/upload/image";
  public static final String user_collection_url = "https://api.portal.example/static/rules.html";
  public static final String viewpoint_url = "https://api.portal.example/viewpoint";
  public static final String ws_url = "api.portal.example";
}
