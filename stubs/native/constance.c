/*
 * Stand-in for the missing native library "constance" that EApplication loads.
 * The real library holds the server addresses; this one hands back the setting
 * "constance.server" (a system property, e.g. http://127.0.0.1:8089/) for both
 * Constant.getAppServerUrl() and Constant.getPictureServer().
 */
#include <jni.h>

static jstring server_setting(JNIEnv *env)
{
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
			"(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
	jstring key = (*env)->NewStringUTF(env, "constance.server");
	jstring none = (*env)->NewStringUTF(env, "");
	return (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, key, none);
}

JNIEXPORT jstring JNICALL Java_com_syvivex_kuaixiao_app_Constant_getAppServerUrl(JNIEnv *env, jclass clazz)
{
	return server_setting(env);
}

JNIEXPORT jstring JNICALL Java_com_syvivex_kuaixiao_app_Constant_getPictureServer(JNIEnv *env, jclass clazz)
{
	return server_setting(env);
}
