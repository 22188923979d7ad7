/*
 * Keeps the user's LoginInfo as one JSON string in a private SharedPreferences file, encrypted
 * through CryptoBox on every write. Reads go through loadRawWithLegacyFallback, which decrypts
 * "e1:"-prefixed values or re-encrypts older plaintext in place. Any decrypt or parse failure
 * yields an empty LoginInfo. saveLoginInfo merges incoming fields over the stored record, so a
 * partial update keeps the other fields. init must run before any other call, because sp is
 * lateinit.
 */
package login

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import android.app.Application
import com.evdator.english.applet.core.CryptoBox
import com.google.gson.Gson
import com.google.gson.JsonObject
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec

/**
 * 登录信息存储，使用 AES-GCM 加密存储
 */
object LoginStorage {
    private const val SP_NAME = "uni_storage"
    private const val KEY_LOGIN_INFO = "loginInfo"
    private val gson = Gson()
    private lateinit var sp: SharedPreferences

    fun init(app: Application) {
        sp = app.applicationContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
    }

    @JvmStatic
    fun loadLoginInfo(): LoginInfo {
        val raw = loadRawWithLegacyFallback(KEY_LOGIN_INFO) ?: return LoginInfo()
        return runCatching { gson.fromJson(raw, LoginInfo::class.java) }.getOrNull() ?: LoginInfo()
    }

    fun saveLoginInfo(data: JsonObject) {
        // Gson omits null fields by default, so the tree holds only the set fields. Each key in
        // data then replaces or adds one entry, so {"mobile":"x"} changes mobile alone.
        val current = gson.toJsonTree(loadLoginInfo(), LoginInfo::class.java).asJsonObject
        for ((key, value) in data.entrySet()) {
            current.add(key, value)
        }
        putRaw(KEY_LOGIN_INFO, current.toString())
    }


    fun isLoggedIn(): Boolean {
        val info = loadLoginInfo()
        // Both id and mobile must be non-empty, so a record holding only a token counts as logged
        // out.
        return !info.id1.isNullOrEmpty() && !info.mobile1.isNullOrEmpty()
    }

    fun clear(){
        // Removes every key in the file, including the "q_" query cache, not just the login info.
        sp.edit().clear().apply()
    }

    /** 只清登录信息（退出登录），其余存储保留 */
    fun clearLoginInfo() = remove(KEY_LOGIN_INFO)
    fun getString(key: String): String? = sp.getString(key, null)
    fun putString(key: String, value: String) = sp.edit().putString(key, value).apply()
    /** 删除指定 key */
    fun remove(key: String) = sp.edit().remove(key).apply()

    /** 删除所有以 "q_" 开头的 key */
    fun removeQueryCache() {
        val keys = sp.all.keys.filter { it.startsWith("q_") }
        if (keys.isEmpty()) return
        sp.edit().apply { keys.forEach { remove(it) } }.apply()
    }

    /** 写入时加密后存起来 */
    private fun putRaw(key: String, raw: String) {
        sp.edit().putString(key, CryptoBox.encrypt(raw)).apply()
    }

    /** 读取加密字段。若遇到旧的明文值（无 e1: 前缀）则迁移为加密存储，并返回明文；解密失败返回 null */
    private fun loadRawWithLegacyFallback(key: String): String? {
        val stored = sp.getString(key, null) ?: return null
        if (!stored.startsWith("e1:")) {
            // 旧数据：明文 → 立刻加密覆盖写回
            sp.edit().putString(key, CryptoBox.encrypt(stored)).apply()
            return stored
        }
        return runCatching {
            // 格式：e1: + Base64(12 字节 IV + 密文)
            val bytes = Base64.decode(stored.substring(3), Base64.NO_WRAP)
            // The first 12 bytes are the GCM IV. If the input is too short or the 128-bit tag
            // check in doFinal fails, the exception becomes null.
            val iv = bytes.copyOfRange(0, 12)
            val body = bytes.copyOfRange(12, bytes.size)
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.DECRYPT_MODE, CryptoBox.secretKey, GCMParameterSpec(128, iv))
            String(cipher.doFinal(body), Charsets.UTF_8)
        }.getOrNull()
    }
}
