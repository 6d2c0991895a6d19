/*
 * Holds the app's custom permission name strings as constants in a nested permission class.
 */
package cn.mitano.newsdigest;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.weldenia.newsdigest.permission.MIPUSH_RECEIVE";
    public static final String PROCESS_PUSH_MSG = "com.weldenia.newsdigest.permission.PROCESS_PUSH_MSG";
  }
}
