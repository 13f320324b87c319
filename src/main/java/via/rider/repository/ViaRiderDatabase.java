/*
 * Declares the Room database, its eight entity tables and the DAOs through which repositories such
 * as SeasonalConfigRepository reach them. Room checks the stored schema against version 9, so
 * raising that number needs a migration for each step, which ViaMigration can express as SQL
 * statements.
 */
package via.rider.repository;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import via.rider.repository.dao.AddressDao;
import via.rider.repository.dao.ExpenseCodeDao;
import via.rider.repository.dao.GooglePlacesDao;
import via.rider.repository.dao.PoiDao;
import via.rider.repository.dao.SeasonalConfigDao;
import via.rider.repository.entities.AddressEntity;
import via.rider.repository.entities.AutoCompleteSearchTermEntity;
import via.rider.repository.entities.CustomColorEntity;
import via.rider.repository.entities.CustomIconEntity;
import via.rider.repository.entities.ExpenseCodeEntity;
import via.rider.repository.entities.GooglePlaceEntity;
import via.rider.repository.entities.PoiEntity;
import via.rider.repository.entities.SeasonalConfigEntity;

/**
 * The app's Room database, schema version 9; ViaRiderDatabase_Impl holds the schema.
 */
@Database(entities = {AddressEntity.class, SeasonalConfigEntity.class, CustomIconEntity.class, CustomColorEntity.class,
        AutoCompleteSearchTermEntity.class, GooglePlaceEntity.class, ExpenseCodeEntity.class, PoiEntity.class}, version = 9)
public abstract class ViaRiderDatabase extends RoomDatabase {

    // Room supplies each DAO implementation, in the form ExpenseCodeDao_Impl and
    // GooglePlacesDao_Impl show.
    public abstract AddressDao getAddressDao();

    public abstract SeasonalConfigDao getSeasonalConfigDao();

    public abstract ExpenseCodeDao getExpenseCodeDao();

    public abstract PoiDao getPoiDao();

    public abstract GooglePlacesDao getGooglePlacesDao();
}
