/*
 * Keeps static two-way Hashtables between names and format ids, filled once by the static
 * initializer. findByName normalizes the name with StringUtil.normalize, looks up the id, and
 * hands it to FormatTable.getByObjectId.
 */
package app.codec;

import cd.FormatIds;
import cd.FormatTable;

import ed.MessageData;

import java.util.Hashtable;

import pd.StringUtil;

import yc.ObjectId;

abstract public class CodecRegistry {

    static final Hashtable formatByName = new Hashtable();
    static final Hashtable nameByFormat = new Hashtable();

    /**
     * Writes both maps, so a name or format registered twice replaces the earlier entry in that
     * map. Hashtable throws NullPointerException on a null name or format.
     */
    static void register(String name, ObjectId format) {
        formatByName.put(name, format);
        nameByFormat.put(format, name);
    }

    static {
        register("", FormatIds.FORMAT_F);
        register("", FormatIds.FORMAT_D);
        register("", FormatIds.FORMAT_n);
        register("", FormatIds.FORMAT_t);
        register("", FormatIds.FORMAT_l);
        register("", FormatIds.FORMAT_E);
        register("", FormatIds.FORMAT_C);
        register("", FormatIds.FORMAT_m);
        register("", FormatIds.FORMAT_s);
        register("", FormatIds.FORMAT_b);

        register("", FormatIds.FORMAT_B);
        register("", FormatIds.FORMAT_A);
        register("", FormatIds.FORMAT_H);
        register("", FormatIds.FORMAT_z);
        register("", FormatIds.FORMAT_G);
    }

    /**
     * Returns null when the normalized name has no entry. Otherwise the result is whatever
     * FormatTable returns for that id.
     */
    public static MessageData findByName(String name) {
        name = StringUtil.normalize(name);
        ObjectId format = (ObjectId)formatByName.get(name);
        if(null!= format) {
            return CodecRegistry.convert(format);
        }
        return null;
    }

    
    public static MessageData convert(ObjectId format) {
        return FormatTable.getByObjectId(format);
    }
    
}
