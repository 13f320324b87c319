/*
 * Holds a person's first, last and middle name as the server sends them, and builds a display name
 * from them without writing that name to JSON.
 */
package via.rider.frontend.entity.profile;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class PersonName implements Serializable {

    private String firstName;
    private String lastName;
    private String middleName;

    @JsonCreator
    public PersonName(@JsonProperty("first_name") String firstName,
                      @JsonProperty("last_name") String lastName,
                      @JsonProperty("middle_name") String middleName) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.middleName = middleName;
    }

    @JsonProperty("first_name")
    public String getFirstName() {
        return firstName;
    }

    @JsonProperty("last_name")
    public String getLastName() {
        return lastName;
    }

    @JsonProperty("middle_name")
    public String getMiddleName() {
        return middleName;
    }

    /**
     * First, middle and last name joined by spaces, leaving out the missing ones.
     */
    @JsonIgnore
    public String getFullName() {
        // Parts go in first, middle, last order; the separator is added only once something is
        // already in the builder, so gaps never leave double spaces.
        StringBuilder result = new StringBuilder();
        for (String part : new String[]{firstName, middleName, lastName}) {
            // Parts that are blank after trimming are skipped: first " Ann ", middle " ", last
            // "Lee" gives "Ann Lee", and all three missing gives an empty string.
            if (part != null && !part.trim().isEmpty()) {
                result.append(result.length() > 0 ? " " : "").append(part.trim());
            }
        }
        return result.toString();
    }
}
