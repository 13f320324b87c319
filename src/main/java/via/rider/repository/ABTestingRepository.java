/*
 * Keeps A/B-test values in their own preferences file, read and written by test name as ints,
 * strings or booleans. It also collects every known test's string value into one map and stores
 * one dedicated skip-set-pickup flag.
 */
package via.rider.repository;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import via.rider.AppDefaults;

public class ABTestingRepository extends BaseRepository {


    private static final String AB_TESTING_PREFS = "via.rider.repository.AB_TESTING_PREFS";
    private static final String SKIP_SET_PICKUP = "via.rider.repository.AB_TESTING_SKIP_SET_PICKUP";


    public ABTestingRepository(Context context) {
        super(context, AB_TESTING_PREFS);
    }

    /**
     * defaultValue is unboxed to an int, so a null default throws NullPointerException.
     */
    public Integer getABIntegerVariable(String keyName, Integer defaultValue) {
        return getInt(keyName, defaultValue);
    }

    /**
     * A test with no stored value reads as "".
     */
    public String getABStringVariable(String keyName) {
        return getString(keyName, "");
    }

    public boolean isABBooleanEnabled(String name, boolean defaultValue) {
        return getBoolean(name, defaultValue);
    }

    /**
     * Only names in AppDefaults.AB_TEST_NAMES are read. Values that are empty or exactly "NA" are
     * left out, and when none remain the result is null rather than an empty map, so callers must
     * check for null.
     */
    public Map<String, String> getABValuesMap() {
        Map<String, String> abValues = new HashMap<>();

        for (String abName : AppDefaults.AB_TEST_NAMES) {
            String abValue = getABStringVariable(abName);
            if (!TextUtils.isEmpty(abValue) && !abValue.equals("NA")) {
                abValues.put(abName, abValue);
            }
        }

        if(abValues.isEmpty()) {
            return null;
        } else {
            return abValues;
        }
    }

    public boolean isABBooleanEnabled(String name) {
        // Only this test defaults to enabled. Every other name is off until a value is stored.
        if ("show_promocode_in_signup".equals(name)) {
            return isABBooleanEnabled(name, true);
        }
        return isABBooleanEnabled(name, false);
    }

    public Boolean isSkipSetPickupEnabled(){
        return getBoolean(SKIP_SET_PICKUP, false);
    }

    public void setABBooleanVariable(String keyName, boolean value) {
        setBoolean(keyName, value);
    }

    public void setABIntegerVariable(String keyName, Integer value) {
        setInt(keyName, value);
    }

    public void setABStringVariable(String keyName, String value) {
        setString(keyName, value);
    }

    public void setSkipSetPickupEnabled(boolean value){
        setBoolean(SKIP_SET_PICKUP, value);
    }
}
