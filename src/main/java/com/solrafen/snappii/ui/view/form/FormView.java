/*
 * Builds one child view per control, groups the views into page layouts and keeps the form's
 * SFormValue in step with them. The constructor takes controls from the pages, else from the
 * control's own controls, else from its wrapped control, then shows the first page. Typing and
 * switching write into the same SValue objects the form value holds and then rerun the formulas,
 * whose results come back through setControlValue into both the value and the view. Taps go
 * through onTap to an SButtonActionFactory. Maps from control id to view and to page index let
 * callers set values, find views and jump to pages.
 */
package com.solrafen.snappii.ui.view.form;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.solrafen.snappii.config.controls.AddToFavoritesButton;
import com.solrafen.snappii.config.controls.AudioInput;
import com.solrafen.snappii.config.controls.BooleanInput;
import com.solrafen.snappii.config.controls.CodeInput;
import com.solrafen.snappii.config.controls.Control;
import com.solrafen.snappii.config.controls.DataPreloadButton;
import com.solrafen.snappii.config.controls.DataType;
import com.solrafen.snappii.config.controls.DatetimeInput;
import com.solrafen.snappii.config.controls.DocumentUploadInput;
import com.solrafen.snappii.config.controls.DrawingInput;
import com.solrafen.snappii.config.controls.FormInput;
import com.solrafen.snappii.config.controls.Label;
import com.solrafen.snappii.config.controls.LocationInput;
import com.solrafen.snappii.config.controls.PhotoInput;
import com.solrafen.snappii.config.controls.SnappiiButton;
import com.solrafen.snappii.config.controls.SnappiiPage;
import com.solrafen.snappii.config.controls.TableInput;
import com.solrafen.snappii.config.controls.TextInput;
import com.solrafen.snappii.config.controls.UniversalForm;
import com.solrafen.snappii.config.controls.UniversalFormControl;
import com.solrafen.snappii.config.controls.VideoInput;
import com.solrafen.snappii.formulas.ControlValueFormulasManager;
import com.solrafen.snappii.formulas.tasks.FormulasCurrentThreadScheduler;
import com.solrafen.snappii.formulas.tasks.FormulasHandler;
import com.solrafen.snappii.network.NewSnappiiRequestor;
import com.solrafen.snappii.preferences.AppPrefs;
import com.solrafen.snappii.ui.listeners.sbuttonlisteners.Executor;
import com.solrafen.snappii.ui.listeners.sbuttonlisteners.SButtonActionFactory;
import com.solrafen.snappii.ui.view.SAudioInputView;
import com.solrafen.snappii.ui.view.SCanBeCleared;
import com.solrafen.snappii.ui.view.SCodeInputView;
import com.solrafen.snappii.ui.view.SDocumentInputView;
import com.solrafen.snappii.ui.view.SImageInputView;
import com.solrafen.snappii.ui.view.SLocationInputView;
import com.solrafen.snappii.ui.view.STableInputView;
import com.solrafen.snappii.ui.view.SValueChangedNotifier;
import com.solrafen.snappii.ui.view.SVideoInputView;
import com.solrafen.snappii.ui.view.SView;
import com.solrafen.snappii.ui.view.SViewProgressWrapper;
import com.solrafen.snappii.utils.FavoritesUtils;
import com.solrafen.snappii.values.SFormValue;
import com.solrafen.snappii.values.SValue;
import com.solrafen.snappii.values.SValueFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * A control's screen: one view per control of its pages (or of its own controls, or else its
 * wrapped control as a button), one page shown at a time. It keeps the form's value, one value per
 * input, and hands taps to {@link SButtonActionFactory}.
 */
public class FormView extends LinearLayout {
    /**
     * Decides where the pages come from, whether formulas rerun on each change and what getForm
     * returns.
     */
    private final SnappiiButton control;
    /**
     * The views get the same SValue objects this form value holds, so a change made in a view also
     * changes this value.
     */
    private final SFormValue formValue;
    /**
     * Passed unchanged to every tap's action factory.
     */
    private final String key;
    /**
     * Holds every shown control in page order, labels and inputs included; the formulas manager
     * and the factories get this list.
     */
    private final List<Control> buttons = new ArrayList<>();
    /**
     * Insertion order follows the pages, which sets the order clear walks; a second control with
     * the same id replaces the first view.
     */
    private final Map<String, SView<?>> views = new LinkedHashMap<>();
    /**
     * Maps a control id to its index in pages.
     */
    private final Map<String, Integer> pageOfControl = new HashMap<>();
    private final List<LinearLayout> pages = new ArrayList<>();

