package dao

import androidx.room.Dao

/**
 * Access object of the chat database's system_message table (AppDataBase.getReportEventDao).
 * Nothing queries it yet, so it declares no queries.
 */
@Dao
interface ReportEventDao
