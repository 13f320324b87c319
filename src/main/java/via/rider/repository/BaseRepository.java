/*
 * Wraps one private SharedPreferences file named by the subclass and offers typed protected
 * getters and setters over it. Objects are stored as Gson JSON strings, and doubles as the long
 * holding their bit pattern. Most writes use commit, which writes to disk before returning, while
 * remove uses apply, which updates memory at once and writes later.
 */
package via.rider.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.Set;

public class BaseRepository {

    private final SharedPreferences settings;

    public BaseRepository(Context context, String name) {

        settings = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean containsKey(String key) {
        return settings.contains(key);
    }

    /**
     * Clears every key in this file only, and leaves other repositories' files intact.
     */
    public void drop() {
        final SharedPreferences.Editor edit = settings.edit();
        edit.clear();
        edit.commit();
    }

    protected boolean getBoolean(String keyName, boolean defaultValue) {
        return settings.getBoolean(keyName, defaultValue);
    }

    /**
     * The default is turned into bits as well, so a missing key returns defaultValue exactly. A
     * key written by any setter other than setDouble or setLong makes getLong throw
     * ClassCastException.
     */
    protected double getDouble(final String key, final double defaultValue) {
        return Double.longBitsToDouble(settings.getLong(key, Double.doubleToLongBits(defaultValue)));
    }

    protected float getFloat(String keyName, float defaultValue) {
        return settings.getFloat(keyName, defaultValue);
    }

    protected int getInt(String keyName, int defaultValue) {
        return settings.getInt(keyName, defaultValue);
    }

    protected long getLong(String keyName, long defaultValue) {
        return settings.getLong(keyName, defaultValue);
    }

    /**
     * A missing key and an empty string both give null, and anything else is parsed into the
     * requested type.
     */
    protected <T> T getObject(String keyName, Class<T> type) {
        String json = settings.getString(keyName, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            return new Gson().fromJson(json, type);
        }
    }

    protected String getString(String keyName, String defaultValue) {
        return settings.getString(keyName, defaultValue);
    }

    protected Set<String> getStringSet(String keyName, Set<String> defaultValue) {
        return settings.getStringSet(keyName, defaultValue);
    }

    public void remove(String key) {
        settings.edit().remove(key).apply();
    }

    /**
     * A null value is written as the text "null", which getObject parses back to null.
     */
    protected void saveObject(String keyName, Object value) {
        final SharedPreferences.Editor edit = settings.edit();
        edit.putString(keyName, new Gson().toJson(value));
        edit.commit();
    }

    protected void setBoolean(String keyName, boolean value) {
        final SharedPreferences.Editor edit = settings.edit();
        edit.putBoolean(keyName, value);
        edit.commit();
    }

    /**
     * Raw bits make the value round-trip exactly through getDouble. For example, 1.5 is stored as
     * 0x3FF8000000000000 and read back as 1.5.
     */
    protected void setDouble(final String key, final double value) {
        final SharedPreferences.Editor edit = settings.edit();
        edit.putLong(key, Double.doubleToRawLongBits(value));
        edit.commit();
    }

    protected void setFloat(String keyName, float value) {
        final SharedPreferences.Editor edit = settings.edit();
        edit.putFloat(keyName, value);
        edit.commit();
    }

    protected void setInt(String keyName, int value) {
        final SharedPreferences.Editor edit = settings.edit();
        edit.putInt(keyName, value);
        edit.commit();
    }

    protected void setLong(String keyName, long value) {
        final SharedPreferences.Editor edit = settings.edit();
        edit.putLong(keyName, value);
        edit.commit();
    }

    protected void setString(String keyName, String value) {
        final SharedPreferences.Editor edit = settings.edit();
        edit.putString(keyName, value);
        edit.commit();
    }

    protected void setStringSet(String keyName, Set<String> value) {
        final SharedPreferences.Editor edit = settings.edit();
        edit.putStringSet(keyName, value);
        edit.commit();
    }
}
