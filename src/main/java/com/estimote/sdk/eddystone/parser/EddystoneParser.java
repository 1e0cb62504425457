/*
 * Decodes Eddystone advertisements from Android scan records into Eddystone objects or EID keys.
 * parseFrame checks for service data under the Eddystone service UUID, then tries the UID, URL and
 * telemetry layouts in that order and returns the first match or null; parseEidFrame handles the
 * EID layout on its own. UID, telemetry and EID fields are read at fixed offsets of the raw record
 * bytes, while URL frames are read from the service data, with the prefix and suffix tables
 * turning coded bytes into text. buildScanFilter passes only adverts that carry this service UUID.
 */
package com.estimote.sdk.eddystone.parser;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanFilter;
import android.os.ParcelUuid;

import com.estimote.sdk.MacAddress;
import com.estimote.sdk.eddystone.Eddystone;
import com.estimote.sdk.eddystone.EddystoneTelemetry;
import android.bluetooth.le.ScanRecord;
import okio.ByteString;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class EddystoneParser {

    private static final ParcelUuid EDDYSTONE_SERVICE_UUID =
            new ParcelUuid(UUID.fromString("0000feaa-0000-1000-8000-00805f9b34fb"));

    /**
     * Both tables are filled once in the static block and wrapped as unmodifiable, so any put on
     * them throws UnsupportedOperationException.
     */
    public static final Map URL_PREFIXES;
    public static final Map URL_SUFFIXES;

    static {
        // Keys are boxed Byte values, so lookups must pass a byte; an Integer key such as 7 would
        // never match Byte 7.
        HashMap URL_SUFFIXES_TMP = new HashMap();
        URL_SUFFIXES_TMP.put((byte) 0, ".com/");
        URL_SUFFIXES_TMP.put((byte) 1, ".org/");
        URL_SUFFIXES_TMP.put((byte) 2, ".edu/");
        URL_SUFFIXES_TMP.put((byte) 3, ".net/");
        URL_SUFFIXES_TMP.put((byte) 4, ".info/");
        URL_SUFFIXES_TMP.put((byte) 5, ".biz/");
        URL_SUFFIXES_TMP.put((byte) 6, ".gov/");
        URL_SUFFIXES_TMP.put((byte) 7, ".com");
        URL_SUFFIXES_TMP.put((byte) 8, ".org");
        URL_SUFFIXES_TMP.put((byte) 9, ".edu");
        URL_SUFFIXES_TMP.put((byte) 10, ".net");
        URL_SUFFIXES_TMP.put((byte) 11, ".info");
        URL_SUFFIXES_TMP.put((byte) 12, ".biz");
        URL_SUFFIXES_TMP.put((byte) 13, ".gov");
        URL_SUFFIXES = Collections.unmodifiableMap(URL_SUFFIXES_TMP);
        HashMap URL_PREFIXES_TMP = new HashMap();
        URL_PREFIXES_TMP.put((byte) 0, "http://www.");
        URL_PREFIXES_TMP.put((byte) 1, "https://www.");
        URL_PREFIXES_TMP.put((byte) 2, "http://");
        URL_PREFIXES_TMP.put((byte) 3, "https://");
        URL_PREFIXES = Collections.unmodifiableMap(URL_PREFIXES_TMP);
    }

    @TargetApi(21)
    public static ScanFilter buildScanFilter() {
        return new ScanFilter.Builder()
                .setServiceUuid(EDDYSTONE_SERVICE_UUID)
                .build();
    }

    /**
     * Returns null when the record lacks Eddystone service data, has fewer than two service data
     * bytes, or fits none of the three layouts.
     */
    public static Eddystone parseFrame(BluetoothDevice device, int rssi, ScanRecord scanRecord, long arrivalTimestamp) {
        if (!hasServiceData(scanRecord)) {
            return null;
        }
        if (!hasBytes(scanRecord.getServiceData(EDDYSTONE_SERVICE_UUID), 2)) {
            return null;
        }
        // Byte 1 of the service data becomes the Eddystone's second constructor argument, which
        // EddystoneMerger copies as txPower.
        byte frameType = scanRecord.getServiceData(EDDYSTONE_SERVICE_UUID)[1];
        byte[] serviceData = scanRecord.getServiceData(EDDYSTONE_SERVICE_UUID);
        // The frame kind is the upper nibble of service data byte 0 (mask 240): 0 means UID and 16
        // means URL, while telemetry (32) is tested on raw record byte 11 instead.
        boolean isUidFrame = serviceData != null && (serviceData[0] & 240) == 0;
        if (isUidFrame) {
            // UID fields need 29 raw bytes: a 10-byte namespace at offset 13 and a 6-byte instance
            // at offset 23, both turned into lowercase hex.
            if (!hasBytes(scanRecord.getBytes(), 29)) {
                return null;
            }
            MacAddress deviceMac = MacAddress.fromString(device.getAddress());
            String nameSpaceId = ByteString.of(scanRecord.getBytes(), 13, 10).hex();
            String instanceId = ByteString.of(scanRecord.getBytes(), 23, 6).hex();
            return new Eddystone(deviceMac, frameType, rssi, nameSpaceId, instanceId, null, null, null, null);
        }
        byte[] serviceData2 = scanRecord.getServiceData(EDDYSTONE_SERVICE_UUID);
        boolean isUrlFrame = serviceData2 != null && (serviceData2[0] & 240) == 16;
        if (isUrlFrame) {
            MacAddress deviceMac = MacAddress.fromString(device.getAddress());
            String str = "";
            // With only two service data bytes there is no scheme byte, and the URL stays an empty
            // string.
            if (scanRecord.getServiceData(EDDYSTONE_SERVICE_UUID).length >= 3) {
                StringBuilder urlBuilder = new StringBuilder();
                byte prefixCode = (byte) (scanRecord.getServiceData(EDDYSTONE_SERVICE_UUID)[2] & 15);
                String urlScheme = (String) URL_PREFIXES.get(prefixCode);
                str = urlBuilder.append(urlScheme == null ? "http://" : urlScheme).append(decodeUrl(scanRecord.getServiceData(EDDYSTONE_SERVICE_UUID))).toString();
            }
            return new Eddystone(deviceMac, frameType, rssi, null, null, str, null, null, null);
        }
        // Telemetry needs 25 raw bytes, and its fields are read big-endian at raw offsets 13, 15,
        // 17 and 21.
        boolean isTelemetryFrame = hasBytes(scanRecord.getBytes(), 25) && (scanRecord.getBytes()[11] & 240) == 32;
        if (isTelemetryFrame) {
            MacAddress deviceMac = MacAddress.fromString(device.getAddress());
            Long timestamp = arrivalTimestamp;
            int batteryVoltage = readUint16(scanRecord.getBytes(), 13);
            // Example: 0x1880 is 6272, which gives 24.5; 0xFF80 has bit 15 set, so 32768 - 32640 =
            // 128 is negated to -128 and gives -0.5.
            int temperature16_t = readUint16(scanRecord.getBytes(), 15);
            // signed 8.8 fixed-point value
            double temp = ((temperature16_t & 32768) != 0 ? (32768 - (temperature16_t & 32767)) * -1 : temperature16_t) / 256.0;
            long advCount = readInt32(scanRecord.getBytes(), 17);
            // The counter is multiplied by 100 into a long, so a count of 5 becomes 500.
            long deciSecSinceBoot = 100L * readInt32(scanRecord.getBytes(), 21);
            EddystoneTelemetry telemetry = new EddystoneTelemetry(batteryVoltage, temp, advCount, deciSecSinceBoot);
            // A telemetry result carries its arrival timestamp and a zero second argument; the
            // merger takes only the timestamp and telemetry from it.
            return new Eddystone(deviceMac, 0, rssi, null, null, null, timestamp, telemetry, null);
        }
        return null;
    }

    public static EddystoneKey parseEidFrame(BluetoothDevice device, int rssi, ScanRecord scanRecord) {
        // An EID frame needs service data, 21 raw bytes and upper nibble 48 in raw byte 11;
        // service data byte 0 is not checked here.
        boolean isEidFrame = hasServiceData(scanRecord) && hasBytes(scanRecord.getBytes(), 21) && (scanRecord.getBytes()[11] & 240) == 48;
        if (!isEidFrame) {
            return null;
        }
        MacAddress deviceMac = MacAddress.fromString(device.getAddress());
        // Raw byte 12 stays a signed Java byte widened to int, so 0xF0 becomes -16; the identifier
        // is the 8 bytes at offset 13.
        return new EddystoneKey(deviceMac, scanRecord.getBytes()[12], rssi, ByteString.of(scanRecord.getBytes(), 13, 8));
    }

    private static boolean hasServiceData(ScanRecord scanRecord) {
        // True only when the record's UUID list contains the Eddystone UUID and its service data
        // under that UUID is non-null and non-empty.
        return !(scanRecord == null || scanRecord.getServiceUuids() == null || !scanRecord.getServiceUuids().contains(EDDYSTONE_SERVICE_UUID) || scanRecord.getServiceData(EDDYSTONE_SERVICE_UUID) == null || scanRecord.getServiceData(EDDYSTONE_SERVICE_UUID).length <= 0);
    }

    private static boolean hasBytes(byte[] bytes, int length) {
        return bytes != null && bytes.length >= length;
    }

    private static String decodeUrl(byte[] serviceData) {
        StringBuilder sb = new StringBuilder();
        for (int i = 3; i < serviceData.length; i++) {
            byte b = serviceData[i];
            String suffix = (String) URL_SUFFIXES.get(b);
            if (suffix != null) {
                sb.append(suffix);
            } else {
                sb.append((char) serviceData[i]);
            }
        }
        return sb.toString();
    }

    private static int readInt32(byte[] bytes, int offset) {
        // Combines four bytes big-endian into a Java int, so a first byte of 128 or more yields a
        // negative value.
        return ((bytes[offset] & 255) << 24) + ((bytes[offset + 1] & 255) << 16) + ((bytes[offset + 2] & 255) << 8) + (bytes[offset + 3] & 255);
    }

    private static int readUint16(byte[] bytes, int offset) {
        // Reads big-endian unsigned 16 bits, from 0 to 65535: bytes 0x0B and 0xB8 give 11 * 256 +
        // 184 = 3000.
        return (bytes[offset + 1] & 255) + ((bytes[offset] & 255) << 8);
    }

}
