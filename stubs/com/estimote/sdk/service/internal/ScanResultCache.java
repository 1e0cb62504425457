// Stand-in for the beacon SDK's com.estimote.sdk.service.internal.ScanResultCache: the packets of
// one scan cycle, by packet type.
package com.estimote.sdk.service.internal;

import com.estimote.sdk.connection.internal.PacketType;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public final class ScanResultCache {
    private final Map<PacketType, List> packets = new EnumMap<PacketType, List>(PacketType.class);

    public synchronized void addPacket(PacketType type, Object packet) {
        List list = packets.get(type);
        if (list == null) {
            list = new ArrayList();
            packets.put(type, list);
        }
        list.add(packet);
    }

    public synchronized List getPackets(PacketType type) {
        List list = packets.get(type);
        return list != null ? new ArrayList(list) : new ArrayList();
    }
}
