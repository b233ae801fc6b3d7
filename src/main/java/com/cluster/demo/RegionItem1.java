package com.cluster.demo;

import com.amap.api.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import unnamed.ClusterItem;

/**
 * A market of /app/home as a map cluster item. The position is built from lat and lng by
 * setLatLng(), which must run before getPosition().
 */
public class RegionItem1 implements ClusterItem, Serializable {

    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("lat")
    private double lat;

    @Expose
    @SerializedName("lng")
    private double lng;

    private transient LatLng latLng;

    public void setLatLng() {
        latLng = new LatLng(lat, lng);
    }

    @Override
    public LatLng getPosition() {
        return latLng;
    }

    @Override
    public long getId() {
        return id;
    }
}
