/*
 * Stands in for the native subtitle parser behind
 * com.ixrera.bbplayer.player.subtitle.SubtitleController (library "subtitle"), which is not in
 * the tree. A small working replacement: setSubDataSource finds the SRT files beside a video (its
 * base name, then ".srt" or ".<anything>.srt"), switchSubSource reads one of them into a list of
 * timed lines, and getSubtitleByTime hands back the line for a time in the form
 * SubtitleController decodes. Text that is not well-formed UTF-8 is handed on as GB2312.
 */
#include <jni.h>
#include <dirent.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <pthread.h>

#define MAX_TRACKS 20
#define MAX_SOURCES 8

typedef struct {
    int start, end, len;
    char *text;
} Cue;

typedef struct {
    jweak owner;
    int trackCount;
    char *tracks[MAX_TRACKS];
    Cue *cues;
    int cueCount;
    int utf8;
} Source;

static Source sources[MAX_SOURCES];
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static Source *findSource(JNIEnv *env, jobject thiz, int create) {
    int i;
    for (i = 0; i < MAX_SOURCES; i++) {
        if (sources[i].owner && (*env)->IsSameObject(env, sources[i].owner, thiz)) {
            return &sources[i];
        }
    }
    if (!create) {
        return NULL;
    }
    for (i = 0; i < MAX_SOURCES; i++) {
        if (!sources[i].owner || (*env)->IsSameObject(env, sources[i].owner, NULL)) {
            if (sources[i].owner) {
                (*env)->DeleteWeakGlobalRef(env, sources[i].owner);
            }
            memset(&sources[i], 0, sizeof(Source));
            sources[i].owner = (*env)->NewWeakGlobalRef(env, thiz);
            return &sources[i];
        }
    }
    return NULL;
}

static void freeCues(Source *s) {
    int i;
    for (i = 0; i < s->cueCount; i++) {
        free(s->cues[i].text);
    }
    free(s->cues);
    s->cues = NULL;
    s->cueCount = 0;
}

static void freeSource(JNIEnv *env, Source *s) {
    int i;
    freeCues(s);
    for (i = 0; i < s->trackCount; i++) {
        free(s->tracks[i]);
    }
    if (s->owner) {
        (*env)->DeleteWeakGlobalRef(env, s->owner);
    }
    memset(s, 0, sizeof(Source));
}

static int hasSuffix(const char *name, const char *suffix) {
    size_t n = strlen(name), m = strlen(suffix);
    return n >= m && strcasecmp(name + n - m, suffix) == 0;
}

static int compareNames(const void *a, const void *b) {
    return strcmp(*(char *const *) a, *(char *const *) b);
}

static int compareCues(const void *a, const void *b) {
    return ((const Cue *) a)->start - ((const Cue *) b)->start;
}

static char *readFile(const char *path, long *size) {
    FILE *f = fopen(path, "rb");
    char *data;
    if (f == NULL) {
        return NULL;
    }
    fseek(f, 0, SEEK_END);
    *size = ftell(f);
    fseek(f, 0, SEEK_SET);
    data = malloc(*size + 1);
    if (data != NULL && fread(data, 1, *size, f) != (size_t) *size) {
        free(data);
        data = NULL;
    }
    fclose(f);
    if (data != NULL) {
        data[*size] = 0;
    }
    return data;
}

/* True when the bytes are well-formed UTF-8; other text is taken as GB2312. */
static int isUtf8(const unsigned char *p, long n) {
    long i = 0;
    while (i < n) {
        int extra = p[i] < 0x80 ? 0 : (p[i] >> 5) == 6 ? 1 : (p[i] >> 4) == 14 ? 2
                : (p[i] >> 3) == 30 ? 3 : -1;
        if (extra < 0 || i + extra >= n) {
            return 0;
        }
        for (i++; extra > 0; extra--, i++) {
            if ((p[i] & 0xC0) != 0x80) {
                return 0;
            }
        }
    }
    return 1;
}

