package com.evsaren.interfaces;

import com.evsaren.models.Template;

import java.util.List;

/**
 *
 * Interface definition for a callback to be invoked by templates fragment view.
 *
 */

public interface TemplatesFragmentView {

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
