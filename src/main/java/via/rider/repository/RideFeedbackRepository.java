/*
 * Records, in a small SQLite table keyed by ride id, whether feedback for a ride was sent, using
 * FLAG_RATE_SENT and FLAG_RATE_NOT_SENT as the stored values. The base class takes the database
 * name and version from the constructor and the table name and create statement from the
 * overrides. isFeedbackSent reads a ride's row and setFeedbackSent updates it.
 */
package via.rider.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.MatrixCursor;

import via.rider.util.ViaLogger;

public class RideFeedbackRepository extends BaseSQLiteRepository {
    public static final int FLAG_RATE_NOT_SENT = -1;
    public static final int FLAG_RATE_SENT = 1;

    private static final ViaLogger LOGGER = ViaLogger.create(RideFeedbackRepository.class);

    private static final String DATABASE_NAME = "RideFeedback";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "RideFeedbackTable";
    private static final String KEY_RIDE_ID = "ride_id";
    private static final String KEY_RATE_SENT = "rate_sent";
    /**
     * The UNIQUE constraint on ride_id allows at most one status row per ride.
     */
    private static final String CREATE_TABLE_QUERY = "CREATE TABLE " + TABLE_NAME + "(" + KEY_RIDE_ID + " REAL, " + KEY_RATE_SENT + " INTEGER, " + " UNIQUE (" + KEY_RIDE_ID + "))";

    private static final String GET_FINISHED_RIDE_QUERY = "SELECT * FROM " + TABLE_NAME + " WHERE " + KEY_RIDE_ID + " = ?";

    public RideFeedbackRepository(Context context) {
        super(context, DATABASE_NAME, DATABASE_VERSION);
    }

    @Override
    public String getCreateTableQuery() {
        return CREATE_TABLE_QUERY;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * Returns true only when a row exists and its rate_sent equals FLAG_RATE_SENT; a null cursor,
     * no matching row, or any other stored value gives false. The cursor is closed on both
     * non-null branches.
     */
    public boolean isFeedbackSent(Long rideId) {
        boolean isRateSent = false;
        MatrixCursor rimitsCursor = rawQuery(GET_FINISHED_RIDE_QUERY, new String[]{String.valueOf(rideId)});
        if (rimitsCursor != null && rimitsCursor.moveToFirst()) {
            isRateSent = rimitsCursor.getInt(rimitsCursor.getColumnIndex(KEY_RATE_SENT)) == FLAG_RATE_SENT;
            rimitsCursor.close();
        } else if (rimitsCursor != null) {
            rimitsCursor.close();
        }
        return isRateSent;
    }

    public void setFeedbackSent(long rideId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_RIDE_ID, rideId);
        contentValues.put(KEY_RATE_SENT, FLAG_RATE_SENT);
        // The ride id is concatenated into the where clause, so only the row whose ride_id equals
        // it is targeted.
        update(TABLE_NAME, contentValues, "ride_id = " + rideId, null);
    }
}