    /**
     * @param formValue the value to fill; null starts a new one
     */
    public FormView(Context context, SnappiiButton control, SFormValue formValue, String key) {
        super(context);
        setOrientation(VERTICAL);
        this.control = control;
        // A null form value starts a new one under the control's id.
        this.formValue = formValue != null ? formValue : new SFormValue(control.getControlId());
        this.key = key;
        // An empty page list falls through to the control's own controls.
        if (control.getPages() != null && !control.getPages().isEmpty()) {
            for (SnappiiPage page : control.getPages()) {
                addPage(page.getTitle(), page.getControls());
            }
        } else if (control.getControls() != null) {
            addPage(null, control.getControls());
        } else if (control.getWrappedControl() != null) {
            // With no source at all no page is added, and showPage(0) then returns without change.
            addPage(null, Collections.singletonList(control.getWrappedControl()));
        }
        showPage(0);
    }

    /**
     * The page's index is pages.size() before it is added; for example, the second page gets index
     * 1.
     */
    private void addPage(String title, List<Control> controls) {
        LinearLayout page = new LinearLayout(getContext());
        page.setOrientation(VERTICAL);
        if (StringUtils.isNotBlank(title)) {
            TextView titleView = new TextView(getContext());
            titleView.setText(title);
            page.addView(titleView);
        }
        for (Control child : controls != null ? controls : Collections.<Control>emptyList()) {
            View view = createView(child);
            page.addView(view);
            buttons.add(child);
            // The cast holds for every view createView returns, since each type it builds is an
            // SView.
            views.put(child.getControlId(), (SView<?>) view);
            pageOfControl.put(child.getControlId(), pages.size());
        }
        pages.add(page);
        addView(page);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private View createView(Control child) {
        // Labels return early with no value; inputs reuse the form value's own value or create one
        // from the row and store it; every other control becomes a progress wrapper.
        String id = child.getControlId();
        String title = child instanceof SnappiiButton ? ((SnappiiButton) child).getTitle() : null;
        if (child instanceof Label) {
            return new LabelView(getContext(), id, ((Label) child).getText());
        }
        SValue value = null;
        if (child instanceof FormInput) {
            // An existing value is reused, so a form reopened with a filled value shows what was
            // entered before.
            value = formValue.getValueByControlId(id);
            if (value == null) {
                value = SValueFactory.createControlValue(child, formValue.getDatasourceItem());
                formValue.addControlValue(value);
            }
        }
        View view;
        if (child instanceof BooleanInput) {
            view = new BooleanView(getContext(), id, title, (BooleanInput) child);
        } else if (child instanceof TextInput || child instanceof DatetimeInput) {
            view = new TextInputView(getContext(), id, child);
        } else if (child instanceof PhotoInput || child instanceof DrawingInput) {
            view = new SImageInputView(getContext(), id,
                    child instanceof DrawingInput ? SImageInputView.TYPE_DRAWING : SImageInputView.TYPE_PHOTO);
        } else if (child instanceof AudioInput) {
            view = new SAudioInputView(getContext(), id);
        } else if (child instanceof VideoInput) {
            view = new SVideoInputView(getContext(), id);
        } else if (child instanceof DocumentUploadInput) {
            view = new SDocumentInputView(getContext(), id);
        } else if (child instanceof LocationInput) {
            view = new SLocationInputView(getContext(), id);
        } else if (child instanceof CodeInput) {
            view = new SCodeInputView(getContext(), id, ((CodeInput) child).isQRCode());
        } else if (child instanceof TableInput) {
            view = new STableInputView(getContext(), id, title);
        } else {
            // Any control that is neither a label nor a known input, buttons included, becomes a
            // progress wrapper showing its title.
            view = new SViewProgressWrapper(getContext(), id, title);
        }
        SView sView = (SView) view;
        // Only inputs have a value here; other views start without one.
        if (value != null) {
            sView.setValue(value);
        }
        // The favorite state needs a row, so without one the button keeps its default state.
        if (child instanceof AddToFavoritesButton && formValue.getDatasourceItem() != null) {
            ((SViewProgressWrapper) view).setFavorite(FavoritesUtils.isFavorite(formValue.getDatasourceItem()));
        } else if (child instanceof DataPreloadButton && ((DataPreloadButton) child).hasOfflineMode()) {
            ((SViewProgressWrapper) view).setOfflineMode(new AppPrefs(getContext()).isOfflineMode());
        }
        // The input views of this class take typing and switching, not taps. A tapped view's
        // listener may give it a new value object: the form keeps the view's value.
        if (view instanceof SValueChangedNotifier) {
            ((SValueChangedNotifier) view).addOnValueChangedListener(() -> {
                // A view that has no value yet is skipped, so nothing null goes into the form
                // value.
                if (sView.getValue() != null) {
                    formValue.addControlValue(sView.getValue());
                    recalculate();
                }
            });
            // one factory per view, so that its rule against a second tap too soon holds
            SButtonActionFactory factory = new SButtonActionFactory();
            // The factory is created once in createView and captured, so every tap on this view
            // reuses it.
            view.setOnClickListener(v -> onTap(factory, sView));
        }
        return view;
    }

    private void onTap(SButtonActionFactory factory, SView<?> view) {
        // The factory is given the current buttons, form value and key again on every tap, with a
        // new requestor each time.
        Executor executor = factory
                .setButtons(getButtons())
                .setFormValue(getFormValue())
                .setParentView(this)
                .setKey(getKey())
                .setRequestor(new NewSnappiiRequestor())
                .getListener(view);
        if (executor != null) {
            executor.execute();
        }
    }

    /**
     * Computes the value formulas again after an input changed; a calculator computes on its
     * button only.
     */
    private void recalculate() {
        // A calculator form returns here, leaving the formulas to its button.
        if (control instanceof UniversalFormControl && ((UniversalFormControl) control).isCalculator()) {
            return;
        }
        // A new manager is built for each change, over all controls and the current form value,
        // and runs the formulas on the calling thread.
        ControlValueFormulasManager manager = new ControlValueFormulasManager(buttons, formValue,
                new FormulasHandler(new FormulasCurrentThreadScheduler()));
        // Recalculated values and recalculated defaults both go through setControlValue, so the
        // form value and the view get them alike.
        manager.setValueRecalculatedListener((id, value) -> setControlValue(value));
        manager.setDefaultValueRecalculatedListener((id, value) -> setControlValue(value));
        manager.recalculateAll();
    }

    /**
     * Null when the control is not a form.
     */
    public UniversalForm getForm() {
        return control instanceof UniversalForm ? (UniversalForm) control : null;
    }

    public SFormValue getFormValue() {
        return formValue;
    }

    public String getKey() {
        return key;
    }

    /**
     * Every control shown, on all pages.
     */
    public List<Control> getButtons() {
        return buttons;
    }

    /**
     * Null when no control with the id is shown.
     */
    public SView<?> findSView(String controlId) {
        return views.get(controlId);
    }

    /**
     * Puts the value in the form value and shows it in its control's view.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setControlValue(SValue value) {
        formValue.addControlValue(value);
        // A value whose control has no view here is only stored.
        SView view = views.get(value.getControlId());
        if (view != null) {
            view.setValue(value);
        }
    }

    /**
     * Every input back to its default value (or its row's value); what a button picked is emptied.
     */
    public void reset() {
        // Inputs get a new value built from the row; other controls get a value with null text
        // only when one is stored, so controls never picked stay without a value.
        for (Control child : buttons) {
            if (child instanceof FormInput) {
                setControlValue(SValueFactory.createControlValue(child, formValue.getDatasourceItem()));
            } else if (formValue.getValueByControlId(child.getControlId()) != null) {
                setControlValue(new SValue(child.getControlId(), null));
            }
        }
    }

    /**
     * Every input empty.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void clear() {
        // Clearable views empty themselves; others have the text of their own value set to null,
        // and since that object is shared with the form value, the form value is emptied too.
        // Views with no value are left alone.
        for (SView view : views.values()) {
            SValue value = view.getValue();
            if (view instanceof SCanBeCleared) {
                ((SCanBeCleared) view).clear();
            } else if (value != null) {
                value.setTextValue(null);
                view.setValue(value);
            }
        }
    }

    /**
     * Shows the page with the index and hides the others; an index out of range changes nothing.
     */
    public void showPage(int index) {
        // For example, with two pages, index 2 or -1 returns here with the shown page unchanged.
        if (index < 0 || index >= pages.size()) {
            return;
        }
        for (int i = 0; i < pages.size(); i++) {
            // Hidden pages stay in the layout as GONE, so their views keep their state.
            pages.get(i).setVisibility(i == index ? VISIBLE : GONE);
        }
    }

    /**
     * Shows the page that holds the control; false when no page holds it.
     */
    public boolean showControl(String controlId) {
        // Holds only controls added through addPage, so an id the form does not show returns
        // false.
        Integer page = pageOfControl.get(controlId);
        if (page == null) {
            return false;
        }
        showPage(page);
        return true;
    }

    /**
     * Finishes the activity that shows this view.
     */
    public void close() {
        // With any other context the call does nothing.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    /**
     * A label's text.
     */
    private static class LabelView extends TextView implements SView<SValue> {
        /**
         * The value is kept only to return it; setting one replaces the label's configured text.
         */
        private final String controlId;
        private SValue value;

        LabelView(Context context, String controlId, String text) {
            super(context);
            this.controlId = controlId;
            setText(text);
        }

        @Override
        public String getControlId() {
            return controlId;
        }

        @Override
        public SValue getValue() {
            return value;
        }

        @Override
        public void setValue(SValue value) {
            this.value = value;
            // A null value shows empty text.
            setText(value != null ? value.getTextValue() : null);
        }
    }

    /**
     * A text, number or date input: what is typed becomes the value's text.
     */
    private class TextInputView extends EditText implements SView<SValue>, TextWatcher {
        /**
         * An inner class, so its text watcher can call the form's recalculate.
         */
        private final String controlId;
        private SValue value;

        TextInputView(Context context, String controlId, Control input) {
            super(context);
            this.controlId = controlId;
            // Number and currency inputs get a keyboard for signed decimals; other text inputs
            // keep the default type.
            if (input instanceof TextInput && (DataType.NUMBER.equals(((TextInput) input).getDataType())
                    || DataType.CURRENCY.equals(((TextInput) input).getDataType()))) {
                setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
            }
            // Date inputs show their format as the hint, others their title; the cast requires
            // every other input given here to be a SnappiiButton.
            setHint(input instanceof DatetimeInput ? ((DatetimeInput) input).getFormat() : ((SnappiiButton) input).getTitle());
            addTextChangedListener(this);
        }

        @Override
        public String getControlId() {
            return controlId;
        }

        @Override
        public SValue getValue() {
            return value;
        }

        @Override
        public void setValue(SValue value) {
            // The value is stored before setText because setText fires afterTextChanged, which
            // then writes the shown text into this new value and recalculates.
            this.value = value;
            setText(value != null ? value.getTextValue() : null);
        }

        @Override
        public void afterTextChanged(Editable text) {
            // Until a value is set, typing changes nothing and runs no formulas.
            if (value != null) {
                // Writes into the shared object, so the form value sees the text without being
                // told.
                value.setTextValue(text.toString());
                recalculate();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
        }
    }

    /**
     * A yes/no input: on gives the yes value, off (untouched too) the no value.
     */
    private class BooleanView extends Switch implements SView<SValue>, CompoundButton.OnCheckedChangeListener {
        /**
         * An inner class, so a change can rerun the form's formulas.
         */
        private final String controlId;
        private final BooleanInput input;
        private SValue value;

        BooleanView(Context context, String controlId, String title, BooleanInput input) {
            super(context);
            this.controlId = controlId;
            this.input = input;
            setText(title);
            setOnCheckedChangeListener(this);
        }

        @Override
        public String getControlId() {
            return controlId;
        }

        @Override
        public SValue getValue() {
            return value;
        }

        @Override
        public void setValue(SValue value) {
            // The value is nulled first so the change listener that setChecked may fire neither
            // overwrites the incoming text nor recalculates.
            this.value = null;
            // The match is exact and case sensitive; for example, a yes value of "Y" with text "y"
            // leaves the switch off.
            setChecked(value != null && StringUtils.equals(input.getYesValue(), value.getTextValue()));
            this.value = value;
            // An empty value gets the no value, so an untouched switch still stores no.
            if (value != null && value.isEmpty()) {
                value.setTextValue(input.getNoValue());
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton button, boolean checked) {
            if (value != null) {
                // The yes or no text goes into the shared value, then the formulas rerun.
                value.setTextValue(checked ? input.getYesValue() : input.getNoValue());
                recalculate();
            }
        }
    }
}
