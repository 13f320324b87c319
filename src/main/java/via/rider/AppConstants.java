/*
 * City ids for comparisons. Each id holds the same Long reference as its AppDefaults.ConfigIds
 * entry.
 */
package via.rider;

/**
 * Server ids the app compares against.
 */
public class AppConstants {

    public static class CityIds {
        public static final Long CHICAGO = AppDefaults.ConfigIds.ID_2;
        public static final Long WASHINGTON = AppDefaults.ConfigIds.ID_3;
    }
}
