// Stand-in for the beacon SDK's com.estimote.sdk.telemetry.EstimoteTelemetry (telemetry packets).
// The handler e only names it to pick the class loader for that reply, which this build's service
// never sends.
package com.estimote.sdk.telemetry;

public final class EstimoteTelemetry {
}
