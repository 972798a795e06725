/*
 * Stand-in for the product's Windows CRC DLL (lib/x86/CRCFlash_x86.dll, lib/x64/CRCFlash_x64.dll),
 * for Linux runs and tests. It is the JNI library behind
 * com.obtelio.let2.util.checksum.impl.CRC32Library and is built by the Maven build of 001_let2
 * (maven-antrun-plugin, gcc) to target/lib/x64/CRCFlash_x64.dll and target/classes/lib/x64/; the
 * name keeps the DLL's, since System.load does not care about the extension.
 *
 * It computes CRC-32 exactly as zlib's crc32() and java.util.zip.CRC32 do: reflected polynomial
 * 0xEDB88320, register preset to 0xFFFFFFFF, final XOR with 0xFFFFFFFF (check value of "123456789":
 * 0xCBF43926). No zlib is needed.
 *
 * The natives share one running CRC, like the one CRC32Library instance they belong to:
 *   resetCRC32()                                 starts over (CRC of no data = 0)
 *   calculateCRC32FromByteStream(data, off, len) adds data[off .. off+len-1]; a null array throws
 *                                                NullPointerException, a bad range
 *                                                ArrayIndexOutOfBoundsException (the CRC unchanged)
 *   calculateCRC32FromFile(path)                 adds the file's bytes and returns the CRC; -1 if
 *                                                the file cannot be read (the CRC unchanged)
 *   getCRC32()                                   the CRC so far, 0 .. 0xFFFFFFFF
 *   setDebugOutput(state)                        each call then reports on stderr
 * Calls are not synchronised: like the DLL, one reset-add-get sequence at a time.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>

#define CRC_POLY 0xEDB88320u
#define CHUNK    16384

static uint32_t crc_table[256];
static uint32_t crc_state = 0; /* the zlib-style value: final XOR already applied */
static int      debug_output = 0;

static void crc_init_table(void)
{
    for (uint32_t n = 0; n < 256; n++) {
        uint32_t c = n;
        for (int k = 0; k < 8; k++)
            c = (c & 1) ? (c >> 1) ^ CRC_POLY : c >> 1;
        crc_table[n] = c;
    }
}

/* Same contract as zlib's crc32(crc, buf, len): continue the CRC 'crc' over buf. */
static uint32_t crc_update(uint32_t crc, const unsigned char *buf, size_t len)
{
    crc = ~crc;
    while (len--)
        crc = crc_table[(crc ^ *buf++) & 0xFF] ^ (crc >> 8);
    return ~crc;
}

static void throw_new(JNIEnv *env, const char *cls, const char *msg)
{
    jclass c = (*env)->FindClass(env, cls);
    if (c != NULL)
        (*env)->ThrowNew(env, c, msg);
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    (void) vm;
    (void) reserved;
    crc_init_table();
    return JNI_VERSION_1_6;
}

JNIEXPORT void JNICALL
Java_com_obtelio_let2_util_checksum_impl_CRC32Library_setDebugOutput(JNIEnv *env, jobject self, jboolean state)
{
    (void) env;
    (void) self;
    debug_output = (state == JNI_TRUE);
    if (debug_output)
        fprintf(stderr, "CRC32 stub: debug output on\n");
}

JNIEXPORT void JNICALL
Java_com_obtelio_let2_util_checksum_impl_CRC32Library_resetCRC32(JNIEnv *env, jobject self)
{
    (void) env;
    (void) self;
    crc_state = 0;
    if (debug_output)
        fprintf(stderr, "CRC32 stub: reset\n");
}

JNIEXPORT void JNICALL
Java_com_obtelio_let2_util_checksum_impl_CRC32Library_calculateCRC32FromByteStream(JNIEnv *env, jobject self,
        jbyteArray data, jint offset, jint length)
{
    (void) self;
    if (data == NULL) {
        throw_new(env, "java/lang/NullPointerException", "data is null");
        return;
    }
    jsize size = (*env)->GetArrayLength(env, data);
    if (offset < 0 || length < 0 || offset > size - length) {
        char msg[96];
        snprintf(msg, sizeof msg, "offset %d, length %d, array length %d", (int) offset, (int) length, (int) size);
        throw_new(env, "java/lang/ArrayIndexOutOfBoundsException", msg);
        return;
    }

    unsigned char buf[CHUNK];
    uint32_t crc = crc_state;
    jint done = 0;
    while (done < length) {
        jint n = length - done < CHUNK ? length - done : CHUNK;
        (*env)->GetByteArrayRegion(env, data, offset + done, n, (jbyte *) buf);
        crc = crc_update(crc, buf, (size_t) n);
        done += n;
    }
    crc_state = crc;
    if (debug_output)
        fprintf(stderr, "CRC32 stub: %d bytes from offset %d, CRC 0x%08x\n", (int) length, (int) offset, crc_state);
}

JNIEXPORT jlong JNICALL
Java_com_obtelio_let2_util_checksum_impl_CRC32Library_calculateCRC32FromFile(JNIEnv *env, jobject self, jstring filePath)
{
    (void) self;
    if (filePath == NULL) {
        throw_new(env, "java/lang/NullPointerException", "filePath is null");
        return -1;
    }
    const char *path = (*env)->GetStringUTFChars(env, filePath, NULL);
    if (path == NULL)
        return -1; /* OutOfMemoryError pending */

    FILE *f = fopen(path, "rb");
    if (f == NULL) {
        if (debug_output)
            fprintf(stderr, "CRC32 stub: cannot open %s\n", path);
        (*env)->ReleaseStringUTFChars(env, filePath, path);
        return -1;
    }

    unsigned char buf[CHUNK];
    uint32_t crc = crc_state;
    unsigned long long total = 0;
    size_t n;
    while ((n = fread(buf, 1, sizeof buf, f)) > 0) {
        crc = crc_update(crc, buf, n);
        total += n;
    }
    int failed = ferror(f);
    fclose(f);

    if (failed) {
        if (debug_output)
            fprintf(stderr, "CRC32 stub: read error in %s\n", path);
        (*env)->ReleaseStringUTFChars(env, filePath, path);
        return -1;
    }
    crc_state = crc;
    if (debug_output)
        fprintf(stderr, "CRC32 stub: %llu bytes from %s, CRC 0x%08x\n", total, path, crc_state);
    (*env)->ReleaseStringUTFChars(env, filePath, path);
    return (jlong) crc_state;
}

JNIEXPORT jlong JNICALL
Java_com_obtelio_let2_util_checksum_impl_CRC32Library_getCRC32(JNIEnv *env, jobject self)
{
    (void) env;
    (void) self;
    if (debug_output)
        fprintf(stderr, "CRC32 stub: get 0x%08x\n", crc_state);
    return (jlong) crc_state;
}
