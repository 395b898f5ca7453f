package com.solrafen.snappii.formulas;

import com.solrafen.snappii.config.controls.Control;
import com.solrafen.snappii.config.controls.FormInput;
import com.solrafen.snappii.formulas.tasks.FormulasHandler;
import com.solrafen.snappii.values.SFormValue;
import com.solrafen.snappii.values.SValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.apache.commons.lang3.StringUtils;

/**
 * Computes the inputs' value and default value formulas from the form value, puts each new result
 * into it and tells the listeners. A default value formula fills an input only while the input is
 * empty or still holds the formula's last result.
 */
public class ControlValueFormulasManager {
    /**
     * Only FormInput controls take part, in the order the controls were given, which is the order
     * of each pass.
     */
    private final List<FormInput> inputs = new ArrayList<>();
    private final SFormValue formValue;
    private final FormulasHandler handler;
    /**
     * The default value formulas' last results per form value, kept while the form value lives (a
     * calculator makes a manager per tap).
     */
    private static final Map<SFormValue, Map<String, String>> LAST_DEFAULTS = Collections.synchronizedMap(new WeakHashMap<>());
    private final Map<String, String> defaults;
    private ResultHandler.OnValueRecalculatedListener valueListener;
    private ResultHandler.OnDefaultValueRecalculatedListener defaultValueListener;

    public ControlValueFormulasManager(Collection<? extends Control> controls, SFormValue formValue, FormulasHandler handler) {
        for (Control control : controls) {
            if (control instanceof FormInput) {
                inputs.add((FormInput) control);
            }
        }
        this.formValue = formValue;
        this.handler = handler;
        // Reuses the map an earlier manager kept for this form value, so an input still holding an
        // earlier default keeps being updated.
        Map<String, String> last = LAST_DEFAULTS.get(formValue);
        defaults = last != null ? last : new HashMap<>();
        LAST_DEFAULTS.put(formValue, defaults);
    }

    public void setValueRecalculatedListener(ResultHandler.OnValueRecalculatedListener listener) {
        this.valueListener = listener;
    }

    public void setDefaultValueRecalculatedListener(ResultHandler.OnDefaultValueRecalculatedListener listener) {
        this.defaultValueListener = listener;
    }

    public SFormValue getFormValue() {
        return formValue;
    }

    /**
     * Runs on the handler's scheduler, in passes until no result changes (at most one more than the
     * inputs), so a formula may use another's result.
     */
    public void recalculateAll() {
        handler.post(() -> {
            boolean changed = true;
            // The pass bound stops formulas that never settle, e.g. A = [B] + 1 and B = [A] + 1;
            // with 3 inputs there are at most 4 passes.
            for (int pass = 0; changed && pass <= inputs.size(); pass++) {
                changed = false;
                for (FormInput input : inputs) {
                    changed |= recalculate(input);
                }
            }
        });
    }

    private boolean recalculate(FormInput input) {
        String id = input.getControlId();
        SValue current = formValue.getValueByControlId(id);
        String text = current == null ? null : current.getTextValue();
        boolean isDefault = StringUtils.isBlank(input.getValueFormula());
        // A value formula always applies; a default formula applies only while the text is empty
        // or equals its last result, so text the user typed stays.
        if (isDefault && (StringUtils.isBlank(input.getDefaultValueFormula())
                || StringUtils.isNotEmpty(text) && !text.equals(defaults.get(id)))) {
            return false;
        }
        // Rebuilt for each input so a formula sees results put earlier in the same pass.
        Map<String, String> texts = new HashMap<>();
        for (SValue value : formValue.getValues()) {
            texts.put(value.getControlId(), value.getTextValue());
        }
        String result = FormulasHandler.evaluate(isDefault ? input.getDefaultValueFormula() : input.getValueFormula(), texts);
        // A formula that cannot be evaluated leaves the value as it is; an unchanged result counts
        // as no change, so the passes can stop.
        if (result == null || result.equals(text)) {
            return false;
        }
        SValue value = current != null ? current : new SValue(id, null);
        value.setTextValue(result);
        formValue.addControlValue(value);
        if (isDefault) {
            // Recorded so the next check recognises this text as the formula's own.
            defaults.put(id, result);
            if (defaultValueListener != null) {
                defaultValueListener.defaultValueRecalculated(id, value);
            }
        } else if (valueListener != null) {
            valueListener.valueRecalculated(id, value);
        }
        return true;
    }
}
