package via.rider.repository.convertors;

import androidx.room.TypeConverter;

import via.rider.frontend.entity.poi.PoiType;

/**
 * Stores PoiType in Room as its enum ordinal.
 */
public class StationTypeConverter {

    /**
     * StationType to int value converter.
     *
     * @param station StationType to convert.
     * @return Converted StationType value.
     */
    @TypeConverter
    public static int toInt(PoiType station) {
        // The stored value is the ordinal, so reordering or inserting PoiType constants changes
        // the meaning of rows already saved. A null station throws here.
        return station.ordinal();
    }

    /**
     * Int value to StationType converter.
     *
     * @param val Value to convert to StationType value.
     * @return Converted StationType value.
     */
    @TypeConverter
    public static PoiType toStation(int val) {
        // Out-of-range values, from deleted constants or corrupt rows, map to null rather than
        // throwing.
        if (val >= 0 && PoiType.values().length > val) {
            return PoiType.values()[val];
        }

        return null;
    }
}
