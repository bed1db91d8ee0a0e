package com.jaldeza.grantha.data.crypto

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The app's .sdl book format: a 16-byte IV, then the UTF-8 text encrypted with AES/CBC/PKCS5Padding
 * under the app's key. Pages of the text are separated by form feeds.
 */
class SdlCryptoManager {
    /** Throws when the bytes are not a readable .sdl file. */
    fun decrypt(data: ByteArray): String {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(KEY, "AES"), IvParameterSpec(data, 0, 16))
        return String(cipher.doFinal(data, 16, data.size - 16), Charsets.UTF_8)
    }

    private companion object {
        const val TRANSFORMATION = "AES/CBC/PKCS5Padding"
        val KEY = "grantha.sdl.v1.k".toByteArray(Charsets.US_ASCII)
    }
}
