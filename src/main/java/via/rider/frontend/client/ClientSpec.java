/*
 * Describes the calling client to the backend: app type, version, OS, device details and kiosk
 * mode. Jackson binds these to snake_case JSON keys through the annotated constructor and getters.
 * Values are set once in the constructor and no setter exists, so an instance is read-only after
 * creation.
 */
package via.rider.frontend.client;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ClientSpec
{
    private final ClientType clientType;
    private final ClientVersion clientVersion;
    /**
     * Not final like the fields around it, but nothing in this class reassigns it or the device
     * fields below.
     */
    private OsType clientOs;

    private String mDeviceName;
    private String mDeviceModel;
    private String mDeviceOSVersion;
    private String mDeviceId;

    private final boolean isKioskMode;

    /**
     * The OS version arrives under client_os_version rather than a device_ key; a missing
     * is_kiosk_mode becomes false because the parameter is primitive, while missing object-typed
     * keys become null.
     */
    @JsonCreator
    public ClientSpec(@JsonProperty("client_type") ClientType clientType,
                      @JsonProperty("client_version") ClientVersion clientVersion,
                      @JsonProperty("client_os") OsType clientOs,
                      @JsonProperty("device_name") String deviceName,
                      @JsonProperty("device_model") String deviceModel,
                      @JsonProperty("client_os_version") String deviceOSVersion,
                      @JsonProperty("device_id") String deviceId,
                      @JsonProperty("is_kiosk_mode") boolean isKioskMode)
    {
        this.clientType = clientType;
        this.clientVersion = clientVersion;
        this.clientOs = clientOs;
        this.mDeviceName = deviceName;
        this.mDeviceModel = deviceModel;
        this.mDeviceOSVersion = deviceOSVersion;
        this.mDeviceId = deviceId;
        this.isKioskMode = isKioskMode;
    }

    @JsonProperty("client_os")
    public OsType getClientOs()
    {
        return clientOs;
    }

    @JsonProperty("client_type")
    public ClientType getClientType()
    {
        return clientType;
    }

    @JsonProperty("client_version")
    public ClientVersion getClientVersion()
    {
        return clientVersion;
    }

    @JsonProperty("device_id")
    public String getDeviceId()
    {
        return mDeviceId;
    }

    @JsonProperty("device_model")
    public String getDeviceModel()
    {
        return mDeviceModel;
    }

    @JsonProperty("device_name")
    public String getDeviceName()
    {
        return mDeviceName;
    }

    @JsonProperty("client_os_version")
    public String getDeviceOSVersion()
    {
        return mDeviceOSVersion;
    }

    @JsonProperty("is_kiosk_mode")
    public boolean isKioskMode()
    {
        return this.isKioskMode;
    }
}
