/*
 * Wraps one row map from the Dart side as a MultiItemEntity for a multi-type list adapter. The
 * constructor reads the numeric "type" once and picks a holder class for it, and getItemType
 * returns that number so the adapter can choose a layout. Every typed getter casts the same stored
 * object, so a caller must use the getter that matches getItemType, or a ClassCastException
 * follows. The holders keep the map itself and read their fields on each call, so later changes to
 * the map show through.
 */
package com.bribevan.ecnsflutter.Item;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.Map;

/**
 * One row of the news list, built from a map that the Dart side sends: its "type" (0 category, 1 one big
 * image, 2 two images, 3 three images, 4 image on the left, 5 image on the right, 6 no image), "title",
 * "time", and the image URLs "image", "img_left", "img_center" and "img_right" that its type shows.
 */
public class ItemNewsEntity implements MultiItemEntity {
    private final int itemType;
    /**
     * Set once in the constructor. It stays null when the type has no case below.
     */
    private Object entity;

    public ItemNewsEntity(Map<String, Object> row) {
        // Casting to Number accepts any numeric box, such as Integer or Long. A missing "type"
        // throws NullPointerException, and a value that is not a number throws ClassCastException.
        itemType = ((Number) row.get("type")).intValue();
        // A type outside 0..6 matches no case and leaves entity null, so every typed getter then
        // returns null rather than failing.
        switch (itemType) {
            // Type 0 carries no fields, so its holder ignores the map.
            case 0: entity = new CategoryEntity(); break;
            case 1: entity = new OneEntity(row); break;
            case 2: entity = new DoubleEntity(row); break;
            case 3: entity = new MultiEntity(row); break;
            case 4: entity = new LeftEntity(row); break;
            case 5: entity = new RightEntity(row); break;
            case 6: entity = new NoClassEntity(row); break;
        }
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public CategoryEntity getCategoryEntity() {
        return (CategoryEntity) entity;
    }

    public OneEntity getOneEntity() {
        return (OneEntity) entity;
    }

    public RightEntity getRightEntity() {
        return (RightEntity) entity;
    }

    public LeftEntity getLeftEntity() {
        return (LeftEntity) entity;
    }

    public DoubleEntity getDoubleEntity() {
        return (DoubleEntity) entity;
    }

    public MultiEntity getMultiEntity() {
        return (MultiEntity) entity;
    }

    public NoClassEntity getNoClassEntity() {
        return (NoClassEntity) entity;
    }

    public static class CategoryEntity {
    }

    /**
     * Base holder for every row type that has a title and time; the image-bearing holders extend
     * it. Values are cast to String, so a missing key gives null and a non-string value throws
     * ClassCastException.
     */
    public static class NoClassEntity {
        final Map<String, Object> row;

        NoClassEntity(Map<String, Object> row) {
            this.row = row;
        }

        public String getTitle() {
            return (String) row.get("title");
        }

        public String getTime() {
            return (String) row.get("time");
        }
    }

    /**
     * Adds the single "image" key; types 1, 4 and 5 all read their picture through it.
     */
    public static class OneEntity extends NoClassEntity {
        OneEntity(Map<String, Object> row) {
            super(row);
        }

        public String getImage() {
            return (String) row.get("image");
        }
    }

    /**
     * Holds the same data as OneEntity; only the class differs, and that is what getLeftEntity's
     * cast checks.
     */
    public static class LeftEntity extends OneEntity {
        LeftEntity(Map<String, Object> row) {
            super(row);
        }
    }

    public static class RightEntity extends OneEntity {
        RightEntity(Map<String, Object> row) {
            super(row);
        }
    }

    public static class DoubleEntity extends NoClassEntity {
        DoubleEntity(Map<String, Object> row) {
            super(row);
        }

        public String getImg_left() {
            return (String) row.get("img_left");
        }

        public String getImg_right() {
            return (String) row.get("img_right");
        }
    }

    /**
     * Three-image rows reuse the "img_left" and "img_right" keys from DoubleEntity and add
     * "img_center".
     */
    public static class MultiEntity extends DoubleEntity {
        MultiEntity(Map<String, Object> row) {
            super(row);
        }

        public String getImg_center() {
            return (String) row.get("img_center");
        }
    }
}
