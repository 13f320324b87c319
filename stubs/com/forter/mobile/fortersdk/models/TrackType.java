// Stand-in for the Forter fraud SDK's action types (not served): the ones the app tracks.
package com.forter.mobile.fortersdk.models;

public enum TrackType {
    APP_ACTIVE, TAP, SHARE
}
