package com.quavivan.uploader.ms.model;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * A YouTube video category: the id sent with the upload and the name shown in the picker.
 */
public class Category implements IPickerViewData {
    public String id;
    public String categoryName;

    public Category(String id, String categoryName) {
        this.id = id;
        this.categoryName = categoryName;
    }

    public String getId() {
        return id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    @Override
    public String getPickerViewText() {
        return categoryName;
    }
}
