// Stand-in for the beacon SDK's com.estimote.sdk.connection.internal.PacketType: the kinds of
// advertisement packets a scan collects.
package com.estimote.sdk.connection.internal;

public enum PacketType {
    EDDYSTONE_UID, EDDYSTONE_TELEMETRY
}
