/*
 * A document upload input limited to PDF or open to any type.
 */
package com.solrafen.snappii.config.controls;

public class DocumentUploadInput extends FormInput {

    public enum DocumentType {
        PDF,
        ANY
    }

    /**
     * Defaults to ANY when no type is configured.
     */
    private DocumentType documentType = DocumentType.ANY;

    public DocumentType getDocumentType() {
        return documentType;
    }
}
