// Stand-in for the AMap 3D map SDK's Marker (the SDK needs its native map engine): a marker the
// map keeps in its list until removed or the map is cleared.
package com.amap.api.maps.model;

public final class Marker {

    /**
     * Told when a marker removes itself, so the map drops it from its list.
     */
    public interface Owner {
        void onMarkerRemoved(Marker marker);
    }

    private final Owner owner;
    private final LatLng position;
    private Object object;

    public Marker(MarkerOptions options, Owner owner) {
        this.owner = owner;
        this.position = options.getPosition();
    }

    public LatLng getPosition() {
        return position;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void remove() {
        owner.onMarkerRemoved(this);
    }
}
