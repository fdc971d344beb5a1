/*
 * Stands in for the native UPnP/DLNA stack (library "dlna") behind
 * com.ixrera.bbplayer.player.dlna.DlnaUpnp, which is not in the tree. The TV is a device, so this
 * is a plain stand-in that lets the code run: discovery finds one stand-in renderer on this
 * machine, and that renderer answers connect, set URI, play, pause, stop, seek, volume, media and
 * position requests as a renderer would, with the events of DlnaUpnp (through
 * postDlnaEventFromNative). It takes a local file as its media (one second per 10000 bytes, as
 * the decoder stand-in) and keeps its position on a clock read from android.os.SystemClock.
 * Nothing goes on the network.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <string.h>
#include <strings.h>
#include <sys/stat.h>

#define RENDERER_NAME "Stand-in renderer"
#define BYTES_PER_SECOND 10000
#define TRANSPORT_ID 1
#define MAX_VOLUME 100

#define ON_DEVICE_DESCOVER 0
#define ON_DEVICE_SETURI 1
#define ON_DEVICE_PLAY 2
#define ON_DEVICE_PAUSE 3
#define ON_DEVICE_STOP 4
#define ON_DEVICE_SEEK 5
#define ON_DEVICE_SETVOLUME 6
#define ON_DEVICE_GETVOLUME 7
#define ON_DEVICE_GETVOLUMERANGE 8
#define ON_DEVICE_GETMEDIAINFO 9
#define ON_DEVICE_GETPOSITIONINFO 10
#define ON_DEVICE_PREPAREFORCONNECTION 11
#define ERROR_DEVICE_PLAY_TRANSPORT 1001
#define ERROR_NO_DEVICE (-1)

enum { STOPPED, PLAYING, PAUSED };

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static jobject upnp;
static jclass clockClass;
static jmethodID postEvent, uptimeMillis;
static int started, discovered, connected;
static char uri[4096];
static long long length, base, since;
static int state, volume = 15;

static void post(JNIEnv *env, int what, int arg1, int arg2) {
    jobject target;
    pthread_mutex_lock(&lock);
    target = upnp != NULL ? (*env)->NewLocalRef(env, upnp) : NULL;
    pthread_mutex_unlock(&lock);
    if (target != NULL) {
        (*env)->CallVoidMethod(env, target, postEvent, what, arg1, arg2, NULL);
        (*env)->DeleteLocalRef(env, target);
    }
}

static long long now(JNIEnv *env) {
    return (*env)->CallStaticLongMethod(env, clockClass, uptimeMillis);
}

/* Where the renderer's playback stands, in milliseconds. Called with the lock held. */
static long long position(JNIEnv *env) {
    long long pos = base + (state == PLAYING ? now(env) - since : 0);
    return pos < length ? pos : length;
}

/* The one renderer is device number 1, once discovery has found it. */
static int known(int device) {
    return discovered && device == 1;
}

#define UPNP(name) Java_com_ixrera_bbplayer_player_dlna_DlnaUpnp_##name

