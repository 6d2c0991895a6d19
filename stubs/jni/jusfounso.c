/* Stand-in for the app's native library "jusfounso" (com.weldenia.newsdigest.JniUtil), which cannot be had:
 * it loads so the start can run on the JVM, and gives no key. Built by pom.xml (exec "jni") with gcc. */
#include <jni.h>

/* JniUtil.getLineKey(Context): no key here, so null. */
JNIEXPORT jstring JNICALL Java_com_weldenia_newsdigest_JniUtil_getLineKey(JNIEnv *env, jobject self, jobject context) {
    return NULL;
}
