package com.evsaren.interfaces;

import com.evsaren.models.Template;
import com.evsaren.models.TemplateCategory;

/**
 *
 * Interface definition for a callback to be invoked when click on template list item.
 *
 */

public interface OnTemplateClickListener {

    /**
     * Listen for template list item click event.
     * @param mTemplate : Template object of selected template item.
     */
    void onTemplateClick(Template mTemplate);

    /**
     * Listen for show more click event.
     * @param mTemplateCategory : TemplateCategory object of selected item.
     */
    void onShowMoreClick(TemplateCategory mTemplateCategory);
}