JNIEXPORT void JNICALL UPNP(dlna_1native_1setup)(JNIEnv *env, jobject thiz) {
    jclass c = (*env)->GetObjectClass(env, thiz);
    jclass k = (*env)->FindClass(env, "android/os/SystemClock");
    pthread_mutex_lock(&lock);
    if (upnp != NULL) {
        (*env)->DeleteGlobalRef(env, upnp);
    }
    upnp = (*env)->NewGlobalRef(env, thiz);
    postEvent = (*env)->GetMethodID(env, c, "postDlnaEventFromNative",
            "(IIILjava/lang/Object;)V");
    if (clockClass == NULL) {
        clockClass = (*env)->NewGlobalRef(env, k);
        uptimeMillis = (*env)->GetStaticMethodID(env, k, "uptimeMillis", "()J");
    }
    started = discovered = connected = 0;
    state = STOPPED;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL UPNP(dlna_1native_1release)(JNIEnv *env, jobject thiz) {
    pthread_mutex_lock(&lock);
    if (upnp != NULL) {
        (*env)->DeleteGlobalRef(env, upnp);
        upnp = NULL;
    }
    started = discovered = connected = 0;
    state = STOPPED;
    uri[0] = 0;
    pthread_mutex_unlock(&lock);
}

/* Searching finds the stand-in renderer at once and reports it. */
JNIEXPORT jint JNICALL UPNP(_1deviceDiscover)(JNIEnv *env, jobject thiz) {
    pthread_mutex_lock(&lock);
    discovered = started;
    pthread_mutex_unlock(&lock);
    if (!discovered) {
        return -1;
    }
    post(env, ON_DEVICE_DESCOVER, 0, 1);
    return 0;
}

JNIEXPORT jint JNICALL UPNP(_1start)(JNIEnv *env, jobject thiz) {
    pthread_mutex_lock(&lock);
    started = 1;
    pthread_mutex_unlock(&lock);
    return UPNP(_1deviceDiscover)(env, thiz);
}

JNIEXPORT jint JNICALL UPNP(_1stop)(JNIEnv *env, jobject thiz) {
    pthread_mutex_lock(&lock);
    started = discovered = connected = 0;
    state = STOPPED;
    pthread_mutex_unlock(&lock);
    return 0;
}

JNIEXPORT jobjectArray JNICALL UPNP(_1getDeviceList)(JNIEnv *env, jobject thiz) {
    jclass string = (*env)->FindClass(env, "java/lang/String");
    jobjectArray list = (*env)->NewObjectArray(env, discovered ? 1 : 0, string, NULL);
    if (discovered) {
        (*env)->SetObjectArrayElement(env, list, 0, (*env)->NewStringUTF(env, RENDERER_NAME));
    }
    return list;
}

JNIEXPORT jint JNICALL UPNP(_1pepareConnectRender)(JNIEnv *env, jobject thiz, jint device,
        jstring juri) {
    if (!known(device)) {
        post(env, ON_DEVICE_PREPAREFORCONNECTION, ERROR_NO_DEVICE, 0);
        return -1;
    }
    pthread_mutex_lock(&lock);
    connected = 1;
    pthread_mutex_unlock(&lock);
    post(env, ON_DEVICE_PREPAREFORCONNECTION, 0, TRANSPORT_ID);
    return 0;
}

JNIEXPORT jint JNICALL UPNP(_1ConnectionCompleteRender)(JNIEnv *env, jobject thiz, jint device,
        jint avtid) {
    pthread_mutex_lock(&lock);
    connected = 0;
    state = STOPPED;
    pthread_mutex_unlock(&lock);
    return known(device) ? 0 : -1;
}

/* The renderer takes a local file it can read (the real stack serves it over HTTP). */
JNIEXPORT jint JNICALL UPNP(_1setUri)(JNIEnv *env, jobject thiz, jstring juri, jint device,
        jint avtid, jint isLocal) {
    struct stat st;
    const char *path;
    int ok;
    if (juri == NULL || !known(device)) {
        post(env, ON_DEVICE_SETURI, ERROR_NO_DEVICE, 0);
        return -1;
    }
    path = (*env)->GetStringUTFChars(env, juri, NULL);
    pthread_mutex_lock(&lock);
    snprintf(uri, sizeof(uri), "%s", strncasecmp(path, "file://", 7) == 0 ? path + 7 : path);
    ok = stat(uri, &st) == 0 && S_ISREG(st.st_mode);
    length = ok ? (long long) st.st_size * 1000 / BYTES_PER_SECOND : 0;
    base = 0;
    state = STOPPED;
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, juri, path);
    post(env, ON_DEVICE_SETURI, ok ? 0 : ERROR_DEVICE_PLAY_TRANSPORT, 0);
    return ok ? 0 : -1;
}

JNIEXPORT void JNICALL UPNP(_1playUri)(JNIEnv *env, jobject thiz, jint device) {
    int ok;
    pthread_mutex_lock(&lock);
    ok = known(device) && uri[0];
    if (ok && state != PLAYING) {
        if (base >= length) {
            base = 0;
        }
        since = now(env);
        state = PLAYING;
    }
    pthread_mutex_unlock(&lock);
    post(env, ON_DEVICE_PLAY, ok ? 0 : ERROR_DEVICE_PLAY_TRANSPORT, 0);
}

