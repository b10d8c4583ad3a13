package com.evsaren.interfaces;

import com.evsaren.models.Template;
import com.evsaren.models.TemplateCategory;

import java.util.List;

/**
 *
 * Interface definition for a callback to be invoked by home fragment view.
 *
 */

public interface HomeFragmentView {


        /**
         * Listen for categories received successfully
         * @param mCategories : Array list of categories
         */
        void onCategoriesReceive(List<TemplateCategory> mCategories);

        /**
         * Listen for templates received successfully
         * @param mTemplates : Array list of templates
         */
        void onTemplatesReceive(List<Template> mTemplates);

        /**
         * Listen for error
         * @param message : Error message
         */
        void onErrorShow(String message);
}
