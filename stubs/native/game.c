/*
 * Stand-in for the game's native library (libSpeedway2012.so, libDummy.so), whose game logic can't
 * be had here. It implements the natives of com.talbedor.engine.App and only prints each call
 * through Java's System.out ("game: render", "game: touch 0 0 10.0 20.0", ...), so that a test or
 * a try sees what reached the game.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *format, ...)
{
	char line[256];
	va_list args;
	va_start(args, format);
	vsnprintf(line, sizeof line, format, args);
	va_end(args);
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jfieldID outField = (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;");
	jobject out = (*env)->GetStaticObjectField(env, system, outField);
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println",
						"(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

JNIEXPORT void JNICALL Java_com_talbedor_engine_App_nativeInit(JNIEnv *env, jclass app)
{
	say(env, "game: init");
}

JNIEXPORT void JNICALL Java_com_talbedor_engine_App_nativeResize(JNIEnv *env, jclass app, jint width, jint height)
{
	say(env, "game: resize %d %d", width, height);
}

JNIEXPORT void JNICALL Java_com_talbedor_engine_App_nativeRender(JNIEnv *env, jclass app)
{
	say(env, "game: render");
}

JNIEXPORT void JNICALL Java_com_talbedor_engine_App_nativeTouch(JNIEnv *env, jclass app, jint action,
								 jint pointerId, jfloat x, jfloat y)
{
	say(env, "game: touch %d %d %.1f %.1f", action, pointerId, x, y);
}

JNIEXPORT void JNICALL Java_com_talbedor_engine_App_nativeKey(JNIEnv *env, jclass app, jint keyCode, jboolean down)
{
	say(env, "game: key %d %s", keyCode, down ? "down" : "up");
}

JNIEXPORT void JNICALL Java_com_talbedor_engine_App_nativeSetDateTime(JNIEnv *env, jclass app, jint year,
								       jint month, jint day, jint hour,
								       jint minute, jint second)
{
	say(env, "game: datetime %04d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, minute, second);
}

JNIEXPORT void JNICALL Java_com_talbedor_engine_App_micropaymantsCallback(JNIEnv *env, jclass app, jint state,
									   jstring productId)
{
	const char *id = productId ? (*env)->GetStringUTFChars(env, productId, NULL) : NULL;
	say(env, "game: purchase %d %s", state, id ? id : "");
	if (id)
		(*env)->ReleaseStringUTFChars(env, productId, id);
}
