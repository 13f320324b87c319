package via.rider.frontend.error;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.ride.Announcement;

/**
 * This is the common shape of server error JSON. Every field may be null when the key is absent,
 * and the parser treats a null error as having no code. The extra fields of the richer error
 * types are skipped here; those types are read again from the same text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorBody {
	private final String message;
	private final Announcement announcement;
	private final String error;

	/**
	 * NON_NULL affects only serialization: the uuid is left out when writing if it is null.
	 * Reading is unaffected.
	 */
	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonProperty("uuid")
	private String uuid;

	/**
	 * Jackson builds instances only through this constructor. Absent keys arrive as null.
	 */
	@JsonCreator
	ErrorBody(@JsonProperty("message") String message, @JsonProperty("announcement") Announcement announcement,
			@JsonProperty("error") String error, @JsonProperty("uuid") String uuid) {
		this.message = message;
		this.announcement = announcement;
		this.error = error;
		this.uuid = uuid;
	}

	@JsonProperty("announcement")
	public Announcement getAnnouncement() {
		return announcement;
	}

	@JsonProperty("error")
	public String getError() {
		return error;
	}

	@JsonProperty("message")
	public String getMessage() {
		return message;
	}

	@JsonProperty("uuid")
	public String getUuid() {
		return uuid;
	}
}
