/*
 * Lists the SDK names that AppConfig's frameworks array is read into, matched by exact constant
 * name.
 */
package via.rider.config;

import java.io.Serializable;

public enum SdkFramework implements Serializable {
    REMOVED_SDK1,
    BRANCH,
    RADAR,
    LEANPLUM,
    APPSFLYER,
    MPARTICLE,
    REMOVED_SDK2,
    FORTER;
}
