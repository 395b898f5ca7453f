/*
 * Builds a full-screen data-entry form for an advanced control from the fields of its data source,
 * with one label and one input for each visible field that has no relation, stacked top to bottom.
 * The control list is generated once, in getControl(config), and then cached, so getPages and
 * getControlByControlId see nothing until getControl has run. The form action is built the same
 * way on first request, from the submission type. Generated labels and inputs are registered in
 * the config's control map under ids made from the control id and the field id. A control already
 * registered under such an id is reused instead of rebuilt.
 */
package com.solrafen.snappii.config.controls.dynamic;

import android.widget.ImageView;

import com.solrafen.snappii.SnappiiApplication;
import com.solrafen.snappii.config.AdvancedControlAction;
import com.solrafen.snappii.config.Config;
import com.solrafen.snappii.config.FieldId;
import com.solrafen.snappii.config.FormAction;
import com.solrafen.snappii.config.controls.AdvancedControl;
import com.solrafen.snappii.config.controls.AudioInput;
import com.solrafen.snappii.config.controls.BooleanInput;
import com.solrafen.snappii.config.controls.Control;
import com.solrafen.snappii.config.controls.ControlType;
import com.solrafen.snappii.config.controls.DataType;
import com.solrafen.snappii.config.controls.DatetimeInput;
import com.solrafen.snappii.config.controls.FormInput;
import com.solrafen.snappii.config.controls.Label;
import com.solrafen.snappii.config.controls.LocationInput;
import com.solrafen.snappii.config.controls.MultiplePhotoInput;
import com.solrafen.snappii.config.controls.PhotoInput;
import com.solrafen.snappii.config.controls.SnappiiButton;
import com.solrafen.snappii.config.controls.SnappiiFrame;
import com.solrafen.snappii.config.controls.SnappiiPage;
import com.solrafen.snappii.config.controls.TextInput;
import com.solrafen.snappii.config.controls.UniversalForm;
import com.solrafen.snappii.config.controls.VideoInput;
import com.solrafen.snappii.config.themes.ButtonTheme;
import com.solrafen.snappii.database.DataField;
import com.solrafen.snappii.database.DataSource;
import com.solrafen.snappii.database.relationship.RelationshipUtils;
import com.solrafen.snappii.ui.view.Constraint;
import com.solrafen.snappii.utils.DataSourceEnums;
import com.solrafen.snappii.utils.DateTimeUtils;
import com.solrafen.snappii.utils.ServerSearchConditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AdvancedControlDefaultForm extends BaseDynamicUniversalForm implements DynamicControl {
    /**
     * Base input height. Location, image, audio, video and photoset inputs use four times this
     * value, 104.
     */
    private static final int FIELD_HEIGHT = 26;
    private static final int LABEL_HEIGHT = 16;
    /**
     * Vertical gap added below a newly built label frame, so a label advances top by 17.
     */
    private static final int LABEL_OFFSET = 1;
    /**
     * Horizontal margin, split as 5 on each side by integer division. It is also the vertical gap
     * added after each newly built input.
     */
    private static final int OFFSET = 10;
    private FormAction action;
    /**
     * Null until getControl(config) runs. After that, the same list backs getPages and
     * getControlByControlId.
     */
    private List<Control> controls;
    private SnappiiFrame frame;
    /**
     * Supplies the data source id, the constraints and the action. Being transient, it is skipped
     * by Java serialization.
     */
    private transient AdvancedControl advancedControl;
    private DataSourceEnums.SubmissionType submissionType;
    private String controlId;
    private List<Constraint> constraints;

    /**
     * Constraints are read from the advanced control once, here. Controls and the action are built
     * later, on demand.
     */
    public AdvancedControlDefaultForm(AdvancedControl advancedControl,
                                      DataSourceEnums.SubmissionType submissionType, String controlId) {
        this.advancedControl = advancedControl;
        this.submissionType = submissionType;
        this.controlId = controlId;
        this.constraints = advancedControl.getConstraints();
        init();
    }

    /**
     * Leaves every field unset, including frame, because init() is only called by the other
     * constructor.
     */
    public AdvancedControlDefaultForm() {
    }

    private void init() {
        frame = new SnappiiFrame(0, 0, 0, 0);
    }

    private void initDataSourceAction() {
        // ADD maps to 1, and any other submission type, including null, maps to 2.
        action = AdvancedControlAction.from(advancedControl,
                submissionType == DataSourceEnums.SubmissionType.ADD ? 1 : 2);
    }

    @Override
    public SnappiiFrame getFrame() {
        return frame;
    }

    @Override
    public List<SnappiiPage> getPages() {
        // If getControl(config) has not run yet, controls is still null and the page is built with
        // a null list.
        return Collections.singletonList(new SnappiiPage(getTitle(), controls));
    }

    @Override
    public String getControlId() {
        return controlId;
    }

    @Override
    public ControlType getControlType() {
        return ControlType.FULL_SCREEN;
    }

    @Override
    public Control getControlByControlId(String id) {
        // Returns null for any id while controls have not been generated.
        if (controls == null) {
            return null;
        }
        Control res = null;
        // Locks on the list itself while scanning and returns the first control whose id matches.
        // The id must be non-null, because equals is called on it.
        synchronized (controls) {
            for (Control element : controls) {
                if (id.equals(element.getControlId())) {
                    res = element;
                }
                if (res != null) {
                    break;
                }
            }
        }
        return res;
    }

    @Override
    public List<Constraint> getConstraints() {
        return constraints;
    }

    @Override
    public Control getControl(Config config) {
        // Generation happens only on the first call. Later calls, even with a different config,
        // keep the cached list and return the form itself.
        if (controls == null) {
            controls = generateControls(config);
        }
        return this;
    }

    @Override
    public List<FormAction> getActions() {
        // Built lazily, so a later change to the submission type has no effect once the action
        // exists.
        if (action == null) {
            initDataSourceAction();
        }
        return Collections.singletonList(action);
    }

    @Override
    public FormAction getDataSourceAction() {
        if (action == null) {
            initDataSourceAction();
        }
        return action;
    }

    @Override
    public UniversalForm.ActionAfterSubmit getActionAfterSubmit() {
        return UniversalForm.ActionAfterSubmit.CLOSE;
    }

    // Builds a label and an input control for every visible data source field without relations
    private List<Control> generateControls(Config config) {
        // Requires the data source to exist in the config. Fields are visited in the map's
        // iteration order, which sets the top-to-bottom order of the form.
        DataSource dataSource = config.getDataSourceById(getDataSourceId());
        Map<String, DataField> fields = dataSource.getFields();
        List<Control> controls = new ArrayList<>();
        // Fields listed here are left out along with hidden ones, so neither kind gets a label or
        // an input.
        List<String> fieldIdsWithRelations =  RelationshipUtils.getFieldsWithRelations(dataSource);
        // Integer division makes the start 5. Width keeps 5 on each side, so a canvas width of 320
        // gives 310, with any fraction truncated.
        double top = OFFSET / 2;
        int width = (int) (config.getCanvasSettings().getWidth() - OFFSET);
        double left = OFFSET / 2;
        Iterator<Map.Entry<String, DataField>> iterator = fields.entrySet().iterator();
        // Target of the next label's TOP constraint: the parent for the first label, then the
        // previous field's input.
        String upperControlName = "parent";
        while (iterator.hasNext()) {
            DataField field = iterator.next().getValue();
            if (field.isHidden() || fieldIdsWithRelations.contains(field.getId())) {
                continue;
            }
            //name
            String controlName = getControlId() + "-" + field.getId();
            //title
            String controlNameLabel = controlName + "-label";
            // Reuses a control already registered under the label id, which must be a
            // SnappiiButton for the cast to succeed. When reused, top does not advance.
            SnappiiButton label = (SnappiiButton) config.getControlById(controlNameLabel);
            if (label == null) {
                SnappiiButton snappiiButton = new SnappiiButton();
                snappiiButton.setControlId(controlNameLabel);
                List<Constraint> labelConstraints = new ArrayList<>();
                // This local frame shadows the form's own frame field. It is placed at the current
                // top with the full inner width.
                SnappiiFrame frame = new SnappiiFrame(top, left, width, LABEL_HEIGHT);
                // For example, starting at 5 moves top to 22.
                top += LABEL_HEIGHT + LABEL_OFFSET;
                snappiiButton.setFrame(frame);
                //constraints
                labelConstraints.add(new Constraint(Constraint.ConstraintType.LEFT, "parent",
                        Constraint.BindedProperty.LEFT, OFFSET / 2, 1));
                // The first label sits 5 below the parent's top. Each later label sits 8 below the
                // bottom of the previous field's input.
                labelConstraints.add(new Constraint(Constraint.ConstraintType.TOP, upperControlName,
                        upperControlName.equals("parent") ? Constraint.BindedProperty.TOP :
                                Constraint.BindedProperty.BOTTOM, upperControlName.equals("parent")
                        ? OFFSET / 2 : 8, 1));
                labelConstraints.add(new Constraint(Constraint.ConstraintType.WIDTH, "parent",
                        Constraint.BindedProperty.WIDTH, -OFFSET, 1));
                // The label's height follows its content rather than a fixed value.
                labelConstraints.add(new Constraint(Constraint.ConstraintType.HEIGHT, "content", null, 0, 1));
                snappiiButton.setConstraints(labelConstraints);
                //title
                Label title = new Label(snappiiButton);
                label = title;
                title.setText(field.getName());
                title.setTextAlignment("left");
                title.setFontSize(config.getInitTextSize());
                title.setColor(SnappiiApplication.getAppTheme().getForegroundColor());
                // Registering the label means a later call with this config finds it and skips
                // rebuilding.
                config.addControlToControlMap(label);
            }
            controls.add(label);
            //field
            upperControlName = controlName + "-input";
            SnappiiButton input = (SnappiiButton) config.getControlById(upperControlName);
            if (input == null) {
                FormInput element;
                // Stays 26 for text, boolean and date inputs. The media and location branches
                // multiply it by 4.
                double height = FIELD_HEIGHT;
                String type = field.getFieldType();
                if ("location".equals(type)) {
                    LocationInput locationInput = new LocationInput();
                    element = locationInput;
                    List<Constraint> elementConstraints = new ArrayList<>();
                    elementConstraints.add(new Constraint(Constraint.ConstraintType.LEFT,
                            "parent", Constraint.BindedProperty.LEFT, OFFSET / 2, 1));
                    // The label id ends in "-label", so it never equals "parent". The input's TOP
                    // therefore binds to the label's BOTTOM with a margin of 13.
                    elementConstraints.add(new Constraint(Constraint.ConstraintType.TOP,
                            controlNameLabel, controlNameLabel.equals("parent") ? Constraint.BindedProperty.TOP :
                            Constraint.BindedProperty.BOTTOM, controlNameLabel.equals("parent")
                            ? OFFSET / 2 : 13, 1));
                    elementConstraints.add(new Constraint(Constraint.ConstraintType.WIDTH,
                            "parent", Constraint.BindedProperty.WIDTH, -OFFSET, 1));
                    elementConstraints.add(new Constraint(Constraint.ConstraintType.HEIGHT,
                            null, null, (int) (height * 4), 1));
                    locationInput.setConstraints(elementConstraints);
                    locationInput.setImageScaleType(ImageView.ScaleType.FIT_CENTER);
                    locationInput.setLocationFieldId(FieldId.fromDataField(field));
                    // Scales the frame height to match the fixed constraint height, so top moves
                    // 114 past this input.
                    height *= 4;
                } else if ("boolean".equals(type)) {
                    BooleanInput booleanInput = new BooleanInput();
                    element = booleanInput;
                    List<Constraint> elementConstraints = new ArrayList<>();
                    elementConstraints.add(new Constraint(Constraint.ConstraintType.LEFT,
                            "parent", Constraint.BindedProperty.LEFT, OFFSET / 2, 1));
                    elementConstraints.add(new Constraint(Constraint.ConstraintType.TOP,
                            controlNameLabel, controlNameLabel.equals("parent") ? Constraint.BindedProperty.TOP :
                            Constraint.BindedProperty.BOTTOM, controlNameLabel.equals("parent")
                            ? OFFSET / 2 : 13, 1));
                    elementConstraints.add(new Constraint(Constraint.ConstraintType.WIDTH,
                            "parent", Constraint.BindedProperty.WIDTH, -OFFSET, 1));
                    elementConstraints.add(new Constraint(Constraint.ConstraintType.HEIGHT,
                            "content", null, 0, 1));
                    booleanInput.setConstraints(elementConstraints);
                    booleanInput.setFieldId(FieldId.fromDataField(field));
                    // The switch shows ON and OFF and stores the strings "true" and "false" as the
                    // field value.
                    booleanInput.setYesLabel("ON");
                    booleanInput.setNoLabel("OFF");
                    booleanInput.setYesValue("true");
                    booleanInput.setNoValue("false");
                } else if ("image".equals(type)) {
                    PhotoInput photoInput = new PhotoInput();
                    element = photoInput;
                    List<Constraint> elementConstraints = new ArrayList<>();
                    elementConstraints.add(new Constraint(Constraint.ConstraintType.LEFT,
                            "parent", Constraint.BindedProperty.LEFT, OFFSET / 2, 1));
                    elementConstraints.add(new Constraint(Constraint.ConstraintType.TOP,
                            controlNameLabel, controlNameLabel.equals("parent") ? Constraint.BindedProperty.TOP :
                            Constraint.BindedProperty.BOTTOM, controlNameLabel.equals("parent")
                            ? OFFSET / 2 : 13, 1));
                    elementConstraints.add(new Constraint(Constraint.ConstraintType.WIDTH,
                            "parent", Constraint.BindedProperty.WIDTH, -OFFSET, 1));
                    elementConstraints.add(new Constraint(Constraint.ConstraintType.HEIGHT,
                            null, null, (int) (height * 4), 1));
                    photoInput.setConstraints(elementConstraints);
                    photoInput.setImageScaleType(ImageView.ScaleType.FIT_CENTER);
                    photoInput.setFieldId(FieldId.fromDataField(field));
                    photoInput.setAllowedActions(3);
                    photoInput.setAllowMemos(true);
                    height *= 4;
                } else if ("audio".equals(type)) {
                    AudioInput audioInput = new AudioInput();
                    element = audioInput;
                    List<Constraint> elementConstraints = new ArrayList<>();
                    elementConstraints.add(new Constraint(Constraint.ConstraintType.LEFT,
                            "parent", Constraint.BindedProperty.LEFT, OFFSET / 2, 1));
                    elementConstraints.add(new Constraint(Constraint.ConstraintType.TOP,
                            controlNameLabel, controlNameLabel.equals("parent") ? Constraint.BindedProperty.TOP :
                            Constraint.BindedProperty.BOTTOM, controlNameLabel.equals("parent")
                            ? OFFSET / 2 : 13, 1));
                    elementConstraints.add(new Constraint(Constraint.ConstraintType.WIDTH,
                            "parent", Constraint.BindedProperty.WIDTH, -OFFSET, 1));
                    elementConstraints.add(new Constraint(Constraint.ConstraintType.HEIGHT,
                            null, null, (int) (height * 4), 1));
                    audioInput.setConstraints(elementConstraints);
                    audioInput.setFieldId(FieldId.fromDataField(field));
                    height *= 4;
                } else if ("video".equals(type)) {
                    VideoInput videoInput = new VideoInput();
                    element = videoInput;
                    List<Constraint> elementConstraints = new ArrayList<>();
                    elementConstraints.add(new Constraint(Constraint.ConstraintType.LEFT,
                            "parent", Constraint.BindedProperty.LEFT, OFFSET / 2, 1));
                    elementConstraints.add(new Constraint(Constraint.ConstraintType.TOP,
                            controlNameLabel, controlNameLabel.equals("parent") ? Constraint.BindedProperty.TOP :
                            Constraint.BindedProperty.BOTTOM, controlNameLabel.equals("parent")
                            ? OFFSET / 2 : 13, 1));
                    elementConstraints.add(new Constraint(Constraint.ConstraintType.WIDTH,
                            "parent", Constraint.BindedProperty.WIDTH, -OFFSET, 1));
                    elementConstraints.add(new Constraint(Constraint.ConstraintType.HEIGHT,
                            null, null, (int) (height * 4), 1));
                    videoInput.setConstraints(elementConstraints);
                    videoInput.setImageScaleType(ImageView.ScaleType.FIT_CENTER);
                    videoInput.setFieldId(FieldId.fromDataField(field));
                    height *= 4;
                } else if (DateTimeUtils.isDateDataField(type)) {
                    DatetimeInput dateInput = new DatetimeInput();
                    element = dateInput;
                    List<Constraint> elementConstraints = new ArrayList<>();
                    elementConstraints.add(new Constraint(Constraint.ConstraintType.LEFT,
                            "parent", Constraint.BindedProperty.LEFT, OFFSET / 2, 1));
                    elementConstraints.add(new Constraint(Constraint.ConstraintType.TOP,
                            controlNameLabel, controlNameLabel.equals("parent") ? Constraint.BindedProperty.TOP :
                            Constraint.BindedProperty.BOTTOM, controlNameLabel.equals("parent")
                            ? OFFSET / 2 : 13, 1));
                    elementConstraints.add(new Constraint(Constraint.ConstraintType.WIDTH,
                            "parent", Constraint.BindedProperty.WIDTH, -OFFSET, 1));
                    elementConstraints.add(new Constraint(Constraint.ConstraintType.HEIGHT,
                            "content", null, 0, 1));
                    dateInput.setConstraints(elementConstraints);
                    dateInput.setFormat(DateTimeUtils.convertDataFieldTypeToDateType(type));
                    dateInput.setFieldId(FieldId.fromDataField(field));
                } else if ("photoset".equals(type)) {
                    MultiplePhotoInput multiplePhotoInput = new MultiplePhotoInput();
                    element = multiplePhotoInput;
                    List<Constraint> elementConstraints = new ArrayList<>();
                    elementConstraints.add(new Constraint(Constraint.ConstraintType.LEFT,
                            "parent", Constraint.BindedProperty.LEFT, OFFSET / 2, 1));
                    elementConstraints.add(new Constraint(Constraint.ConstraintType.TOP,
                            controlNameLabel, controlNameLabel.equals("parent") ? Constraint.BindedProperty.TOP :
                            Constraint.BindedProperty.BOTTOM, controlNameLabel.equals("parent")
                            ? OFFSET / 2 : 13, 1));
                    elementConstraints.add(new Constraint(Constraint.ConstraintType.WIDTH,
                            "parent", Constraint.BindedProperty.WIDTH, -OFFSET, 1));
                    elementConstraints.add(new Constraint(Constraint.ConstraintType.HEIGHT,
                            null, null, (int) (height * 4), 1));
                    multiplePhotoInput.setConstraints(elementConstraints);
                    multiplePhotoInput.setFieldId(FieldId.fromDataField(field));
                    multiplePhotoInput.setAllowedActions(3);
                    multiplePhotoInput.setPermissions(14);
                    multiplePhotoInput.setAllowMemos(true);
                    height *= 4;
                } else {
                    TextInput textInput = new TextInput();
                    element = textInput;
                    List<Constraint> elementConstraints = new ArrayList<>();
                    elementConstraints.add(new Constraint(Constraint.ConstraintType.LEFT,
                            "parent", Constraint.BindedProperty.LEFT, OFFSET / 2, 1));
                    elementConstraints.add(new Constraint(Constraint.ConstraintType.TOP,
                            controlNameLabel, controlNameLabel.equals("parent") ? Constraint.BindedProperty.TOP :
                            Constraint.BindedProperty.BOTTOM, controlNameLabel.equals("parent")
                            ? OFFSET / 2 : 13, 1));
                    elementConstraints.add(new Constraint(Constraint.ConstraintType.WIDTH,
                            "parent", Constraint.BindedProperty.WIDTH, -OFFSET, 1));
                    elementConstraints.add(new Constraint(Constraint.ConstraintType.HEIGHT,
                            "content", null, 0, 1));
                    textInput.setConstraints(elementConstraints);
                    textInput.setFieldId(FieldId.fromDataField(field));
                    textInput.setDefaultValue("");
                    // Only "numeric" switches the text input to number entry. Other types keep the
                    // input's default data type.
                    if ("numeric".equals(type)) {
                        textInput.setDataType(DataType.NUMBER);
                    }
                }
                // For example, a text field after a first label gets a frame at top 22 with height
                // 26, and top then becomes 58.
                element.setFrame(new SnappiiFrame(top, left, width, height));
                top += height + OFFSET;
                element.setControlId(upperControlName);
                config.addControlToControlMap(element);
                input = element;
            }
            // The input follows its label, so the list alternates label then input for each field
            // that is kept.
            controls.add(input);
        }
        return controls;
    }

    /**
     * Reads through advancedControl, so it needs the constructor that sets that field.
     */
    private int getDataSourceId() {
        return advancedControl.getDataSourceId();
    }

    @Override
    public int getControlViewType() {
        return 1;
    }

    @Override
    public int getSubmitButtonType() {
        return 32;
    }

    @Override
    public ButtonTheme getTheme() {
        return null;
    }

    @Override
    public ServerSearchConditions getUpdateActionServerFilter() {
        return null;
    }

    /**
     * Both clear and submit buttons are shown, and per getActionAfterSubmit the form closes after
     * submitting.
     */
    @Override
    public boolean isShowClearButton() {
        return true;
    }

    @Override
    public boolean isShowSubmitButton() {
        return true;
    }
}
