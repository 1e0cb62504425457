/*
 * Turns BLE scan results into Beacon objects and works with them. a parses two advertisement
 * layouts, and the Beacon-Region overload tests region membership. a(Beacon) estimates distance
 * from signal strength, and b buckets that distance into a Proximity level. All methods are static
 * and stateless.
 */
package com.estimote.sdk;

import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.UUID;

public final class ah {
    // Device Information service
    private static final ParcelUuid a = ParcelUuid
            .fromString("0000180a-0000-1000-8000-00805f9b34fb");

    /**
     * Returns null when the scan record fits neither layout, so callers must check the result
     * before use.
     */
    public static Beacon a(final BluetoothDevice _bluetoothDevice, final int _rssi,
            final android.bluetooth.le.ScanRecord _scanRecord) {
        Beacon beacon;

        // First layout: name "estimote", no manufacturer data, and exactly one service data
        // entry under the UUID below holding 7 bytes. Byte 6 becomes the fifth Beacon argument,
        // and major and minor are both -1.
        if (_scanRecord.getDeviceName() != null && _scanRecord.getDeviceName()
                .equals("estimote") && _scanRecord.getManufacturerSpecificData() != null && _scanRecord.getManufacturerSpecificData()
                .size() == 0
                && _scanRecord.getServiceData()
                .size() == 1
                && _scanRecord.getServiceData()
                .containsKey(a) && ((byte[]) _scanRecord
                .getServiceData()
                .get(a)).length == 7
                ) {
            final byte[] data = _scanRecord.getServiceData(a);
            byte batteryPct = data[6];

            beacon = new Beacon(com.estimote.sdk.util.internal.UuidConstants.IGNORED_PROXIMITY_UUID, MacAddress
                    .fromString(_bluetoothDevice.getAddress()), -1, -1, batteryPct, _rssi);
        } else if (_scanRecord.getManufacturerSpecificData() != null && _scanRecord
                .getManufacturerSpecificData(0x4C) != null && _scanRecord.getManufacturerSpecificData(0x4C).length == 23 && _scanRecord
                .getManufacturerSpecificData(0x4C)[0] == 0x02 && _scanRecord.getManufacturerSpecificData(0x4C)[1] == 0x15
                ) {
            // Second layout: 23 bytes of manufacturer data under id 0x4C that begin with 0x02,
            // 0x15. Offsets 2 to 17 hold the proximity UUID, 18 to 19 the major, and 20 to 21 the
            // minor. The last byte, offset 22, is passed as the fifth Beacon argument.
            final byte[] data = _scanRecord.getManufacturerSpecificData(0x4C);
            byte[] proximityUuidBytes = Arrays.copyOfRange(data, 2, 18);
            byte[] majorBytes = Arrays.copyOfRange(data, 18, 18 + 2);
            byte[] minorBytes = Arrays.copyOfRange(data, 20, 20 + 2);
            byte txPower = data[data.length - 1];

            ByteBuffer byteBuffer = ByteBuffer.wrap(proximityUuidBytes);
            // ByteBuffer reads big-endian by default, so the first eight bytes become the UUID's
            // most significant half.
            UUID proximityUuid = new UUID(byteBuffer.getLong(), byteBuffer.getLong());
            // Masking with 0xFF stops sign extension: bytes 0x01 0x02 give 258, and 0xFF 0xFF give
            // 65535 rather than a negative value.
            int major = ((majorBytes[0] & 0xFF) << 8) + (majorBytes[1] & 0xFF);
            int minor = ((minorBytes[0] & 0xFF) << 8) + (minorBytes[1] & 0xFF);

            beacon = new Beacon(proximityUuid, MacAddress
                    .fromString(_bluetoothDevice.getAddress()), major, minor, txPower, _rssi);
        } else {
            beacon = null;
        }

        return beacon;
    }

    public static boolean a(final Beacon _beacon, final Region _region) {
        // A null field in the region acts as a wildcard. The beacon matches only if every non-null
        // field agrees, so a region with only a UUID covers all majors and minors.
        boolean matches = true;

        if (_region.b() != null && !_beacon.getProximityUUID()
                .equals(_region.b())) {
            matches = false;
        }

        if (_region.c() != null && !(
                _beacon.c() == _region
                        .c())) {
            matches = false;
        }

        if (_region.d() != null && !(
                _beacon.d() == _region
                        .d())) {
            matches = false;
        }

        return matches;
    }

    public static double a(final Beacon _beacon) {
        final int rssi = _beacon.f();
        final int txPower = _beacon.e();
        double distance;

        // An RSSI of 0 yields the sentinel -1.
        if (rssi == 0) {
            distance = -1.0;
        } else {
            // Both values are normally negative dBm, so the ratio is positive and grows as the
            // signal weakens.
            double ratio = rssi / (double) txPower;
            // The cube of |rssi| modulo 10 is its last digit, so this factor stays between 0.96
            // and 0.96 + 9/150 = 1.02. For example, rssi -61 cubes to 226981, whose last digit 1
            // gives about 0.9667.
            double accuracy = 0.96 + (Math.pow(Math.abs(rssi), 3) % 10) / 150;
            if (ratio <= 1.0) {
                // At ratio 1.0 (rssi equal to txPower, with a cube ending in 0) this gives 0.96.
                distance = accuracy * Math.pow(ratio, 9.98);
            } else {
                // Example: rssi -70 and txPower -60 give ratio 1.1667, and the factor is 0.96
                // because 343000 ends in 0. The distance is then 0.96 * (0.89978 * 3.282 + 0.103),
                // about 2.93, which b calls NEAR.
                distance = accuracy * (0.89978 * Math.pow(ratio, 7.71) + 0.103);
            }
        }

        return distance;
    }

    /**
     * Classifies the estimated distance of the beacon into a proximity level.
     */
    public static int b(final Beacon _beacon) {
        // Negative distance maps to UNKNOWN. Under 0.5 gives IMMEDIATE, up to 3 inclusive gives NEAR, and
        // anything beyond gives FAR.
        final double distance = a(_beacon);

        if (distance < 0) {
            return Proximity.UNKNOWN;
        } else if (distance < 0.5) {
            return Proximity.IMMEDIATE;
        } else if (distance <= 3) {
            return Proximity.NEAR;
        } else {
            return Proximity.FAR;
        }
    }
}
