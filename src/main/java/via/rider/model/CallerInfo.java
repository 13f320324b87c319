/*
 * Records where a call came from for analytics: the calling class's short name, a source label and
 * whether the network was connected when the object was built. toMap turns these into a
 * PlaceAnalyticsParams map, and toString gives a readable log line.
 */
package via.rider.model;

import android.text.TextUtils;

import java.util.Map;

import via.rider.ViaRiderApplication;
import via.rider.util.NetworkUtils;

public class CallerInfo{
    private final String className;
    private final String source;
    private final boolean connected;

    /**
     * The only constructor for this class, a convenience tool
     * Arguments:
     * callerClass:    the class that calls getAccount
     * source:         the method from which getAccount is called
     */
    public CallerInfo(Class callerClass, String source){
        String name = callerClass.getSimpleName();
        // Anonymous classes have an empty simple name, so the name is rebuilt from the binary name
        // instead.
        if(TextUtils.isEmpty(name)) {
            String[] nameParts = callerClass.getName().split("\\.");
            name = nameParts[nameParts.length - 1];

            // Cuts at the first '$' to keep the enclosing class; for example "a.b.Outer$1" gives
            // "Outer$1" and then "Outer".
            int end = name.indexOf("$");
            if(end <= -1) end = name.length() - 1;
            name = name.substring(0, end);
        }

        this.className = name;
        this.source = source;
        // Connectivity is read once here, so the map and log line show the state at construction
        // time, not when they are read.
        connected = NetworkUtils.isNetworkConnected(ViaRiderApplication.getInstance());
    }

    public Map<String, String> toMap(){ return new PlaceAnalyticsParams(this); }

    public String getClassName() { return className; }
    public String getSource() { return source; }
    public boolean isConnected() { return connected; }

    @Override
    public String toString(){
        return "Failed GetAccount investigation. calling getAccount from ["+ className +"::"+ source +"] and connectivity is "+ (connected ? "on" : "off");
    }
}
