/*
 * Read-only record of one map's name, description, image, download URL and category. The fields
 * have no setters, so their values come from Gson; a JSON key that is absent leaves its getter
 * returning null.
 */
package com.weldatra.mapsforminecraftpe.blogger;

/**
 * Gson model of one map in the maps JSON. Gson fills fields by matching names to JSON keys.
 */
public class MapEntity {

    private String mapName;

    private String mapDescription;

    private String mapImage;

    private String mapUrl;

    private String mapCategory;


    public String getMapName() {
        return mapName;
    }

    public String getMapDescription() {
        return mapDescription;
    }

    public String getMapImage() {
        return mapImage;
    }

    public String getMapUrl() {
        return mapUrl;
    }

    public String getMapCategory() {
        return mapCategory;
    }
}
