// Stand-in for GeckoLib's com.geckolib.constant.dataticket.DataTicket: a typed key for data put into a render state.
package com.geckolib.constant.dataticket;

public final class DataTicket<D> {
    private final String id;

    private DataTicket(String id) { this.id = id; }

    public static <D> DataTicket<D> create(String id, Class<? extends D> objectType) { return new DataTicket<>(id); }

    @Override
    public String toString() { return id; }
}
