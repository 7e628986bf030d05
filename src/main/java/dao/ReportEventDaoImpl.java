package dao;

import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

/** The Room implementation of ReportEventDao, bound to the database that creates it. */
public final class ReportEventDaoImpl implements ReportEventDao {
    private final RoomDatabase __db;

    public ReportEventDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }

    /** The DAO needs no type converters. */
    public static List<Class<?>> create() {
        return Collections.emptyList();
    }
}
