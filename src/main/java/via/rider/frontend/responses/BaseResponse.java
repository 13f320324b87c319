/*
 * Shared base of the JSON response objects: it keeps the uuid a subclass passes up through its
 * constructor and exposes it under the "uuid" key. Its toString renders the runtime object as JSON
 * text, with subclass fields included.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.Serializable;

/**
 * Base class of the JSON serializable response objects.
 */

public abstract class BaseResponse implements Serializable {

    /**
     * When the uuid is null, the "uuid" key is left out of the written JSON.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("uuid")
    private String mUUID;

    @JsonCreator
    public BaseResponse(@JsonProperty("uuid") String uuid) {
        this.mUUID = uuid;
    }

    @JsonProperty("uuid")
    public String getUUID() {
        return mUUID;
    }

    @Override
    public String toString() {
        try {
            // A new ObjectMapper is built on every call, and it uses Jackson's default settings.
            return new ObjectMapper().writeValueAsString(this);
        } catch (JsonProcessingException e) {
            // serialization failure yields an empty string
            return "";
        }
    }
}
