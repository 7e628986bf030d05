/*
 * Stores and reads one setting as a Kotlin delegated property, opening the settings file on each
 * get or set. The value is routed by the runtime type of defaultValue. Long, String, Int, Boolean
 * and Float use the matching SharedPreferences call. Any other value is written with Java
 * serialization, turned into an ISO-8859-1 string and URL-encoded, and is rebuilt the reverse way
 * on read.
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

/**
 * Property delegate for the app's main settings file, "kotlin_demo_file" (the file that pages
 * also read directly). The type of defaultValue fixes the stored type; other types are stored
 * Java-serialized.
 */
class PrefDelegate<T>(private val key: String, private val defaultValue: T) {
    companion object PrefCompanion {
        private const val fileName = "kotlin_demo_file"

        // Read from the current application each time: a file opened once would outlive it.
        private fun getPrefs(): SharedPreferences {
            return ApplicationHolder.context.getSharedPreferences(fileName, MODE_PRIVATE)
        }
    }
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return readValue(key, defaultValue)
    }
    /**
     * The cast is unchecked; it holds because the branch that reads the value is picked by the
     * type of the default, which is a T.
     */
    @Suppress("UNCHECKED_CAST")
    private fun readValue(s: String, o: T): T {
        val preferences = getPrefs()
        // For an object type the fallback is the serialized default, so a missing key deserializes
        // to a new copy of defaultValue.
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
        // ISO-8859-1 maps each char back to exactly one byte, undoing the string serialize built,
        // so the object stream comes back byte for byte.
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
        objectOutputStream.writeObject(o)
        // ISO-8859-1 gives each of the 256 byte values its own char, so no byte is lost;
        // URL-encoding then keeps the stored string to plain printable characters.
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
        // Each branch returns the same Editor, so apply() runs after whichever put was chosen;
        // apply updates memory at once and writes the file in the background.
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
