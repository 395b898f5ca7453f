package com.solrafen.snappii.config.controls;

import com.solrafen.snappii.database.query.SelectDataQuery;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * A list of a data source's rows (-1: this device's form reports) with a search, a row's detail
 * view and a form to add or edit rows (a default one when the form id is null).
 */
public class AdvancedControl extends SnappiiButton {
    private int dataSourceId;
    private String formControlId;
    private String detailViewControlId;
    private String detailViewTitle;
    private String reportFileName;
    private String searchFieldId;
    private transient List<Control> detailViewControls;
    private transient String searchText;

    public AdvancedControl() {
    }

    public AdvancedControl(SnappiiButton source) {
        super(source);
    }

    public int getDataSourceId() {
        return dataSourceId;
    }

    public void setDataSourceId(int dataSourceId) {
        this.dataSourceId = dataSourceId;
    }

    public String getFormControlId() {
        return formControlId;
    }

    public String getDetailViewControlId() {
        return detailViewControlId;
    }

    public String getDetailViewTitle() {
        return detailViewTitle;
    }

    public List<Control> getDetailViewControls() {
        return detailViewControls;
    }

    public void setDetailViewControls(List<Control> detailViewControls) {
        this.detailViewControls = detailViewControls;
    }

    public String getReportFileName() {
        return reportFileName;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    /**
     * Searches the detail view's controls and their children.
     */
    public Control getControlByControlId(String id) {
        return find(id, detailViewControls);
    }

    private static Control find(String id, List<Control> controls) {
        if (controls != null) {
            for (Control control : controls) {
                Control found = id.equals(control.getControlId()) ? control : find(id, control.getControls());
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Keeps only rows whose search field contains the search text, if any.
     */
    public void assignSearchFilter(SelectDataQuery query) {
        if (StringUtils.isNotBlank(searchText) && searchFieldId != null) {
            query.getFilter().put(searchFieldId, searchText);
        }
    }
}
