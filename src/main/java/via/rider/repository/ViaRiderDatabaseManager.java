/*
 * Holds the app's single Room database. On first use it builds the database with the chained
 * migrations up to version 9 and forces it open, so creation, upgrade and schema checks all run at
 * once. If that open throws, it deletes the file and rebuilds it. Callers reach the database
 * through getInstance().getDatabase().
 */
package via.rider.repository;

import android.database.sqlite.SQLiteDatabase;

import androidx.room.Room;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import via.rider.ViaRiderApplication;
import via.rider.util.ViaLogger;

public class ViaRiderDatabaseManager {

    /**
     * Static fields initialize in textual order, so LOGGER must stay above ourInstance, whose
     * constructor logs through it.
     */
    private static final ViaLogger LOGGER = ViaLogger.create(ViaRiderDatabaseManager.class);
    /**
     * Created when the class loads, which opens the database and calls
     * ViaRiderApplication.getInstance(), so the application object must already exist by then.
     */
    private static final ViaRiderDatabaseManager ourInstance = new ViaRiderDatabaseManager();
    private ViaRiderDatabase mDatabase;

    private static final String DB_NAME= "via_rider_db";

    /**
     * Instance initializers run before the constructor body, so every migration list is filled
     * before initDb reads it. The added nullable column is NULL in existing rows.
     */
    private final List<String> MIGRATION_8_9 = new ArrayList<String>(){{
        //PoiEntity
        add("ALTER TABLE 'poientity' ADD COLUMN 'detailedIdentifier' TEXT");
    }};

    /**
     * SQLite cannot change NOT NULL or defaults on an existing column, so the table is rebuilt.
     * Existing rows are copied into the temp table, and new columns take their defaults.
     */
    private final List<String> MIGRATION_7_8 = new ArrayList<String>(){{

        //PoiEntity
        add("CREATE TABLE 'poientitytemp'('poiId' TEXT NOT NULL,'latitude' REAL NOT NULL, 'longitude' REAL NOT NULL,'description' TEXT,'mPoiType' INTEGER,'isManuallySelected' INTEGER NOT NULL DEFAULT 1, 'shortDescription' TEXT, 'title' TEXT, 'isFavorite' INTEGER NOT NULL DEFAULT 1, 'isOnMap' INTEGER NOT NULL DEFAULT 1, PRIMARY KEY('poiId'))");
        // Only six columns are copied, so an old row with poiId 'a' arrives with isFavorite,
        // isOnMap and isManuallySelected set to 1 and shortDescription NULL.
        add("INSERT INTO 'poientitytemp' ('poiId','latitude','longitude','description','mPoiType','title') SELECT poiId, latitude, longitude, description, mPoiType, title FROM 'poientity'");
        // Dropping first frees the name 'poientity' for the rename on the next line.
        add("DROP TABLE 'poientity'");
        add("ALTER TABLE 'poientitytemp' RENAME TO 'poientity'");
    }};

    private final List<String> MIGRATION_6_7 = new ArrayList<String>(){{
        //PoiEntity
        add("ALTER TABLE 'poientity' ADD COLUMN title TEXT");
    }};

    private final List<String> MIGRATION_5_6 = new ArrayList<String>(){{
        //PoiEntity
        add("CREATE TABLE 'poientity' ('poiId' TEXT NOT NULL,'latitude' REAL NOT NULL, 'longitude' REAL NOT NULL,'description' TEXT,'mPoiType' INTEGER,PRIMARY KEY('poiId'))");
    }};

    private final List<String> MIGRATION_4_5 = new ArrayList<String>(){{
        //ExpenseCodeEntity
        add("CREATE TABLE 'ExpenseCodeEntity' ('id' INTEGER primary key autoincrement NOT NULL, 'expenseCodeName' TEXT NOT NULL)");
        // This index name must match the one validateMigration expects for ExpenseCodeEntity;
        // being unique, it makes a duplicate expenseCodeName insert fail.
        add("CREATE UNIQUE INDEX 'index_ExpenseCodeEntity_expenseCodeName' ON 'ExpenseCodeEntity' ('expenseCodeName')");
    }};

