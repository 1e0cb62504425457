// Stand-in for the beacon SDK's com.estimote.sdk.eddystone.Eddystone: one Eddystone beacon as its
// UID, URL and TLM frames describe it.
package com.estimote.sdk.eddystone;

import com.estimote.sdk.MacAddress;

public final class Eddystone {
    public final MacAddress macAddress;
    public final int txPower;
    public final int rssi;
    public final String namespace;
    public final String instance;
    public final String url;
    public final Long telemetryLastSeen;
    public final EddystoneTelemetry telemetry;
    public final String eid;

    public Eddystone(MacAddress macAddress, int txPower, int rssi, String namespace, String instance, String url,
            Long telemetryLastSeen, EddystoneTelemetry telemetry, String eid) {
        this.macAddress = macAddress;
        this.txPower = txPower;
        this.rssi = rssi;
        this.namespace = namespace;
        this.instance = instance;
        this.url = url;
        this.telemetryLastSeen = telemetryLastSeen;
        this.telemetry = telemetry;
        this.eid = eid;
    }
}
