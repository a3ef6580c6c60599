package com.bribevan.ecnsflutter;

import java.io.Serializable;

/**
 * One image of the gallery. It travels in the "imgUrls" intent extra and the "imageNews" fragment argument.
 */
public class ImageEntity implements Serializable {
    private final String imageUrl;

    public ImageEntity(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
