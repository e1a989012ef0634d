// Stand-in for GeckoLib's com.geckolib.renderer.base.GeoRenderState: the GeckoLib data map that render states carry.
package com.geckolib.renderer.base;

import java.util.Map;

import com.geckolib.constant.dataticket.DataTicket;

public interface GeoRenderState {
    Map<DataTicket<?>, Object> getDataMap();

    default <D> void addGeckolibData(DataTicket<D> ticket, D data) { getDataMap().put(ticket, data); }

    @SuppressWarnings("unchecked")
    default <D> D getGeckolibData(DataTicket<D> ticket) { return (D) getDataMap().get(ticket); }

    @SuppressWarnings("unchecked")
    default <D> D getOrDefaultGeckolibData(DataTicket<D> ticket, D defaultValue) { return (D) getDataMap().getOrDefault(ticket, defaultValue); }
}
