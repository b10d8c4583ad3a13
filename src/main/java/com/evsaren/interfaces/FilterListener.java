package com.evsaren.interfaces;

/**
 *
 * Interface definition for a callback to be invoked when filter & sort options selected from options menu.
 *
 */

public interface FilterListener {

    /**
     * Listen for price high to low options selected.
     *
     * @param isFilterHighToLowSelected : true if options selected otherwise false.
     */
    void onFilterPriceHighToLowSelected(boolean isFilterHighToLowSelected);

    /**
     * Listen for price low to high options selected.
     *
     * @param isFilterLowToHighSelected : true if options selected otherwise false.
     */
    void onFilterPriceLowToHighSelected(boolean isFilterLowToHighSelected);

    /**
     * Listen for free templates filtering options selected.
     *
     * @param isFilterFreeTemplateSelected : true if options selected otherwise false.
     */
    void onFilterFreeTemplateSelected(boolean isFilterFreeTemplateSelected);


    /**
     * Listen for premium templates filtering options selected.
     *
     * @param isFilterPremiumTemplateSelected : true if options selected otherwise false.
     */
    void onFilterPremiumTemplateSelected(boolean isFilterPremiumTemplateSelected);

}