JNIEXPORT void JNICALL UPNP(_1pauseUri)(JNIEnv *env, jobject thiz, jint device) {
    int ok;
    pthread_mutex_lock(&lock);
    ok = known(device) && state == PLAYING;
    if (ok) {
        base = position(env);
        state = PAUSED;
    }
    pthread_mutex_unlock(&lock);
    post(env, ON_DEVICE_PAUSE, ok ? 0 : ERROR_DEVICE_PLAY_TRANSPORT, 0);
}

JNIEXPORT void JNICALL UPNP(_1stopUri)(JNIEnv *env, jobject thiz, jint device) {
    int ok;
    pthread_mutex_lock(&lock);
    ok = known(device);
    if (ok) {
        base = 0;
        state = STOPPED;
    }
    pthread_mutex_unlock(&lock);
    post(env, ON_DEVICE_STOP, ok ? 0 : ERROR_NO_DEVICE, 0);
}

/* Seeks to a time in whole seconds. */
JNIEXPORT jint JNICALL UPNP(_1seekUri)(JNIEnv *env, jobject thiz, jint device, jint seconds) {
    int ok;
    pthread_mutex_lock(&lock);
    ok = known(device) && uri[0] && seconds >= 0;
    if (ok) {
        base = (long long) seconds * 1000 < length ? (long long) seconds * 1000 : length;
        since = now(env);
    }
    pthread_mutex_unlock(&lock);
    post(env, ON_DEVICE_SEEK, ok ? 0 : ERROR_DEVICE_PLAY_TRANSPORT, seconds);
    return ok ? 0 : -1;
}

JNIEXPORT jint JNICALL UPNP(_1setVolume)(JNIEnv *env, jobject thiz, jint device, jint value) {
    int ok = known(device);
    if (ok) {
        volume = value < 0 ? 0 : value > MAX_VOLUME ? MAX_VOLUME : value;
    }
    post(env, ON_DEVICE_SETVOLUME, ok ? 0 : ERROR_NO_DEVICE, volume);
    return ok ? 0 : -1;
}

JNIEXPORT jint JNICALL UPNP(_1getVolume)(JNIEnv *env, jobject thiz, jint device) {
    int ok = known(device);
    post(env, ON_DEVICE_GETVOLUME, ok ? 0 : ERROR_NO_DEVICE, volume);
    return ok ? volume : -1;
}

JNIEXPORT jint JNICALL UPNP(_1getVolumeDBRange)(JNIEnv *env, jobject thiz, jint device) {
    int ok = known(device);
    post(env, ON_DEVICE_GETVOLUMERANGE, ok ? 0 : ERROR_NO_DEVICE, MAX_VOLUME);
    return ok ? MAX_VOLUME : -1;
}

JNIEXPORT jint JNICALL UPNP(_1getVolumeDB)(JNIEnv *env, jobject thiz, jint device) {
    return known(device) ? volume : -1;
}

/* The media's length in seconds goes in arg2. */
JNIEXPORT void JNICALL UPNP(_1getMediaInfo)(JNIEnv *env, jobject thiz, jint device) {
    int ok = known(device) && uri[0];
    post(env, ON_DEVICE_GETMEDIAINFO, ok ? 0 : ERROR_NO_DEVICE, ok ? (int) (length / 1000) : 0);
}

/* The playback position in seconds goes in arg2. */
JNIEXPORT void JNICALL UPNP(_1getPositionInfo)(JNIEnv *env, jobject thiz, jint device) {
    int ok, seconds = 0;
    pthread_mutex_lock(&lock);
    ok = known(device) && uri[0];
    if (ok) {
        seconds = (int) (position(env) / 1000);
    }
    pthread_mutex_unlock(&lock);
    post(env, ON_DEVICE_GETPOSITIONINFO, ok ? 0 : ERROR_NO_DEVICE, seconds);
}
