/*
 * Holds what the parser reads from an EID frame: the device MAC, a signed power byte, the RSSI and
 * an 8-byte identifier.
 */
package com.estimote.sdk.eddystone.parser;

import com.estimote.sdk.MacAddress;
import okio.ByteString;

public final class EddystoneKey {

    public final MacAddress macAddress;
    public final int txPower;
    public final int rssi;
    public final ByteString instanceId;

    public EddystoneKey(MacAddress macAddress, int txPower, int rssi, ByteString instanceId) {
        this.macAddress = macAddress;
        this.txPower = txPower;
        this.rssi = rssi;
        this.instanceId = instanceId;
    }

    /**
     * Only macAddress and the instanceId hex string are compared. txPower and rssi are
     * ignored, so readings of one beacon at different signal strengths are equal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;

        if (obj == null || getClass() != obj.getClass()) return false;

        EddystoneKey key = (EddystoneKey) obj;

        // ByteString values are compared through their hex strings, so two keys with the same
        // bytes in separate ByteString instances are equal.
        return (macAddress != null
                ? macAddress.equals(key.macAddress) : key.macAddress == null)
                && (instanceId != null
                ? instanceId.hex().equals(key.instanceId.hex()) : key.instanceId == null);
    }

    @Override
    public final int hashCode() {
        int result = macAddress != null ? macAddress.hashCode() : 0;
        // Hashes the same two fields that equals compares, as 31 * MAC hash + hex hash, so equal
        // keys always share a hash code whatever their signal readings.
        result = 31 * result + (instanceId != null ? instanceId.hex().hashCode() : 0);
        return result;
    }

}
