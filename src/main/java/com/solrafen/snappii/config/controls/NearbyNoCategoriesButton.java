/*
 * A nearby button without categories, built from its control id and then given a data source, a
 * search text and an exclude-from-search value. All three are strings set through setters.
 */
package com.solrafen.snappii.config.controls;

public class NearbyNoCategoriesButton extends SnappiiButton {
    private String dataSource;
    private String searchText;
    private String excludeFromSearch;

    public NearbyNoCategoriesButton(String controlId) {
        super(controlId);
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setExcludeFromSearch(String excludeFromSearch) {
        this.excludeFromSearch = excludeFromSearch;
    }
}
