// Stand-in for the beacon SDK's GATT connection states
// (com.estimote.sdk.connection.internal.gatt.ConnectionState).
package com.estimote.sdk.connection.internal.gatt;

final class ConnectionState {
    static final int DISCONNECTED = 0;

    private ConnectionState() {
    }
}
