package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * Stand-in for the Mapbox SDK's Marker: a marker on a map, made by MapboxMap.addMarker from its
 * options. It keeps the very LatLng object it was given, so a LatLng subclass comes back as such.
 */
public class Marker {

    private final long id;
    private final LatLng position;
    private final String title;
    private final String snippet;
    private final Icon icon;

    public Marker(MarkerOptions options, long id) {
        this.id = id;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.icon = options.getIcon();
    }

    public long getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public Icon getIcon() {
        return icon;
    }

    @Override
    public String toString() {
        return "Marker [id=" + id + ", position=" + position + ", title=" + title + "]";
    }
}
