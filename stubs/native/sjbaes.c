/*
 * Stand-in for the native library sjbaes (libsjbaes.so), which is not in the tree: it gives
 * AESUtils.getLocalKey() the local key that unlocks an offline package's secret_key. The key is
 * the stand-in's own, the one the HTTP API stand-in (TripRoutes.LOCAL_KEY) encrypts its packages'
 * keys with. Compiled for the host by the pom (gcc, JDK headers) and put on java.library.path.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_dorletix_android_common_utils_AESUtils_getLocalKey(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "StandInLocalKey1");
}
