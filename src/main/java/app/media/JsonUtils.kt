/*
 * Converts objects to and from JSON with Gson, and falls back to default values instead of failing
 * where it can. getGson builds a new Gson on each call with lenient adapters for String, boxed
 * Int, Long, Boolean and Double, and primitive float, int and long. It also formats dates in one
 * fixed UTC pattern and writes nulls. gsonNoNulls is built once with only the date adapter and
 * drops null fields. The fromJson overloads catch any parse error, log it and return null, while
 * fromJsonClass and fromJsonType let exceptions reach the caller.
 */
package app.media

import android.text.TextUtils
import android.util.Log
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException
import java.lang.reflect.Type
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

object JsonUtils {

    /**
     * Log tag shared by the fromJson overloads and DateAdapter.
     */
    private val tag =  JsonUtils::class.java.name

    // Callers reach this object as JsonUtils.instance too.
    @JvmField
    val instance: JsonUtils = this

    // Gson that leaves out null fields
    private val gsonNoNulls = createGson(false)

    /**
     * Only the date adapter is added here. The second setFieldNamingPolicy call replaces the
     * first, so IDENTITY applies and JSON keys match field names as declared; for example,
     * userName stays userName.
     */
    private fun createGson(serializeNulls: Boolean): Gson {
        val gsonBuilder = GsonBuilder()
        gsonBuilder.registerTypeAdapter(Date::class.java, DateAdapter())

        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
        if (serializeNulls) {
            gsonBuilder.serializeNulls()
        }
        return gsonBuilder.create()
    }

    @JvmStatic
    fun <T> fromJsonClass(json: String?, cls: Class<T>): T? {
        // Null or "" gives null without calling Gson. There is no catch here, so a parse error
        // propagates to the caller.
        if (json.isNullOrEmpty()) return null
        val gson = getGson()
        return gson.fromJson(json, cls)
    }

    @JvmStatic
    fun fromJsonType(json: String?, type: Type): Any? {
        // Same empty check as fromJsonClass. The caller must cast the result to the type it asked
        // for.
        if (json.isNullOrEmpty()) return null
        val gson = getGson()
        return gson.fromJson<Any>(json, type)
    }

    @JvmStatic
    fun getGson(): Gson {
        // A new builder, new adapter instances and a new Gson are created on every call, so no
        // adapter instance is reused between calls.
        val gsonBuilder = GsonBuilder()
        gsonBuilder.registerTypeAdapter(Date::class.java, DateAdapter())
        gsonBuilder.registerTypeAdapter(String::class.java, StringAdapter())
        // Boxed Integer and Long go to the stream TypeAdapters, while primitive int and long go to
        // the tree-based Primitive adapters below. Float is registered only for primitive float,
        // and Boolean and Double only for their boxed types.
        gsonBuilder.registerTypeAdapter(Int::class.javaObjectType, IntegerAdapter())
        gsonBuilder.registerTypeAdapter(Long::class.javaObjectType, LongAdapter())
        gsonBuilder.registerTypeAdapter(Boolean::class.javaObjectType, BooleanAdapter())
        gsonBuilder.registerTypeAdapter(Double::class.javaObjectType, DoubleAdapter())
        gsonBuilder.registerTypeAdapter(Float::class.javaPrimitiveType, FloatAdapter())
        gsonBuilder.registerTypeAdapter(Int::class.javaPrimitiveType, PrimitiveIntAdapter())
        gsonBuilder.registerTypeAdapter(Long::class.javaPrimitiveType, PrimitiveLongAdapter())

        // As in createGson, IDENTITY overrides the underscore policy because it is set last.
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
        // Nulls are written, so a null field that reaches one of the adapters above is written as
        // that adapter's default, such as "" or 0, rather than being dropped.
        gsonBuilder.serializeNulls()
        return gsonBuilder.create()
    }

    @JvmStatic
    fun toJson2(src: Any): String {
        // Always uses getGson, the lenient instance that writes nulls.
        return JsonUtils.toJsonWithNulls(src, true)
    }

    /**
     * Convert objects to JSON.
     */
    @JvmStatic
    @JvmOverloads
    fun toJsonWithNulls(src: Any, shouldSerializeNulls: Boolean = true): String {
        // true builds a fresh lenient Gson. false reuses gsonNoNulls, which has only the date
        // adapter.
        val gson = if (shouldSerializeNulls) getGson() else gsonNoNulls
        return gson.toJson(src)
    }

    /** The object of the class the JSON holds, or null for empty or unreadable JSON. */
    @JvmStatic
    fun <T> fromJson(json: String?, cls: Class<T>): T? {
        if (json.isNullOrEmpty()) return null
        return try {
            // Any exception, including one from malformed text such as "{bad", is logged and
            // turned into null.
            getGson().fromJson(json, cls)
        } catch (e: Exception) {
            Log.e(tag, "fromJson: " + e.message)
            null
        }
    }

