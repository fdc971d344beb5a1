/*
 * Stands in for the native video decoder (library "wonderplayer_common") behind
 * com.ixrera.bbplayer.player.video.WonderPlayer, AudioTrackCallBack, GetVideoFrame and
 * WonderCacheManager, which is not in the tree. The decoder is a renderer, so this is a plain
 * stand-in that lets the code run: it draws and sounds nothing. A readable local file reports a
 * length of one second per 10000 bytes and a 640x360 picture; start, pause, seek, speed,
 * position and completion follow a clock over that length, read from android.os.SystemClock so
 * that it runs with the host's clock. Events go back through WonderPlayer.postEventFromNative;
 * a thread per player reports completion. An http or https source is read, as the real decoder
 * reads it, through the app's video cache: a thread starts the cache task with
 * WonderCacheManager.startDownload (in the cache folder of the app's cache manager, named after
 * the URL's last path segment, as an M3U8 task when the path ends in .m3u8), reads the playlist
 * and then the media through seek and fillBuffer, and reports prepared once every byte is read,
 * with the length taken from the media bytes; a failed read reports -10114. Release, reset and
 * stop stop the task through WonderCacheManager.stop. Other sources it cannot read fail at
 * prepare with -10100. It has no hardware decoder (the wonderplayer_hw libraries are not stood
 * in for): a player set up for hardware decoding fails at prepare with -10210, on which the
 * app's hardware mode takes the system player (PlayerErrorListener).
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <sys/stat.h>
#include <time.h>

#define MAX_PLAYERS 16
#define BYTES_PER_SECOND 10000
#define VIDEO_WIDTH 640
#define VIDEO_HEIGHT 360

#define MEDIA_PREPARED 1
#define MEDIA_PLAYBACK_COMPLETE 2
#define MEDIA_SEEK_COMPLETE 4
#define MEDIA_SET_VIDEO_SIZE 5
#define MEDIA_VIDEO_START_SHOWING 6
#define MEDIA_ERROR 100
#define ERROR_SOURCE_MISSING (-10100)
#define ERROR_CONNECT_FAILED (-10114)
#define READ_SIZE 65536
#define ERROR_NO_HARDWARE_DECODER (-10210)

typedef struct {
    int used, released;
    jobject weakThis;
    char path[4096];
    long long length;
    int hardware, prepared, playing, looping, shown;
    long long base, since;
    int speed;
    pthread_t thread;
    int network, reading, stopping;
    char cacheDir[4096];
    pthread_t reader;
} Player;

static const int speeds[] = {1, 2, 5, 10, 15, 20};
static Player players[MAX_PLAYERS];
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static JavaVM *vm;
static jclass playerClass, clockClass, cacheClass;
static jmethodID postEvent, uptimeMillis, startDownload, fillBuffer, seekCache, stopCache;
static jfieldID contextField;

static int cacheIds(JNIEnv *env) {
    if (playerClass == NULL) {
        jclass c = (*env)->FindClass(env, "com/ixrera/bbplayer/player/video/WonderPlayer");
        jclass k = (*env)->FindClass(env, "android/os/SystemClock");
        if (c == NULL || k == NULL) {
            return -1;
        }
        (*env)->GetJavaVM(env, &vm);
        postEvent = (*env)->GetStaticMethodID(env, c, "postEventFromNative",
                "(Ljava/lang/Object;IIILjava/lang/Object;)V");
        contextField = (*env)->GetFieldID(env, c, "mNativeContext", "I");
        uptimeMillis = (*env)->GetStaticMethodID(env, k, "uptimeMillis", "()J");
        clockClass = (*env)->NewGlobalRef(env, k);
        playerClass = (*env)->NewGlobalRef(env, c);
    }
    if (cacheClass == NULL) {
        jclass m = (*env)->FindClass(env, "com/ixrera/bbplayer/player/video/WonderCacheManager");
        if (m == NULL) {
            return -1;
        }
        startDownload = (*env)->GetStaticMethodID(env, m, "startDownload",
                "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;ILjava/lang/Object;I)I");
        fillBuffer = (*env)->GetStaticMethodID(env, m, "fillBuffer",
                "(Ljava/lang/String;[BILjava/lang/Object;)I");
        seekCache = (*env)->GetStaticMethodID(env, m, "seek",
                "(Ljava/lang/String;IJILjava/lang/Object;)J");
        stopCache = (*env)->GetStaticMethodID(env, m, "stop",
                "(Ljava/lang/String;ILjava/lang/Object;)V");
        cacheClass = (*env)->NewGlobalRef(env, m);
    }
    return 0;
}

static long long now(JNIEnv *env) {
    return (*env)->CallStaticLongMethod(env, clockClass, uptimeMillis);
}

static void post(JNIEnv *env, Player *p, int what, int arg1, int arg2) {
    (*env)->CallStaticVoidMethod(env, playerClass, postEvent, p->weakThis, what, arg1, arg2, NULL);
}

static Player *get(JNIEnv *env, jobject thiz) {
    int slot = (*env)->GetIntField(env, thiz, contextField);
    return slot > 0 && slot <= MAX_PLAYERS && players[slot - 1].used ? &players[slot - 1] : NULL;
}

static long long duration(Player *p) {
    return p->prepared ? p->length : 0;
}

/* The clock: where playback stands now, at most the length. Called with the lock held. */
static long long position(JNIEnv *env, Player *p) {
    long long pos = p->base;
    if (p->playing) {
        pos += (now(env) - p->since) * speeds[p->speed] / 10;
    }
    return pos < p->length ? pos : p->length;
}

