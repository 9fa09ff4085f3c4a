/*
 * Mutable pair of a category name and an image location, filled through setters. CategoryAdapter
 * reads both values to draw one row and loads the image with Picasso.
 */
package com.weldatra.mapsforminecraftpe.util;

/**
 * One category of maps: its name and the image shown beside it.
 */
public class CategoryEntity {

    private String categoryName;

    private String categoryImage;


    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
    }
}