static void addCue(Source *s, int *capacity, int start, int end, const char *text, int len) {
    Cue *c;
    while (len > 0 && (text[len - 1] == '\n' || text[len - 1] == '\r')) {
        len--;
    }
    if (len <= 0 || end <= start) {
        return;
    }
    if (s->cueCount == *capacity) {
        *capacity = *capacity ? *capacity * 2 : 64;
        s->cues = realloc(s->cues, *capacity * sizeof(Cue));
    }
    c = &s->cues[s->cueCount++];
    c->start = start;
    c->end = end;
    c->len = len > 1000 ? 1000 : len;
    c->text = malloc(c->len);
    memcpy(c->text, text, c->len);
}

/* SRT: a number, "00:01:02,500 --> 00:01:04,000", then text lines up to a blank line. */
static void parseSrt(Source *s, char *data) {
    int capacity = 0;
    char *line = data, *next;
    char text[1001];
    int len = 0, start = -1, end = -1;
    for (; line != NULL; line = next) {
        int h1, m1, s1, ms1, h2, m2, s2, ms2;
        next = strchr(line, '\n');
        if (next != NULL) {
            *next++ = 0;
        }
        line[strcspn(line, "\r")] = 0;
        if (sscanf(line, "%d:%d:%d%*[,.]%d --> %d:%d:%d%*[,.]%d",
                &h1, &m1, &s1, &ms1, &h2, &m2, &s2, &ms2) == 8) {
            if (start >= 0) {
                addCue(s, &capacity, start, end, text, len);
            }
            start = ((h1 * 60 + m1) * 60 + s1) * 1000 + ms1;
            end = ((h2 * 60 + m2) * 60 + s2) * 1000 + ms2;
            len = 0;
        } else if (line[0] == 0) {
            if (start >= 0) {
                addCue(s, &capacity, start, end, text, len);
            }
            start = -1;
            len = 0;
        } else if (start >= 0) {
            int n = strlen(line);
            if (len + n + 1 < (int) sizeof(text)) {
                memcpy(text + len, line, n);
                len += n;
                text[len++] = '\n';
            }
        }
    }
    if (start >= 0) {
        addCue(s, &capacity, start, end, text, len);
    }
}

/* Reads track number 1..trackCount into the cue list; -1 when it holds no timed line. */
static int loadTrack(Source *s, int track) {
    long size = 0;
    char *data, *text;
    freeCues(s);
    if (track < 1 || track > s->trackCount) {
        return -1;
    }
    data = readFile(s->tracks[track - 1], &size);
    if (data == NULL) {
        return -1;
    }
    text = data;
    if (size >= 3 && memcmp(text, "\xEF\xBB\xBF", 3) == 0) {
        text += 3;
        size -= 3;
    }
    s->utf8 = isUtf8((unsigned char *) text, size);
    parseSrt(s, text);
    free(data);
    if (s->cueCount == 0) {
        return -1;
    }
    qsort(s->cues, s->cueCount, sizeof(Cue), compareCues);
    return 0;
}

/*
 * Returns selected * 100 + count for the SRT files beside the video, 0 when there are none, and
 * -1 when none of them holds a timed line.
 */