static void throwNew(JNIEnv *env, const char *type, const char *message) {
    jclass c = (*env)->FindClass(env, type);
    if (c != NULL) {
        (*env)->ThrowNew(env, c, message);
    }
}

/* Watches the clock of one player and reports completion, as the decoder's own thread would. */
static void *clockThread(void *arg) {
    Player *p = arg;
    JNIEnv *env;
    struct timespec tick = {0, 20 * 1000 * 1000};
    if ((*vm)->AttachCurrentThreadAsDaemon(vm, (void **) &env, NULL) != JNI_OK) {
        return NULL;
    }
    for (;;) {
        int complete = 0;
        pthread_mutex_lock(&lock);
        if (p->released) {
            pthread_mutex_unlock(&lock);
            break;
        }
        if (p->playing && position(env, p) >= p->length) {
            if (p->looping) {
                p->base = 0;
                p->since = now(env);
            } else {
                p->base = p->length;
                p->playing = 0;
                complete = 1;
            }
        }
        pthread_mutex_unlock(&lock);
        if (complete) {
            post(env, p, MEDIA_PLAYBACK_COMPLETE, 0, 0);
        }
        nanosleep(&tick, NULL);
    }
    (*vm)->DetachCurrentThread(vm);
    return NULL;
}

static int isNetwork(const char *path) {
    return strncasecmp(path, "http://", 7) == 0 || strncasecmp(path, "https://", 8) == 0;
}

/* The cache folder of the app's cache manager: AppEngine.getInstance().getVideoSettings(). */
static void cacheFolder(JNIEnv *env, char *out, size_t size) {
    jclass app = (*env)->FindClass(env, "com/ixrera/bbplayer/app/AppEngine");
    jobject engine = NULL, manager = NULL;
    jstring path = NULL;
    const char *chars;
    out[0] = 0;
    if (app != NULL) {
        engine = (*env)->CallStaticObjectMethod(env, app, (*env)->GetStaticMethodID(env, app,
                "getInstance", "()Lcom/ixrera/bbplayer/app/AppEngine;"));
    }
    if (engine != NULL) {
        manager = (*env)->CallObjectMethod(env, engine, (*env)->GetMethodID(env, app,
                "getVideoSettings", "()Lcom/ixrera/bbplayer/player/video/cache/CacheManager;"));
    }
    if (manager != NULL) {
        path = (*env)->CallObjectMethod(env, manager, (*env)->GetMethodID(env,
                (*env)->GetObjectClass(env, manager), "getCachePath", "()Ljava/lang/String;"));
    }
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
    } else if (path != NULL) {
        chars = (*env)->GetStringUTFChars(env, path, NULL);
        snprintf(out, size, "%s", chars);
        (*env)->ReleaseStringUTFChars(env, path, chars);
    }
}

