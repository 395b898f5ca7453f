package com.solrafen.snappii.config.controls;

import com.solrafen.snappii.database.query.SelectDataQuery;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * A list of a data source's rows (-1: this device's form reports), searched by the config's search
 * field and text when it gives both, with a row's detail view and a form to add or edit rows (a
 * default one when the form id is null).
 */
public class AdvancedControl extends SnappiiButton {
    /**
     * Defaults to 0 when the config gives none; -1 means this device's form reports.
     */
    private int dataSourceId;
    private String formControlId;
    private String detailViewControlId;
    private String detailViewTitle;
    private String reportFileName;
    private String searchFieldId;
    /**
     * It is transient, so JSON reading skips it; it is set only through setDetailViewControls.
     */
    private transient List<Control> detailViewControls;
    private String searchText;

    public AdvancedControl() {
    }

    public AdvancedControl(SnappiiButton source) {
        // Copies what SnappiiButton holds; this class's own fields keep their defaults.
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

    /**
     * Searches the detail view's controls and their children.
     */
    public Control getControlByControlId(String id) {
        return find(id, detailViewControls);
    }

    /**
     * Keeps only rows whose search field contains the search text, if the config gives both.
     */
    public void assignSearchFilter(SelectDataQuery query) {
        // Both are needed: a blank text or a null field id leaves the query unfiltered. A filter
        // already set on the same field is replaced.
        if (StringUtils.isNotBlank(searchText) && searchFieldId != null) {
            query.getFilter().put(searchFieldId, searchText);
        }
    }
}
