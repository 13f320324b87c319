/*
 * An immutable Room row that pairs a search term, its primary key, with an address type number.
 * Room builds it through the constructor, whose parameter names match the fields.
 */
package via.rider.repository.entities;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The last autocomplete search term typed for pickup (0) or dropoff (1).
 */
@Entity
public class AutoCompleteSearchTermEntity {
    /**
     * The term alone is the key, so one term can be stored with only one address type.
     */
    @PrimaryKey
    @NonNull
    private final String searchTerm;
    private final int autoCompleteAddressType;

    public AutoCompleteSearchTermEntity(@NonNull String searchTerm, int autoCompleteAddressType) {
        this.searchTerm = searchTerm;
        this.autoCompleteAddressType = autoCompleteAddressType;
    }

    @NonNull
    public String getSearchTerm() {
        return searchTerm;
    }

    public int getAutoCompleteAddressType() {
        return autoCompleteAddressType;
    }
}