    private final List<String> MIGRATION_3_4 = new ArrayList<String>(){{
        //GooglePlaceEntity
        add("CREATE TABLE 'GooglePlaceEntity' ('placeId' TEXT NOT NULL," +
                "'name' TEXT," +
                "'latitude' REAL NOT NULL," +
                "'longitude' REAL NOT NULL," +
                "'updatedAt' INTEGER NOT NULL," +
                "PRIMARY KEY('placeId'))");
    }};

    private final List<String> MIGRATION_2_3 = new ArrayList<String>(){{
        //AutoCompleteSearchTerm
        add("CREATE TABLE 'autocompletesearchtermentity'" +
                " ('searchTerm' TEXT NOT NULL," +
                " 'autoCompleteAddressType' INTEGER NOT NULL," +
                " PRIMARY KEY('searchTerm'))");
    }};


    private final List<String> MIGRATION_1_2 = new ArrayList<String>(){{
        //Seasonal config
        add("CREATE TABLE 'SeasonalConfigEntity'" +
                " ('version' TEXT NOT NULL," +
                " 'startDate' INTEGER NOT NULL," +
                " 'expirationDate' INTEGER NOT NULL," +
                " 'isReady' INTEGER NOT NULL," +
                " 'cityId' INTEGER NOT NULL," +
                " PRIMARY KEY('version'))");
        //Custom Icons
        add("CREATE TABLE 'CustomIconEntity'" +
                " ('name' TEXT NOT NULL," +
                " 'filePath' TEXT," +
                " PRIMARY KEY('name'))");
        //Custom Colors
        add("CREATE TABLE 'CustomColorEntity'" +
                " ('name' TEXT NOT NULL," +
                " 'value' TEXT," +
                " PRIMARY KEY('name'))");

    }};


    private ViaRiderDatabaseManager() {
        try {
            LOGGER.debug2("Checking DB to see if it's writable");
            mDatabase = initDb();
            // Asking for the writable database forces Room to open the file now, so creation,
            // migrations and the schema check run here rather than at the first query.
            mDatabase.getOpenHelper().getWritableDatabase();
        } catch (Exception e) {
            LOGGER.error2("DB is unhealthy, recreating it", e);
            // Closing releases the file before deletion; SQLiteDatabase.deleteDatabase also
            // removes its journal and WAL files, and if it returns false no rebuild is tried.
            mDatabase.getOpenHelper().close();
            if (SQLiteDatabase.deleteDatabase(getDbFile())) {
                LOGGER.debug2("Successfully delete old DB");
                mDatabase = initDb();
                mDatabase.getOpenHelper().getWritableDatabase();
                LOGGER.debug2("DB recreation was successful");
            }
        }
    }

    private File getDbFile() {
        return new File(ViaRiderApplication.getInstance().getDatabasePath(DB_NAME).getAbsolutePath());
    }

    public static ViaRiderDatabaseManager getInstance() {
        return ourInstance;
    }

    private ViaRiderDatabase initDb() {

        // Each entry covers one version step and Room chains them, so a file at version 3 opened
        // at the current version 9 runs 3→4 through 8→9 in order.
        ViaMigration[] migrations = {
                new ViaMigration(1, 2, MIGRATION_1_2),
                new ViaMigration(2, 3, MIGRATION_2_3),
                new ViaMigration(3, 4, MIGRATION_3_4),
                new ViaMigration(4, 5, MIGRATION_4_5),
                new ViaMigration(5, 6, MIGRATION_5_6),
                new ViaMigration(6, 7, MIGRATION_6_7),
                new ViaMigration(7, 8, MIGRATION_7_8),
                new ViaMigration(8, 9, MIGRATION_8_9),
        };

        return Room.databaseBuilder(ViaRiderApplication.getInstance().getApplicationContext(),
                ViaRiderDatabase.class, DB_NAME)
                .addMigrations(migrations)
                .allowMainThreadQueries()
                .build();
    }

    public ViaRiderDatabase getDatabase() {
        return mDatabase;
    }
}