JNIEXPORT jint JNICALL
Java_com_ixrera_bbplayer_player_subtitle_SubtitleController_setSubDataSource(
        JNIEnv *env, jobject thiz, jstring jpath) {
    const char *path;
    char dir[4096], base[1024];
    char *slash, *dot;
    DIR *d;
    struct dirent *e;
    Source *s;
    int i, result;
    if (jpath == NULL) {
        return 0;
    }
    path = (*env)->GetStringUTFChars(env, jpath, NULL);
    if (strncasecmp(path, "file://", 7) == 0) {
        snprintf(dir, sizeof(dir), "%s", path + 7);
    } else {
        snprintf(dir, sizeof(dir), "%s", path);
    }
    (*env)->ReleaseStringUTFChars(env, jpath, path);
    slash = strrchr(dir, '/');
    if (slash == NULL) {
        return 0;
    }
    *slash = 0;
    snprintf(base, sizeof(base), "%s", slash + 1);
    dot = strrchr(base, '.');
    if (dot != NULL) {
        *dot = 0;
    }

    pthread_mutex_lock(&lock);
    s = findSource(env, thiz, 1);
    if (s == NULL) {
        pthread_mutex_unlock(&lock);
        return 0;
    }
    d = opendir(dir[0] ? dir : "/");
    while (d != NULL && (e = readdir(d)) != NULL && s->trackCount < MAX_TRACKS) {
        size_t n = strlen(base);
        if (strncmp(e->d_name, base, n) == 0 && e->d_name[n] == '.' && hasSuffix(e->d_name, ".srt")) {
            char *full = malloc(strlen(dir) + strlen(e->d_name) + 2);
            sprintf(full, "%s/%s", dir, e->d_name);
            s->tracks[s->trackCount++] = full;
        }
    }
    if (d != NULL) {
        closedir(d);
    }
    qsort(s->tracks, s->trackCount, sizeof(char *), compareNames);
    result = 0;
    for (i = 1; i <= s->trackCount; i++) {
        if (loadTrack(s, i) == 0) {
            result = i * 100 + s->trackCount;
            break;
        }
    }
    if (s->trackCount > 0 && result == 0) {
        result = -1;
    }
    pthread_mutex_unlock(&lock);
    return result;
}

JNIEXPORT void JNICALL
Java_com_ixrera_bbplayer_player_subtitle_SubtitleController_releaseSubSource(
        JNIEnv *env, jobject thiz) {
    Source *s;
    pthread_mutex_lock(&lock);
    s = findSource(env, thiz, 0);
    if (s != NULL) {
        freeSource(env, s);
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jint JNICALL
Java_com_ixrera_bbplayer_player_subtitle_SubtitleController_switchSubSource(
        JNIEnv *env, jobject thiz, jint track) {
    Source *s;
    int result = -1;
    pthread_mutex_lock(&lock);
    s = findSource(env, thiz, 0);
    if (s != NULL) {
        result = loadTrack(s, track);
    }
    pthread_mutex_unlock(&lock);
    return result;
}

/* Files are read whole in one call, so there is no scan to interrupt. */
JNIEXPORT void JNICALL
Java_com_ixrera_bbplayer_player_subtitle_SubtitleController_interruptScan(
        JNIEnv *env, jobject thiz) {
}

/*
 * Finds the line showing at timeMs, or else the next one starting within timeout_ms. Its text
 * goes into inout and range gets {start, end, 1 for UTF-8 else 0, 0, length, 0, 0}; with no
 * line the range is {-1, -1} and the length 0.
 */
JNIEXPORT jbyteArray JNICALL
Java_com_ixrera_bbplayer_player_subtitle_SubtitleController_getSubtitleByTime(
        JNIEnv *env, jobject thiz, jbyteArray inout, jint timeout_ms, jint timeMs,
        jboolean ext, jintArray range) {
    jint out[7] = {-1, -1, 0, 0, 0, 0, 0};
    Source *s;
    int i;
    pthread_mutex_lock(&lock);
    s = findSource(env, thiz, 0);
    for (i = 0; s != NULL && i < s->cueCount; i++) {
        Cue *c = &s->cues[i];
        if (timeMs < c->end && c->start <= timeMs + timeout_ms) {
            jsize room = (*env)->GetArrayLength(env, inout);
            out[0] = c->start;
            out[1] = c->end;
            out[2] = s->utf8;
            out[4] = c->len < room ? c->len : room;
            (*env)->SetByteArrayRegion(env, inout, 0, out[4], (const jbyte *) c->text);
            break;
        }
    }
    pthread_mutex_unlock(&lock);
    (*env)->SetIntArrayRegion(env, range, 0, 7, out);
    return inout;
}
