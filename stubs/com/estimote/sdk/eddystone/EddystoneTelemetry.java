// Stand-in for the beacon SDK's com.estimote.sdk.eddystone.EddystoneTelemetry: the values of an
// Eddystone-TLM frame.
package com.estimote.sdk.eddystone;

public final class EddystoneTelemetry {
    public final int batteryVoltage;
    public final double temperature;
    public final long advertisementCount;
    public final long uptimeDeciSeconds;

    public EddystoneTelemetry(int batteryVoltage, double temperature, long advertisementCount, long uptimeDeciSeconds) {
        this.batteryVoltage = batteryVoltage;
        this.temperature = temperature;
        this.advertisementCount = advertisementCount;
        this.uptimeDeciSeconds = uptimeDeciSeconds;
    }
}
