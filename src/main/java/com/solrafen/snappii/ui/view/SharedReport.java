package com.solrafen.snappii.ui.view;

/**
 * A report the server made from a submitted form, as its answer lists it; incomplete reports get
 * their link later (getReportLink).
 */
public class SharedReport {

    public enum Type {
        PDF("application/pdf"),
        CSV("text/csv"),
        HTML("text/html"),
        /**
         * The MIME type of an Excel workbook.
         */
        XLSX("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");

        private final String mimeType;

        Type(String mimeType) {
            this.mimeType = mimeType;
        }

        /**
         * The MIME type of the report's file.
         */
        public String getValue() {
            return mimeType;
        }
    }

    private String reportId;
    private String name;
    private String url;
    public Type type;
    private boolean isComplete;

    public String getReportId() {
        return reportId;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public boolean isComplete() {
        return isComplete;
    }

    @Override
    public boolean equals(Object o) {
        // Two reports are equal when they share a reportId. A report with a null id equals only
        // itself.
        return o == this || o instanceof SharedReport && reportId != null && reportId.equals(((SharedReport) o).reportId);
    }

    @Override
    public int hashCode() {
        // Matches equals: every report with a null id hashes to 0.
        return reportId == null ? 0 : reportId.hashCode();
    }
}
