/*
 * Gathers every JSON property of the object into one ordered map through Jackson's any-setter, and
 * writes the map back out as top-level properties through the any-getter.
 */
package via.rider.frontend.commands;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The "app_commands" object of account and ride state responses. No command is acted on by the
 * app; its entries are kept as they came, so the response still writes them back out.
 */
public class AppCommands implements Serializable {

    /**
     * A repeated name replaces the earlier value, and insertion order keeps entries as they were
     * read.
     */
    private final LinkedHashMap<String, Object> commands = new LinkedHashMap<>();

    @JsonAnySetter
    void setCommand(String name, Object value) {
        commands.put(name, value);
    }

    @JsonAnyGetter
    public Map<String, Object> getCommands() {
        // Returns the live map, so changes made through it show up in what is serialized.
        return commands;
    }
}