/*
 * Reads a network source through the app's cache as the real decoder does: it starts the cache
 * task, reads an M3U8 playlist (segment -1) and then the media from segment 0 on, and counts
 * the media bytes. Prepared follows once every byte is read; a failed read is an error.
 */
static void *readThread(void *arg) {
    Player *p = arg;
    JNIEnv *env;
    char file[4096];
    jstring url;
    jbyteArray buffer;
    long long media = 0;
    int m3u8, segment, n = 0, ok, stopped;
    if ((*vm)->AttachCurrentThreadAsDaemon(vm, (void **) &env, NULL) != JNI_OK) {
        return NULL;
    }
    snprintf(file, sizeof(file), "%s", p->path);
    file[strcspn(file, "?#")] = 0;
    m3u8 = strlen(file) > 5 && strcasecmp(file + strlen(file) - 5, ".m3u8") == 0;
    url = (*env)->NewStringUTF(env, p->path);
    buffer = (*env)->NewByteArray(env, READ_SIZE);
    ok = (*env)->CallStaticIntMethod(env, cacheClass, startDownload, url,
            (*env)->NewStringUTF(env, strrchr(file, '/') + 1),
            (*env)->NewStringUTF(env, p->cacheDir), m3u8, p->weakThis, 0) == 0;
    for (segment = m3u8 ? -1 : 0; ok && segment <= 0; segment++) {
        if (m3u8) {
            (*env)->CallStaticLongMethod(env, cacheClass, seekCache, url, segment, (jlong) 0, 0,
                    p->weakThis);
        }
        while (!p->stopping && (n = (*env)->CallStaticIntMethod(env, cacheClass, fillBuffer, url,
                buffer, READ_SIZE, p->weakThis)) > 0) {
            media += segment == 0 ? n : 0;
        }
        ok = n == 0 && !(*env)->ExceptionCheck(env);
    }
    (*env)->ExceptionClear(env);
    pthread_mutex_lock(&lock);
    stopped = p->stopping;
    if (ok && !stopped) {
        p->length = media * 1000 / BYTES_PER_SECOND;
        p->prepared = 1;
    }
    pthread_mutex_unlock(&lock);
    if (ok && !stopped) {
        post(env, p, MEDIA_SET_VIDEO_SIZE, VIDEO_WIDTH, VIDEO_HEIGHT);
        post(env, p, MEDIA_PREPARED, 0, 0);
    } else if (!stopped) {
        post(env, p, MEDIA_ERROR, ERROR_CONNECT_FAILED, 0);
    }
    (*vm)->DetachCurrentThread(vm);
    return NULL;
}

/* Stops a network read: the cache task through the bridge, then the reading thread ends. */
static void stopReading(JNIEnv *env, Player *p) {
    if (p->reading) {
        pthread_mutex_lock(&lock);
        p->stopping = 1;
        pthread_mutex_unlock(&lock);
        (*env)->CallStaticVoidMethod(env, cacheClass, stopCache,
                (*env)->NewStringUTF(env, p->path), 0, p->weakThis);
        pthread_join(p->reader, NULL);
        p->reading = p->stopping = 0;
    }
}

#define PLAYER(name) Java_com_ixrera_bbplayer_player_video_WonderPlayer_##name

JNIEXPORT jint JNICALL PLAYER(native_1init)(JNIEnv *env, jclass clazz) {
    cacheIds(env);
    return 1;
}

