// Stand-in for the beacon SDK's monitoring listener (com.estimote.sdk.h): told the beacons seen
// when a monitored region is entered.
package com.estimote.sdk;

import java.util.List;

public interface h {
    void a(List beacons);
}
