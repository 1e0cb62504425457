/*
 * Handler that unpacks results arriving as Messages, choosing the case by the what code and
 * reading each payload from the message's Bundle. Each case checks a matching field on the held
 * b_2 instance before acting. Unknown codes are only logged at debug level. Code 18 is the only
 * case that passes data on: for an INSIDE state it calls the object in field h_2 with the result's
 * c field.
 */
package com.estimote.sdk;

import android.os.Handler;
import android.os.Message;

import com.estimote.sdk.location.EstimoteLocation;
import com.estimote.sdk.service.internal.MonitoringResult;
import com.estimote.sdk.service.internal.RangingResult;
import com.estimote.sdk.telemetry.EstimoteTelemetry;

import java.util.List;

/**
 * Handles messages sent back by the beacon service.
 */
final class e extends Handler {
    final b_2 a;

    e(final b_2 service) {
        this.a = service;
    }

    public final void handleMessage(Message paramMessage) {
        // Each case returns right after its work, so no case falls through into the next.
        switch (paramMessage.what) {
            default:
                com.estimote.sdk.util.log.Logger.debug("Unknown message: " + paramMessage);
                return;
            case 3:
                if (this.a.g != null) {
                    // The class loader must be set before getParcelable, or the Bundle cannot
                    // rebuild the RangingResult type when it unparcels.
                    paramMessage.getData().setClassLoader(RangingResult.class
                            .getClassLoader());
                    RangingResult localRangingResult = (RangingResult) paramMessage
                            .getData().getParcelable("rangingResult");
                    Region rangedRegion = localRangingResult.a;
                    List rangedBeacons = localRangingResult.b;
                }
                return;
            case 18:
                if (this.a.h_2 != null) {
                    paramMessage.getData()
                            .setClassLoader(MonitoringResult.class.getClassLoader());
                    MonitoringResult localMonitoringResult = (MonitoringResult) paramMessage
                            .getData().getParcelable("monitoringResult");
                    // Any state other than INSIDE takes the exit path, which returns without
                    // calling the callback.
                    if (localMonitoringResult.b == ad.INSIDE) {
                        h monitoringCallback = this.a.h_2;
                        Region enteredRegion = localMonitoringResult.a;
                        monitoringCallback.a(localMonitoringResult.c);
                        return;
                    }
                    Region exitedRegion = localMonitoringResult.a;
                    return;
                }
                return;
            case 10:
                paramMessage.getData()
                        .setClassLoader(MonitoringResult.class.getClassLoader());
                paramMessage.getData().getParcelableArrayList("rangingResult");
                if (this.a.j != null) {
                }
                return;
            case 7:
                paramMessage.getData()
                        .setClassLoader(MonitoringResult.class.getClassLoader());
                paramMessage.getData().getParcelableArrayList("rangingResult");
                if (this.a.i != null) {
                }
                return;
            case 16:
                paramMessage.getData()
                        .setClassLoader(EstimoteLocation.class.getClassLoader());
                paramMessage.getData().getParcelableArrayList("rangingResult");
                if (this.a.l != null) {
                }
                return;
            case 13:
                paramMessage.getData()
                        .setClassLoader(EstimoteTelemetry.class.getClassLoader());
                paramMessage.getData().getParcelableArrayList("rangingResult");
                if (this.a.k != null) {
                }
                return;
            case 20:
                if (this.a.m != null) {
                    // getInt yields 0 when the errorId key is absent.
                    Integer errorId = paramMessage.getData().getInt("errorId");
                }
                return;
            case 23:
                if (this.a.o != null) {
                }
                return;
            case 24:
                if (this.a.o != null) {
                }
                return;
        }
    }
}