JNIEXPORT void JNICALL PLAYER(native_1setup)(JNIEnv *env, jobject thiz, jobject weakThis,
        jobject audioTrack, jint softDecoder, jint screenInfo) {
    int i;
    if (cacheIds(env) != 0) {
        return;
    }
    pthread_mutex_lock(&lock);
    for (i = 0; i < MAX_PLAYERS && players[i].used; i++) {
    }
    if (i == MAX_PLAYERS) {
        pthread_mutex_unlock(&lock);
        throwNew(env, "java/lang/RuntimeException", "too many players");
        return;
    }
    memset(&players[i], 0, sizeof(Player));
    players[i].used = 1;
    players[i].speed = 3;
    players[i].hardware = softDecoder == 1;
    players[i].weakThis = (*env)->NewGlobalRef(env, weakThis);
    pthread_create(&players[i].thread, NULL, clockThread, &players[i]);
    pthread_mutex_unlock(&lock);
    (*env)->SetIntField(env, thiz, contextField, i + 1);
}

JNIEXPORT void JNICALL PLAYER(native_1finalize)(JNIEnv *env, jobject thiz) {
}

static void setSource(JNIEnv *env, jobject thiz, const char *path) {
    Player *p = get(env, thiz);
    if (p == NULL) {
        throwNew(env, "java/lang/IllegalStateException", "no player");
        return;
    }
    stopReading(env, p);
    pthread_mutex_lock(&lock);
    snprintf(p->path, sizeof(p->path), "%s",
            strncasecmp(path, "file://", 7) == 0 ? path + 7 : path);
    p->prepared = p->playing = p->shown = 0;
    p->base = 0;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL PLAYER(_1setDataSource__Ljava_lang_String_2I)(JNIEnv *env, jobject thiz,
        jstring jpath, jint varLevel) {
    const char *path;
    if (jpath == NULL) {
        throwNew(env, "java/lang/IllegalArgumentException", "no path");
        return;
    }
    path = (*env)->GetStringUTFChars(env, jpath, NULL);
    setSource(env, thiz, path);
    (*env)->ReleaseStringUTFChars(env, jpath, path);
}

JNIEXPORT void JNICALL PLAYER(_1setDataSource__Ljava_io_FileDescriptor_2JJI)(JNIEnv *env,
        jobject thiz, jobject fd, jlong offset, jlong length, jint varLevel) {
    jclass c = (*env)->GetObjectClass(env, fd);
    jfieldID f = (*env)->GetFieldID(env, c, "fd", "I");
    char path[64];
    snprintf(path, sizeof(path), "/proc/self/fd/%d", f ? (*env)->GetIntField(env, fd, f) : -1);
    setSource(env, thiz, path);
}

/* Takes the length from the file; 0 when the source is not a readable local file. */
static int openSource(Player *p) {
    struct stat st;
    FILE *f = p->path[0] == '/' && !p->hardware ? fopen(p->path, "rb") : NULL;
    if (f == NULL || stat(p->path, &st) != 0) {
        if (f != NULL) {
            fclose(f);
        }
        return 0;
    }
    fclose(f);
    p->length = (long long) st.st_size * 1000 / BYTES_PER_SECOND;
    p->prepared = 1;
    return 1;
}

JNIEXPORT void JNICALL PLAYER(prepare)(JNIEnv *env, jobject thiz) {
    Player *p = get(env, thiz);
    int ok;
    if (p == NULL) {
        throwNew(env, "java/lang/IllegalStateException", "no player");
        return;
    }
    pthread_mutex_lock(&lock);
    ok = openSource(p);
    pthread_mutex_unlock(&lock);
    if (!ok) {
        throwNew(env, "java/io/IOException", "cannot read the source");
    }
}

JNIEXPORT void JNICALL PLAYER(_1prepareAsync)(JNIEnv *env, jobject thiz) {
    Player *p = get(env, thiz);
    int ok;
    if (p == NULL) {
        throwNew(env, "java/lang/IllegalStateException", "no player");
        return;
    }
    if (isNetwork(p->path) && !p->hardware) {
        stopReading(env, p);
        cacheFolder(env, p->cacheDir, sizeof(p->cacheDir));
        p->reading = 1;
        pthread_create(&p->reader, NULL, readThread, p);
        return;
    }
    pthread_mutex_lock(&lock);
    ok = openSource(p);
    pthread_mutex_unlock(&lock);
    if (ok) {
        post(env, p, MEDIA_SET_VIDEO_SIZE, VIDEO_WIDTH, VIDEO_HEIGHT);
        post(env, p, MEDIA_PREPARED, 0, 0);
    } else {
        post(env, p, MEDIA_ERROR, p->hardware ? ERROR_NO_HARDWARE_DECODER : ERROR_SOURCE_MISSING, 0);
    }
}

JNIEXPORT void JNICALL PLAYER(_1start)(JNIEnv *env, jobject thiz) {
    Player *p = get(env, thiz);
    int first = 0;
    if (p == NULL || !p->prepared) {
        throwNew(env, "java/lang/IllegalStateException", "not prepared");
        return;
    }
    pthread_mutex_lock(&lock);
    if (!p->playing) {
        if (p->base >= p->length) {
            p->base = 0;
        }
        p->since = now(env);
        p->playing = 1;
        first = !p->shown;
        p->shown = 1;
    }
    pthread_mutex_unlock(&lock);
    if (first) {
        post(env, p, MEDIA_VIDEO_START_SHOWING, 0, 0);
    }
}

static void pausePlayer(JNIEnv *env, jobject thiz) {
    Player *p = get(env, thiz);
    if (p == NULL) {
        return;
    }
    pthread_mutex_lock(&lock);
    p->base = position(env, p);
    p->playing = 0;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL PLAYER(_1pause)(JNIEnv *env, jobject thiz) {
    pausePlayer(env, thiz);
}

JNIEXPORT void JNICALL PLAYER(_1pause_1player_1and_1download)(JNIEnv *env, jobject thiz) {
    pausePlayer(env, thiz);
}

JNIEXPORT void JNICALL PLAYER(_1set_1pause_1when_1back)(JNIEnv *env, jobject thiz) {
}

JNIEXPORT void JNICALL PLAYER(_1stop)(JNIEnv *env, jobject thiz) {
    Player *p = get(env, thiz);
    if (p != NULL) {
        stopReading(env, p);
        pthread_mutex_lock(&lock);
        p->playing = p->prepared = 0;
        p->base = 0;
        pthread_mutex_unlock(&lock);
    }
}

JNIEXPORT void JNICALL PLAYER(_1reset)(JNIEnv *env, jobject thiz) {
    Player *p = get(env, thiz);
    if (p != NULL) {
        stopReading(env, p);
        pthread_mutex_lock(&lock);
        p->playing = p->prepared = p->shown = 0;
        p->base = 0;
        p->path[0] = 0;
        pthread_mutex_unlock(&lock);
    }
}

JNIEXPORT void JNICALL PLAYER(_1release)(JNIEnv *env, jobject thiz) {
    Player *p = get(env, thiz);
    if (p == NULL) {
        return;
    }
    stopReading(env, p);
    pthread_mutex_lock(&lock);
    p->released = 1;
    pthread_mutex_unlock(&lock);
    pthread_join(p->thread, NULL);
    (*env)->DeleteGlobalRef(env, p->weakThis);
    pthread_mutex_lock(&lock);
    memset(p, 0, sizeof(Player));
    pthread_mutex_unlock(&lock);
    (*env)->SetIntField(env, thiz, contextField, 0);
}

JNIEXPORT void JNICALL PLAYER(seekTo)(JNIEnv *env, jobject thiz, jint msec) {
    Player *p = get(env, thiz);
    if (p == NULL || !p->prepared) {
        throwNew(env, "java/lang/IllegalStateException", "not prepared");
        return;
    }
    pthread_mutex_lock(&lock);
    p->base = msec < 0 ? 0 : msec > p->length ? p->length : msec;
    p->since = now(env);
    pthread_mutex_unlock(&lock);
    post(env, p, MEDIA_SEEK_COMPLETE, 0, 0);
}

JNIEXPORT jboolean JNICALL PLAYER(isPlaying)(JNIEnv *env, jobject thiz) {
    Player *p = get(env, thiz);
    return p != NULL && p->playing;
}

JNIEXPORT jint JNICALL PLAYER(getCurrentPosition)(JNIEnv *env, jobject thiz) {
    Player *p = get(env, thiz);
    jint pos = 0;
    if (p != NULL) {
        pthread_mutex_lock(&lock);
        pos = (jint) position(env, p);
        pthread_mutex_unlock(&lock);
    }
    return pos;
}

JNIEXPORT jint JNICALL PLAYER(getDuration)(JNIEnv *env, jobject thiz) {
    Player *p = get(env, thiz);
    return p != NULL ? (jint) duration(p) : 0;
}

JNIEXPORT jint JNICALL PLAYER(getVideoWidth)(JNIEnv *env, jobject thiz) {
    Player *p = get(env, thiz);
    return p != NULL && p->prepared ? VIDEO_WIDTH : 0;
}

JNIEXPORT jint JNICALL PLAYER(getVideoHeight)(JNIEnv *env, jobject thiz) {
    Player *p = get(env, thiz);
    return p != NULL && p->prepared ? VIDEO_HEIGHT : 0;
}

JNIEXPORT void JNICALL PLAYER(setLooping)(JNIEnv *env, jobject thiz, jboolean loop) {
    Player *p = get(env, thiz);
    if (p != NULL) {
        p->looping = loop;
    }
}

JNIEXPORT jboolean JNICALL PLAYER(isLooping)(JNIEnv *env, jobject thiz) {
    Player *p = get(env, thiz);
    return p != NULL && p->looping;
}

/* One audio track, no embedded subtitles. */
JNIEXPORT jint JNICALL PLAYER(getCurAudioTrackIdx)(JNIEnv *env, jobject thiz) {
    return 0;
}

JNIEXPORT jobjectArray JNICALL PLAYER(getAudioTrackTitles)(JNIEnv *env, jobject thiz) {
    return (*env)->NewObjectArray(env, 0, (*env)->FindClass(env, "java/lang/String"), NULL);
}

JNIEXPORT jboolean JNICALL PLAYER(setStreamIdx)(JNIEnv *env, jobject thiz, jint type, jint stream) {
    return (type == 2 && stream == 0) || (type == 3 && stream == -1);
}

static jbyteArray text(JNIEnv *env, const char *s) {
    jbyteArray a = (*env)->NewByteArray(env, strlen(s));
    (*env)->SetByteArrayRegion(env, a, 0, strlen(s), (const jbyte *) s);
    return a;
}

static jbyteArray speedText(JNIEnv *env, Player *p) {
    char s[16];
    snprintf(s, sizeof(s), "%d.%d", speeds[p->speed] / 10, speeds[p->speed] % 10);
    return text(env, s);
}

/* 4: frame rate, 6: embedded subtitle count, 14: playback speed. */
JNIEXPORT jbyteArray JNICALL PLAYER(getQualityData)(JNIEnv *env, jobject thiz, jint type) {
    Player *p = get(env, thiz);
    if (p == NULL) {
        return NULL;
    }
    switch (type) {
    case 4:
        return text(env, "25");
    case 6:
        return text(env, "0");
    case 14:
        return speedText(env, p);
    default:
        return NULL;
    }
}

/* 12: one step slower, 13: one step faster, between 0.1 and 2.0; returns the new speed. */
JNIEXPORT jbyteArray JNICALL PLAYER(setQualityData)(JNIEnv *env, jobject thiz, jbyteArray buf,
        jint size, jint type) {
    Player *p = get(env, thiz);
    int last = sizeof(speeds) / sizeof(speeds[0]) - 1;
    if (p == NULL || (type != 12 && type != 13)) {
        return NULL;
    }
    pthread_mutex_lock(&lock);
    p->base = position(env, p);
    p->since = now(env);
    if (type == 12 && p->speed > 0) {
        p->speed--;
    } else if (type == 13 && p->speed < last) {
        p->speed++;
    }
    pthread_mutex_unlock(&lock);
    return speedText(env, p);
}

JNIEXPORT void JNICALL PLAYER(_1setVideoSurface)(JNIEnv *env, jobject thiz, jobject surface) {
}

JNIEXPORT void JNICALL PLAYER(setVolume)(JNIEnv *env, jobject thiz, jfloat left, jfloat right) {
}

JNIEXPORT void JNICALL PLAYER(setAudioStreamType)(JNIEnv *env, jobject thiz, jint type) {
}

JNIEXPORT void JNICALL PLAYER(nativeSetCachePlay)(JNIEnv *env, jobject thiz, jboolean use) {
}

JNIEXPORT jint JNICALL PLAYER(native_1invoke)(JNIEnv *env, jobject thiz, jobject request,
        jobject reply) {
    return 0;
}

JNIEXPORT jint JNICALL PLAYER(native_1setRetransmitEndpoint)(JNIEnv *env, jobject thiz,
        jstring address, jint port) {
    return 0;
}

JNIEXPORT void JNICALL PLAYER(setAndroidSDKVersion)(JNIEnv *env, jclass clazz, jint version) {
}

JNIEXPORT void JNICALL PLAYER(nativeSetMachineModel)(JNIEnv *env, jclass clazz, jstring model) {
}

JNIEXPORT void JNICALL PLAYER(nativeSetCPUType)(JNIEnv *env, jclass clazz, jint type) {
}

/*
 * A plain mid-grey RGB_565 frame of the picture's size; videoSize gets width, height and
 * length. A time below 0 asks for the sizes only.
 */
JNIEXPORT jbyteArray JNICALL PLAYER(getFrameAtTime)(JNIEnv *env, jclass clazz, jobject view,
        jstring jpath, jint time, jintArray videoSize) {
    Player probe;
    const char *path;
    jint info[3] = {VIDEO_WIDTH, VIDEO_HEIGHT, 0};
    jbyteArray frame;
    jbyte *pixels;
    int i;
    if (jpath == NULL || videoSize == NULL) {
        throwNew(env, "java/lang/IllegalArgumentException", "no path");
        return NULL;
    }
    memset(&probe, 0, sizeof(probe));
    path = (*env)->GetStringUTFChars(env, jpath, NULL);
    snprintf(probe.path, sizeof(probe.path), "%s",
            strncasecmp(path, "file://", 7) == 0 ? path + 7 : path);
    (*env)->ReleaseStringUTFChars(env, jpath, path);
    if (!openSource(&probe)) {
        throwNew(env, "java/io/IOException", "cannot read the source");
        return NULL;
    }
    info[2] = (jint) probe.length;
    (*env)->SetIntArrayRegion(env, videoSize, 0, 3, info);
    if (time < 0) {
        return NULL;
    }
    frame = (*env)->NewByteArray(env, VIDEO_WIDTH * VIDEO_HEIGHT * 2);
    pixels = (*env)->GetByteArrayElements(env, frame, NULL);
    for (i = 0; i < VIDEO_WIDTH * VIDEO_HEIGHT; i++) {
        pixels[2 * i] = (jbyte) 0x10;
        pixels[2 * i + 1] = (jbyte) 0x84;
    }
    (*env)->ReleaseByteArrayElements(env, frame, pixels, 0);
    return frame;
}

JNIEXPORT jbyteArray JNICALL Java_com_ixrera_bbplayer_player_video_GetVideoFrame__1getFrameAtTime(
        JNIEnv *env, jobject thiz, jstring path, jint time, jintArray info) {
    return PLAYER(getFrameAtTime)(env, NULL, NULL, path, time, info);
}

/* The stand-in plays no sound: the audio track callback is never fed. */
JNIEXPORT jint JNICALL Java_com_ixrera_bbplayer_player_video_AudioTrackCallBack_native_1init(
        JNIEnv *env, jobject thiz) {
    return 1;
}

JNIEXPORT void JNICALL Java_com_ixrera_bbplayer_player_video_AudioTrackCallBack_native_1release(
        JNIEnv *env, jobject thiz, jint handle) {
}

JNIEXPORT jint JNICALL Java_com_ixrera_bbplayer_player_video_AudioTrackCallBack_fillAudioBuffer(
        JNIEnv *env, jobject thiz, jbyteArray buffer, jint offset, jint len) {
    return -1;
}

JNIEXPORT void JNICALL
Java_com_ixrera_bbplayer_player_video_WonderCacheManager_WonderCacheManagerInit(
        JNIEnv *env, jclass clazz) {
}
