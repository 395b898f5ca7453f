/*
 * Search settings built from a control id: destination text, result-match and restriction text,
 * search type, online-switch and search-bar settings, and a website URL. All are strings set
 * through setters, and only the search type is read back.
 */
package com.solrafen.snappii.config.controls;

public class SearchButton extends SnappiiButton {
    private String findDestinationText;
    private String forceResultMatch;
    private String searchRestrictionText;
    private String searchType;
    /**
     * Held as a string, not a boolean, as are showSearchBar and forceResultMatch.
     */
    private String showOnlineSwitch;
    private String showSearchBar;
    private String websiteUrl;

    public SearchButton(String controlId) {
        super(controlId);
    }

    /**
     * Null until setSearchType is called.
     */
    public String getSearchType() {
        return searchType;
    }

    public void setFindDestinationText(String findDestinationText) {
        this.findDestinationText = findDestinationText;
    }

    public void setForceResultMatch(String forceResultMatch) {
        this.forceResultMatch = forceResultMatch;
    }

    public void setSearchRestrictionText(String searchRestrictionText) {
        this.searchRestrictionText = searchRestrictionText;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public void setShowOnlineSwitch(String showOnlineSwitch) {
        this.showOnlineSwitch = showOnlineSwitch;
    }

    public void setShowSearchBar(String showSearchBar) {
        this.showSearchBar = showSearchBar;
    }

    public void setWebsiteUrl(String websiteUrl) {
        this.websiteUrl = websiteUrl;
    }
}
