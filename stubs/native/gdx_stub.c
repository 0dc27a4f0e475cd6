/*
 * Stand-in for the libGDX 0.9.9 native library (libgdx.so) on machines where no served build
 * loads (Arm). It provides only the JNI functions that the game's runs reach: direct buffers,
 * the 4x4 matrix operations, and PNG pixmaps, which are read for their size only (the pixels
 * are zeroed: the GL stand-in draws nothing). The build compiles it with gcc; on x86_64 the
 * served natives jar does this work instead.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

/* com.badlogic.gdx.utils.BufferUtils */

JNIEXPORT jobject JNICALL Java_com_badlogic_gdx_utils_BufferUtils_newDisposableByteBuffer(JNIEnv *env, jclass clazz, jint numBytes) {
	void *ptr = calloc(numBytes > 0 ? numBytes : 1, 1);
	return (*env)->NewDirectByteBuffer(env, ptr, numBytes);
}

JNIEXPORT void JNICALL Java_com_badlogic_gdx_utils_BufferUtils_freeMemory(JNIEnv *env, jclass clazz, jobject buffer) {
	free((*env)->GetDirectBufferAddress(env, buffer));
}

JNIEXPORT void JNICALL Java_com_badlogic_gdx_utils_BufferUtils_copyJni___3FLjava_nio_Buffer_2II(JNIEnv *env, jclass clazz,
		jfloatArray src, jobject dst, jint numFloats, jint offset) {
	unsigned char *out = (unsigned char *)(*env)->GetDirectBufferAddress(env, dst);
	(*env)->GetFloatArrayRegion(env, src, offset, numFloats, (jfloat *)out);
}

/* com.badlogic.gdx.math.Matrix4: column-major 4x4 matrices, element (row r, column c) at c * 4 + r */

JNIEXPORT void JNICALL Java_com_badlogic_gdx_math_Matrix4_mul(JNIEnv *env, jclass clazz, jfloatArray mata, jfloatArray matb) {
	float a[16], b[16], r[16];
	int row, col, k;
	(*env)->GetFloatArrayRegion(env, mata, 0, 16, a);
	(*env)->GetFloatArrayRegion(env, matb, 0, 16, b);
	for (col = 0; col < 4; col++) {
		for (row = 0; row < 4; row++) {
			float sum = 0;
			for (k = 0; k < 4; k++) sum += a[k * 4 + row] * b[col * 4 + k];
			r[col * 4 + row] = sum;
		}
	}
	(*env)->SetFloatArrayRegion(env, mata, 0, 16, r);
}

/* Inverse by cofactors; a singular matrix is left as it is and false returned. */
JNIEXPORT jboolean JNICALL Java_com_badlogic_gdx_math_Matrix4_inv(JNIEnv *env, jclass clazz, jfloatArray values) {
	float m[16], inv[16], det;
	int i;
	(*env)->GetFloatArrayRegion(env, values, 0, 16, m);
	inv[0] = m[5] * m[10] * m[15] - m[5] * m[11] * m[14] - m[9] * m[6] * m[15] + m[9] * m[7] * m[14] + m[13] * m[6] * m[11] - m[13] * m[7] * m[10];
	inv[4] = -m[4] * m[10] * m[15] + m[4] * m[11] * m[14] + m[8] * m[6] * m[15] - m[8] * m[7] * m[14] - m[12] * m[6] * m[11] + m[12] * m[7] * m[10];
	inv[8] = m[4] * m[9] * m[15] - m[4] * m[11] * m[13] - m[8] * m[5] * m[15] + m[8] * m[7] * m[13] + m[12] * m[5] * m[11] - m[12] * m[7] * m[9];
	inv[12] = -m[4] * m[9] * m[14] + m[4] * m[10] * m[13] + m[8] * m[5] * m[14] - m[8] * m[6] * m[13] - m[12] * m[5] * m[10] + m[12] * m[6] * m[9];
	inv[1] = -m[1] * m[10] * m[15] + m[1] * m[11] * m[14] + m[9] * m[2] * m[15] - m[9] * m[3] * m[14] - m[13] * m[2] * m[11] + m[13] * m[3] * m[10];
	inv[5] = m[0] * m[10] * m[15] - m[0] * m[11] * m[14] - m[8] * m[2] * m[15] + m[8] * m[3] * m[14] + m[12] * m[2] * m[11] - m[12] * m[3] * m[10];
	inv[9] = -m[0] * m[9] * m[15] + m[0] * m[11] * m[13] + m[8] * m[1] * m[15] - m[8] * m[3] * m[13] - m[12] * m[1] * m[11] + m[12] * m[3] * m[9];
	inv[13] = m[0] * m[9] * m[14] - m[0] * m[10] * m[13] - m[8] * m[1] * m[14] + m[8] * m[2] * m[13] + m[12] * m[1] * m[10] - m[12] * m[2] * m[9];
	inv[2] = m[1] * m[6] * m[15] - m[1] * m[7] * m[14] - m[5] * m[2] * m[15] + m[5] * m[3] * m[14] + m[13] * m[2] * m[7] - m[13] * m[3] * m[6];
	inv[6] = -m[0] * m[6] * m[15] + m[0] * m[7] * m[14] + m[4] * m[2] * m[15] - m[4] * m[3] * m[14] - m[12] * m[2] * m[7] + m[12] * m[3] * m[6];
	inv[10] = m[0] * m[5] * m[15] - m[0] * m[7] * m[13] - m[4] * m[1] * m[15] + m[4] * m[3] * m[13] + m[12] * m[1] * m[7] - m[12] * m[3] * m[5];
	inv[14] = -m[0] * m[5] * m[14] + m[0] * m[6] * m[13] + m[4] * m[1] * m[14] - m[4] * m[2] * m[13] - m[12] * m[1] * m[6] + m[12] * m[2] * m[5];
	inv[3] = -m[1] * m[6] * m[11] + m[1] * m[7] * m[10] + m[5] * m[2] * m[11] - m[5] * m[3] * m[10] - m[9] * m[2] * m[7] + m[9] * m[3] * m[6];
	inv[7] = m[0] * m[6] * m[11] - m[0] * m[7] * m[10] - m[4] * m[2] * m[11] + m[4] * m[3] * m[10] + m[8] * m[2] * m[7] - m[8] * m[3] * m[6];
	inv[11] = -m[0] * m[5] * m[11] + m[0] * m[7] * m[9] + m[4] * m[1] * m[11] - m[4] * m[3] * m[9] - m[8] * m[1] * m[7] + m[8] * m[3] * m[5];
	inv[15] = m[0] * m[5] * m[10] - m[0] * m[6] * m[9] - m[4] * m[1] * m[10] + m[4] * m[2] * m[9] + m[8] * m[1] * m[6] - m[8] * m[2] * m[5];
	det = m[0] * inv[0] + m[1] * inv[4] + m[2] * inv[8] + m[3] * inv[12];
	if (det == 0) return JNI_FALSE;
	for (i = 0; i < 16; i++) inv[i] /= det;
	(*env)->SetFloatArrayRegion(env, values, 0, 16, inv);
	return JNI_TRUE;
}

