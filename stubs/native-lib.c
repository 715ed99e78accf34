/*
 * Stand-in for the app's native library "native-lib", whose real contents (the mail account and
 * the analytics tracking id) are not part of this project. Each function returns the value of an
 * environment variable, or "" when it is unset:
 *   analyticsFromJNI  MYABTESTING_ANALYTICS_ID
 *   emailFromJNI      MYABTESTING_EMAIL
 *   passwordFromJNI   MYABTESTING_PASSWORD
 */
#include <jni.h>
#include <stdlib.h>

static jstring fromEnv(JNIEnv *env, const char *name) {
    const char *value = getenv(name);
    return (*env)->NewStringUTF(env, value != NULL ? value : "");
}

JNIEXPORT jstring JNICALL
Java_com_valravo_myabtesting_activites_1and_1fragments_MainActivity_analyticsFromJNI(JNIEnv *env, jclass cls) {
    return fromEnv(env, "MYABTESTING_ANALYTICS_ID");
}

JNIEXPORT jstring JNICALL
Java_com_valravo_myabtesting_activites_1and_1fragments_MainActivity_emailFromJNI(JNIEnv *env, jclass cls) {
    return fromEnv(env, "MYABTESTING_EMAIL");
}

JNIEXPORT jstring JNICALL
Java_com_valravo_myabtesting_activites_1and_1fragments_MainActivity_passwordFromJNI(JNIEnv *env, jclass cls) {
    return fromEnv(env, "MYABTESTING_PASSWORD");
}
