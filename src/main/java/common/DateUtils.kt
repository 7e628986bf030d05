package common

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.random.Random

/** Birthday and date text helpers. */
object DateUtils {

    /** A random day from 1 January of startYear to 31 December of endYear, in the given format. */
    @JvmStatic
    fun formatAgeRange(startYear: Int, endYear: Int, format: DateFormat): String {
        val from = Calendar.getInstance().apply { clear(); set(startYear, Calendar.JANUARY, 1) }
        val to = Calendar.getInstance().apply { clear(); set(endYear, Calendar.DECEMBER, 31) }
        val millis = Random.nextLong(from.timeInMillis, to.timeInMillis + 1)
        return format.format(millis)
    }

    /** Year, month and day of a birthday such as "1995-06-01" or "1995年06月01日"; null without all three. */
    @JvmStatic
    fun splitBirthday(birthday: String?): Triple<String, String, String>? {
        val parts = Regex("\\d+").findAll(birthday ?: return null).map { it.value }.toList()
        if (parts.size < 3) return null
        return Triple(parts[0], parts[1], parts[2])
    }

    /** The date text re-written from one pattern to another; the text as it was when it does not parse. */
    @JvmStatic
    fun formatDate(value: String?, fromPattern: String, toPattern: String): String {
        if (value.isNullOrEmpty()) return ""
        return try {
            val date = SimpleDateFormat(fromPattern, Locale.CHINA).parse(value) ?: return value
            SimpleDateFormat(toPattern, Locale.CHINA).format(date)
        } catch (e: Exception) {
            value
        }
    }
}
