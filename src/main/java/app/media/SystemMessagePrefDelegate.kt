/*
 * Persists Kotlin delegated properties to a single preferences file, opened lazily in the
 * companion and shared by all instances. Reads and writes enter through getValue and setValue,
 * which pass the key and default held by the delegate to readValue and writeValue. Those dispatch
 * on the runtime type: the default when reading and the assigned value when writing. Five
 * primitive-like types map to typed calls, and anything else is stored as a serialized,
 * URL-encoded string.
 */
package app.media

import android.annotation.SuppressLint
import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.Charset
import kotlin.reflect.KProperty

class SystemMessagePrefDelegate<T>(private val key: String, private val defaultValue: T) {
    companion object SystemMessagePrefCompanion {
        /**
         * Created on first access, which needs AppContext.context to be set already.
         */
        private val prefs = lazy { AppContext.context.getSharedPreferences("SystemMessageInfoData", MODE_PRIVATE) }
        private fun getPrefs(): SharedPreferences {
            return prefs.value
        }
    }
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return readValue(key, defaultValue)
    }
    @Suppress("UNCHECKED_CAST")
    private fun readValue(s: String, o: T): T {
        val preferences = getPrefs()
        // The typed getters return the default only when the key is absent. The last branch
        // deserializes either the stored string or the serialized default.
        val res: Any? = when (o) {
            is Long -> preferences.getLong(s, o)
            is String -> preferences.getString(s, o)
            is Int -> preferences.getInt(s, o)
            is Boolean -> preferences.getBoolean(s, o)
            is Float -> preferences.getFloat(s, o)
            else -> deserialize(preferences.getString(s, serialize(o)).toString())
        }
        return res!! as T
    }
    private fun deserialize(s: String): Any {
        val redStr = URLDecoder.decode(s, "UTF-8")
        // Undoes the byte-to-char step of serialize, turning each char from 0 to 255 back into one
        // byte.
        val base64Bytes = redStr.toByteArray(Charset.forName("ISO-8859-1"))

        val stream = ByteArrayInputStream(base64Bytes)
        val objectInputStream = ObjectInputStream(stream)

        val readObject = objectInputStream.readObject()

        objectInputStream.close()
        stream.close()

        return readObject
    }
    private fun serialize(o: Any?): String {
        val stream = ByteArrayOutputStream()
        val objectOutputStream = ObjectOutputStream(stream)
        // A non-null value that is not Serializable throws NotSerializableException here.
        objectOutputStream.writeObject(o)
        val byteString = stream.toString("ISO-8859-1")
        val serStr = URLEncoder.encode(byteString, "UTF-8")

        objectOutputStream.close()
        stream.close()
        return serStr
    }
    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        writeValue(key, value)
    }
    @SuppressLint("ApplySharedPref")
    private fun writeValue(s: String, o: T) {
        val preferencesEditor = getPrefs().edit()
        when (o) {
            is Long -> preferencesEditor.putLong(s, o)
            is String -> preferencesEditor.putString(s, o)
            is Int -> preferencesEditor.putInt(s, o)
            is Boolean -> preferencesEditor.putBoolean(s, o)
            is Float -> preferencesEditor.putFloat(s, o)
            else -> preferencesEditor.putString(s, serialize(o))
        }.apply()
    }
}
