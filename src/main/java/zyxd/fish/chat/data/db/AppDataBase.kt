/*
 * Provides one shared Room database for the app. It is built lazily on the first getInstance call,
 * moves schema version 1 to 2 through a migration, and exposes the report-event DAO.
 */
package zyxd.fish.chat.data.db

import androidx.room.Room
import androidx.room.RoomDatabase
import dao.ReportEventDao
import app.media.ApplicationHolder

/**
 *<p>
 * 项目的公共数据库
 *</p>
 */
abstract class AppDataBase : RoomDatabase() {

    companion object {
        /**
         * Built once on first access. Main-thread queries are allowed, so DAO calls may run on the
         * UI thread.
         */
        private val databaseLazy: AppDataBase by lazy {
            Room.databaseBuilder(
                ApplicationHolder.context,
                AppDataBase::class.java,
                "zysd_chat.db"
            ).allowMainThreadQueries()
                .addMigrations(migration1To2).build()
        }
        /**
         * Declared after databaseLazy yet usable there, because the lazy builder runs only after
         * the companion object has finished initializing.
         */
        private val migration1To2 = object : androidx.room.migration.Migration(1, 2) {
            override fun migrate(database: androidx.sqlite.db.SupportSQLiteDatabase) {
                // Existing report_event rows get status 0 through the column default, which NOT
                // NULL requires.
                database.execSQL("ALTER TABLE report_event ADD COLUMN status integer not null default 0")
            }
        }

        fun getInstance(): AppDataBase {
            return databaseLazy
        }
    }


    /**
     * 埋点数据库操作对象
     */
    abstract fun getReportEventDao(): ReportEventDao

}
