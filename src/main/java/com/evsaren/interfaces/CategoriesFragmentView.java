package com.evsaren.interfaces;

import com.evsaren.models.TemplateCategory;

import java.util.List;

/**
 *
 * Interface definition for a callback to be invoked by categories fragment view.
 *
 */

public interface CategoriesFragmentView {

    /**
     * Listen for categories received successfully
     * @param mCategories : Array list of categories
     */
    void onCategoriesReceive(List<TemplateCategory> mCategories);

    /**
     * Listen for error
     * @param message : Error message
     */
    void onErrorShow(String message);
}
