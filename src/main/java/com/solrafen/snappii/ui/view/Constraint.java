package com.solrafen.snappii.ui.view;

/**
 * One layout rule of a control: a side or size of it follows a property of another control
 * ("parent", "content" or a control id), plus an offset, times a multiplier.
 */
public class Constraint {

    /**
     * The side or size of this control that the rule sets.
     */
    public enum ConstraintType {
        LEFT, TOP, RIGHT, BOTTOM, WIDTH, HEIGHT;

        /**
         * Case-insensitive; null for an unknown name.
         */
        public static ConstraintType getEnum(String value) {
            for (ConstraintType type : values()) {
                if (type.name().equalsIgnoreCase(value)) {
                    return type;
                }
            }
            return null;
        }
    }

    /**
     * The property of the target control that the rule follows.
     */
    public enum BindedProperty {
        LEFT, TOP, RIGHT, BOTTOM, WIDTH, HEIGHT;

        /**
         * Case-insensitive; null for an unknown name.
         */
        public static BindedProperty getEnum(String value) {
            for (BindedProperty property : values()) {
                if (property.name().equalsIgnoreCase(value)) {
                    return property;
                }
            }
            return null;
        }
    }

    private ConstraintType type;
    /**
     * Either "parent", "content" or the id of another control.
     */
    private String targetControlId;
    private BindedProperty property;
    private int offset;
    /**
     * A whole number, so the rule can only scale by integer factors.
     */
    private int multiplier;

    public Constraint(ConstraintType type, String targetControlId, BindedProperty property, int offset, int multiplier) {
        this.type = type;
        this.targetControlId = targetControlId;
        this.property = property;
        this.offset = offset;
        this.multiplier = multiplier;
    }
}
