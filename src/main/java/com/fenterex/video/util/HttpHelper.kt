/*
 * request is the single path to the network for every caller: it opens the connection and sends an
 * optional body, and it never throws. api builds on it and unwraps the backend's envelope: a code
 * of 0 yields the data field parsed into the given type, and anything else is logged. One shared
 * instance serves all callers.
 */
package com.fenterex.video.util

import com.fenterex.video.base.EnvironmentConfig
import com.google.gson.Gson
import com.google.gson.JsonParser
import java.lang.reflect.Type
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** blocking HTTP: call it off the main thread */
class HttpHelper private constructor() {
    private val gson = Gson()

    /** the body; on failure a JSON object with "error" */
    fun getSync(url: String) = request(url, null, null)

    fun postSync2(url: String, token: String, imageBase64: String) =
        request("$url?access_token=$token", ("image=" + URLEncoder.encode(imageBase64, "UTF-8")).toByteArray(), FORM)

    /** calls the backend's video/[path] (form post, or a raw body with the params in the query): its data, or null */
    fun <T> api(path: String, params: Map<String, Any?>, type: Type, body: ByteArray? = null): T? {
        // Null values are sent as empty strings: mapOf("a" to 1, "b" to null) gives "a=1&b=".
        val query = params.entries.joinToString("&") { it.key + "=" + URLEncoder.encode(it.value?.toString() ?: "", "UTF-8") }
        val url = EnvironmentConfig.HOST + "video/" + path
        val text = if (body == null) request(url, query.toByteArray(), FORM) else request("$url?$query", body, "application/octet-stream")
        return try {
            val answer = JsonParser.parseString(text).asJsonObject
            // A reply with no code, such as the error object from request, falls through to null.
            // So does a body that is not a JSON object, through the catch.
            if (answer["code"]?.asInt == 0) gson.fromJson<T>(answer["data"], type)
            else null.also { LogUtil.e("$path: " + (answer["msg"] ?: answer["error"])) }
        } catch (e: Exception) {
            null.also { LogUtil.e("$path: $e") }
        }
    }

    private fun request(url: String, body: ByteArray?, type: String?): String = try {
        val conn = URL(ascii(url)).openConnection() as HttpURLConnection
        conn.connectTimeout = 10_000
        conn.readTimeout = 20_000
        // Without a body the connection stays a GET.
        if (body != null) {
            conn.requestMethod = "POST"
            conn.doOutput = true
            conn.setRequestProperty("Content-Type", type)
            conn.outputStream.use { it.write(body) }
        }
        // An error status makes inputStream throw, so it lands in the catch just like a network
        // failure.
        conn.inputStream.use { String(it.readBytes(), Charsets.UTF_8) }
    } catch (e: Exception) {
        LogUtil.e("$url: $e")
        "{\"error\":\"${e.javaClass.simpleName}\"}"
    }

    /** spaces and non-ASCII characters of the address percent-encoded */
    private fun ascii(url: String) = Regex("[^\\x21-\\x7e]+").replace(url) { URLEncoder.encode(it.value, "UTF-8").replace("+", "%20") }

    companion object {
        private const val FORM = "application/x-www-form-urlencoded"
        private val instance = HttpHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}