    @JvmStatic
    fun fromJson(json: String?, type: Type): Any? {
        if (json.isNullOrEmpty()) return null
        return try {
            getGson().fromJson<Any>(json, type)
        } catch (e: Exception) {
            Log.e(tag, "fromJson: " + e.message)
            null
        }
    }

    /** JSON of the object; null fields are left out unless serializeNulls is true. */
    @JvmStatic
    @JvmOverloads
    fun toJson(src: Any?, serializeNulls: Boolean = false): String {
        // A null src gives "" rather than the text null. With the default flag of false,
        // conversion runs through gsonNoNulls.
        if (src == null) return ""
        return toJsonWithNulls(src, serializeNulls)
    }

    @JvmStatic
    fun toJsonDefault(src: Any?): String = toJson(src, false)

    /**
     * Reads and writes dates as text in the yyyy-MM-dd HH:mm:ss pattern. Each instance owns its
     * own formatter.
     */
    class DateAdapter : JsonDeserializer<Date>, JsonSerializer<Date> {

        // A one-slot array, so deserialize tries a single pattern. "Zulu" is a Java time zone ID
        // for UTC, so text is read and written without the device's local offset.
        private val formats = arrayOfNulls<DateFormat>(1).apply {
            set(0, SimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
        }.onEach { it?.timeZone= TimeZone.getTimeZone("Zulu") }

        override fun deserialize(element: JsonElement, type: Type, context: JsonDeserializationContext): Date? {
            val dateStr = element.asString
            // Empty text and single-character text such as "0" give null instead of a date.
            if (TextUtils.isEmpty(dateStr) || dateStr.length == 1) {
                return null
            }
            for (format in formats) {
                if (format != null) {
                    try {
                        // DateFormat is not thread-safe
                        synchronized(format) {
                            // The first format that parses wins and returns at once.
                            val date = format.parse(dateStr)
                            return date
                        }
                    } catch (e: ParseException) {
                        // On failure the loop moves to the next format; with only one format, the
                        // loop then ends.
                        Log.e(tag, "日期转换错误， $dateStr", e)
                    }
                }
            }
            // Text that no format can parse, such as "abc", becomes Date(0), the epoch, not null.
            return Date(0)
        }

        override fun serialize(src: Date, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
            // Always formats with the first pattern. If that slot held null, the date would be
            // written as "".
            val format = formats[0]
            var formatted = ""
            if (format != null) {
                // DateFormat is not thread-safe - synchronize
                synchronized(format) {
                    formatted = format.format(src)
                }
            }
            return JsonPrimitive(formatted)
        }
    }

    /**
     * Adapters that read nulls and unreadable values as defaults instead of failing.
     */
    class IntegerAdapter : TypeAdapter<Int>() {
        /**
         * A JSON null is consumed and read as 0. nextString also accepts number tokens, so both 12
         * and "12" arrive as text before parsing.
         */
        override fun read(jsonReader: JsonReader): Int? {
            return try {
                if (jsonReader.peek() === JsonToken.NULL) {
                    jsonReader.nextNull()
                    0
                } else {
                    val value = jsonReader.nextString()
                    // A decimal point is rejected, so "3.0" reads as 0 while "12" and "-5" read as
                    // themselves. Digit strings beyond the Int range fail to parse and also give 0.
                    value.toIntOrNull() ?: 0
                }
            } catch (ignored: Throwable) {
                // Any other failure, such as a token that nextString rejects, also gives 0.
                0
            }

        }

        @Throws(IOException::class)
        override fun write(writer: JsonWriter, value: Int?) {
            try {
                if (value != null) {
                    // A null Int is written as 0, never as JSON null.
                    writer.value(value)
                } else {
                    writer.value(0L)
                }
            } catch (e: Exception) {
                writer.value(0L)
            }

        }
    }

    class LongAdapter : TypeAdapter<Long>() {
        override fun read(jsonReader: JsonReader): Long? {
            return try {
                // A JSON null is consumed and read as 0. nextLong accepts integer numbers and
                // numeric strings, so "42" reads as 42.
                if (jsonReader.peek() === JsonToken.NULL) {
                    jsonReader.nextNull()
                    0L
                } else jsonReader.nextLong()
            } catch (ignored: Throwable) {
                // On a failure such as 3.5, which nextLong rejects because it is not a whole
                // number, the value is skipped so the reader stays in step, and 0 is returned.
                jsonReader.skipValue()
                0L
            }

        }

        @Throws(IOException::class)
        override fun write(writer: JsonWriter, value: Long?) {
            try {
                if (value != null) {
                    writer.value(value)
                } else {
                    // A null Long is written as 0.
                    writer.value(0L)
                }
            } catch (e: Throwable) {
                writer.value(0L)
            }

        }
    }

