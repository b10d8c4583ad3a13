package com.evsaren.interfaces;

import com.evsaren.models.TemplateCategory;

/**
 *
 * Interface definition for a callback to be invoked when click on category list item.
 *
 */

public interface OnTemplateCategoryClickListener {

    /**
     * Listen for category list item click event.
     * @param mCategory : Category object of selected category item.
     */
    void onCategoryClick(TemplateCategory mCategory);
}
