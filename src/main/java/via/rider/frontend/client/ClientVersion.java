/*
 * Holds the client's major and minor version as strings under major_version and minor_version; as
 * strings, they are passed through unchanged and never parsed or compared as numbers here.
 */
package via.rider.frontend.client;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ClientVersion
{
    private final String majorVersion;
    private final String minorVersion;

    @JsonCreator
    public ClientVersion(@JsonProperty("major_version") String majorVersion, @JsonProperty("minor_version") String minorVersion)
    {
        this.majorVersion = majorVersion;
        this.minorVersion = minorVersion;
    }

    @JsonProperty("major_version")
    public String getMajorVersion()
    {
        return majorVersion;
    }

    @JsonProperty("minor_version")
    public String getMinorVersion()
    {
        return minorVersion;
    }
}