/* Projects numVecs vectors (x, y, z), stride floats apart from offset, by the matrix. */
JNIEXPORT void JNICALL Java_com_badlogic_gdx_math_Matrix4_prj___3F_3FIII(JNIEnv *env, jclass clazz, jfloatArray mat,
		jfloatArray vecs, jint offset, jint numVecs, jint stride) {
	float m[16];
	jfloat *v = (*env)->GetFloatArrayElements(env, vecs, NULL);
	int i;
	(*env)->GetFloatArrayRegion(env, mat, 0, 16, m);
	for (i = 0; i < numVecs; i++) {
		float *p = v + offset + i * stride;
		float x = p[0], y = p[1], z = p[2];
		float w = 1.0f / (m[3] * x + m[7] * y + m[11] * z + m[15]);
		p[0] = (m[0] * x + m[4] * y + m[8] * z + m[12]) * w;
		p[1] = (m[1] * x + m[5] * y + m[9] * z + m[13]) * w;
		p[2] = (m[2] * x + m[6] * y + m[10] * z + m[14]) * w;
	}
	(*env)->ReleaseFloatArrayElements(env, vecs, v, 0);
}

/* com.badlogic.gdx.graphics.g2d.Gdx2DPixmap: formats 1 alpha, 2 luminance-alpha, 3 RGB888, 4 RGBA8888 */

static int bytes_per_pixel(int format) {
	switch (format) {
		case 1: return 1;
		case 2: return 2;
		case 3: return 3;
		case 5: return 2;
		case 6: return 2;
		default: return 4;
	}
}

/* Reads width, height and colour type from the PNG header; returns a zeroed pixel buffer. */
JNIEXPORT jobject JNICALL Java_com_badlogic_gdx_graphics_g2d_Gdx2DPixmap_load(JNIEnv *env, jclass clazz, jlongArray nativeData,
		jbyteArray buffer, jint offset, jint len, jint requestedFormat) {
	unsigned char h[26];
	jlong data[4];
	int width, height, format, size;
	void *pixels;
	static const unsigned char signature[8] = {137, 80, 78, 71, 13, 10, 26, 10};
	if (len < 26) return NULL;
	(*env)->GetByteArrayRegion(env, buffer, offset, 26, (jbyte *)h);
	if (memcmp(h, signature, 8) != 0) return NULL;
	width = (h[16] << 24) | (h[17] << 16) | (h[18] << 8) | h[19];
	height = (h[20] << 24) | (h[21] << 16) | (h[22] << 8) | h[23];
	switch (h[25]) {
		case 0: format = 1; break;
		case 2: format = 3; break;
		case 4: format = 2; break;
		default: format = 4; break;
	}
	if (requestedFormat != 0) format = requestedFormat;
	size = width * height * bytes_per_pixel(format);
	pixels = calloc(size > 0 ? size : 1, 1);
	data[0] = (jlong)(intptr_t)pixels;
	data[1] = width;
	data[2] = height;
	data[3] = format;
	(*env)->SetLongArrayRegion(env, nativeData, 0, 4, data);
	return (*env)->NewDirectByteBuffer(env, pixels, size);
}

JNIEXPORT void JNICALL Java_com_badlogic_gdx_graphics_g2d_Gdx2DPixmap_free(JNIEnv *env, jclass clazz, jlong pixmap) {
	free((void *)(intptr_t)pixmap);
}

JNIEXPORT void JNICALL Java_com_badlogic_gdx_graphics_g2d_Gdx2DPixmap_setBlend(JNIEnv *env, jclass clazz, jint blend) {
}

JNIEXPORT void JNICALL Java_com_badlogic_gdx_graphics_g2d_Gdx2DPixmap_setScale(JNIEnv *env, jclass clazz, jint scale) {
}