    class StringAdapter : TypeAdapter<String>() {

        @Throws(IOException::class)
        override fun write(writer: JsonWriter, value: String?) {
            if (value != null) {
                // A null String is written as "" rather than null.
                writer.value(value)
            } else {
                writer.value("")
            }
        }

        @Throws(IOException::class)
        override fun read(jsonReader: JsonReader): String {
            val value: String
            // A JSON null reads as "".
            if (jsonReader.peek() === JsonToken.NULL) {
                jsonReader.nextNull()
                value = ""
            } else {
                // nextString returns number tokens as their text, so 12 reads as "12". Objects and
                // arrays make nextString throw, and that exception is not caught here.
                value = jsonReader.nextString().toString()
            }
            return value
        }
    }

    class BooleanAdapter : TypeAdapter<Boolean>() {
        @Throws(IOException::class)
        override fun write(writer: JsonWriter, value: Boolean?) {
            try {
                if(value!=null){
                writer.value(value)
                }else{
                    // A null Boolean is written as false.
                    writer.value(false)
                }
            } catch (ignored: Exception) {
                writer.value(false)
            }

        }

        override fun read(jsonReader: JsonReader): Boolean {
            return try {
                if (jsonReader.peek() === JsonToken.NULL) {
                    // A JSON null reads as false. nextBoolean takes only bare true and false
                    // tokens, so a quoted "true" or the number 1 lands in the catch, is skipped
                    // and reads as false.
                    jsonReader.nextNull()
                    false
                } else jsonReader.nextBoolean()
            } catch (ignored: Throwable) {
                jsonReader.skipValue()
                false
            }

        }
    }

    class DoubleAdapter : TypeAdapter<Double>() {
        @Throws(IOException::class)
        override fun write(writer: JsonWriter, value: Double?) {
            try {
                if (value != null) {
                    // A null Double is written as 0.0.
                    writer.value(value)
                } else {
                    writer.value(0.0)
                }
            } catch (ignored: Exception) {
                writer.value(0.0)
            }

        }

        override fun read(jsonReader: JsonReader): Double? {
            return try {
                // nextDouble also parses numeric strings such as "2.5". Anything else is skipped
                // and read as 0.0.
                if (jsonReader.peek() === JsonToken.NULL) {
                    jsonReader.nextNull()
                    0.0
                } else jsonReader.nextDouble()
            } catch (ignored: Throwable) {
                jsonReader.skipValue()
                0.0
            }

        }
    }

    /**
     * getGson uses this only for primitive float. Boxed Float falls back to Gson's own handling.
     */
    class FloatAdapter : TypeAdapter<Float>() {
        @Throws(IOException::class)
        override fun write(writer: JsonWriter, value: Float?) {
            try {
                if (value != null) {
                    writer.value(value)
                } else {
                    writer.value(0f)
                }
            }catch (ignored: Exception) {
                writer.value(0f)
            }

        }

        override fun read(jsonReader: JsonReader): Float? {
            return try {
                if (jsonReader.peek() === JsonToken.NULL) {
                    jsonReader.nextNull()
                    0f
                } else {
                    // The value is read as a double and narrowed, so precision beyond float is
                    // lost; for example, 0.1 becomes the nearest float.
                    jsonReader.nextDouble().toFloat()
                }
            } catch (ignored: Throwable) {
                jsonReader.skipValue()
                0f
            }

        }
    }

    /**
     * Tree-based adapter for primitive int: Gson builds a JsonElement first, then asInt converts
     * it. Only NumberFormatException, as raised for the string "abc", is turned into 0.
     */
    class PrimitiveIntAdapter : JsonDeserializer<Int>,  JsonSerializer<Int> {
        override fun deserialize(json: JsonElement, classOfT: Type,
                                 context: JsonDeserializationContext): Int {
            return try {
                json.asInt
            } catch (ignored: NumberFormatException) {
                0
            }

        }

        override fun serialize(src: Int , typeOfSrc: Type,
                               context: JsonSerializationContext): JsonElement {
            return JsonPrimitive(src)
        }
    }

    /**
     * Same scheme as PrimitiveIntAdapter, but for primitive long.
     */
    class PrimitiveLongAdapter : JsonDeserializer<Long>, JsonSerializer<Long> {
        override fun deserialize(json: JsonElement, classOfT: Type,
                                 context: JsonDeserializationContext): Long {
            return try {
                json.asLong
            } catch (ignored: NumberFormatException) {
                0L
            }

        }

        override fun serialize(src: Long , typeOfSrc: Type,
                               context: JsonSerializationContext): JsonElement {
            return JsonPrimitive(src)
        }
    }
}
