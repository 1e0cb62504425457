// Stand-in for the beacon SDK's com.estimote.sdk.location.EstimoteLocation (location-beacon
// packets). The handler e only names it to pick the class loader for that reply, which this
// build's service never sends.
package com.estimote.sdk.location;

public final class EstimoteLocation {
}
