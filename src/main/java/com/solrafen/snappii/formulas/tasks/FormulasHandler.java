/*
 * Evaluates arithmetic formulas over form field texts by recursive descent and hands formula work
 * to an Executor. Each evaluate call builds one Parser whose single position moves left to right.
 * sum reads terms joined by + and -, product reads factors joined by * and /, and factor reads
 * signs, brackets, field references and numbers, so * and / bind tighter.
 */
package com.solrafen.snappii.formulas.tasks;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;
import java.util.concurrent.Executor;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

/**
 * Runs formula work on its scheduler, and evaluates formulas: numbers, field references
 * "[controlId]", + - * / and parentheses, e.g. "([price] * [quantity]) - 2.5".
 */
public class FormulasHandler {
    private final Executor scheduler;

    public FormulasHandler(Executor scheduler) {
        this.scheduler = scheduler;
    }

    /**
     * When and on which thread the task runs is up to the scheduler passed in;
     * FormulasCurrentThreadScheduler runs it at once on the caller.
     */
    public void post(Runnable task) {
        scheduler.execute(task);
    }

    /**
     * The result as text ("12.5", "3") from the fields' texts by control id (a blank or missing
     * field counts as 0); null for a blank formula or one that cannot be evaluated (bad syntax, a
     * field that is not a number, a division by zero).
     */
    public static String evaluate(String formula, Map<String, String> values) {
        if (StringUtils.isBlank(formula)) {
            return null;
        }
        try {
            Parser parser = new Parser(formula, values);
            double result = parser.sum();
            // The parse stops at the first character no rule accepts, so leftover text as in "2 3"
            // is an error; trailing spaces pass because the last eat skips them.
            if (parser.pos < formula.length()) {
                throw new IllegalArgumentException("Unexpected text at " + parser.pos);
            }
            // Ten decimals, half up, then no trailing zeros: 0.1 + 0.2 gives 0.30000000000000004,
            // which becomes "0.3"; 3.0 gives "3", and toPlainString keeps 100 from turning into
            // "1E+2".
            return BigDecimal.valueOf(result).setScale(10, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        } catch (IllegalArgumentException e) {
            // NumberFormatException from Double.parseDouble or BigDecimal.valueOf is an
            // IllegalArgumentException, so a field like "abc", a literal like "1.2.3" or a result
            // that overflows to infinity also ends here with null.
            Timber.w(e, "Formula %s not evaluated", formula);
            return null;
        }
    }

    private static class Parser {
        private final String text;
        private final Map<String, String> values;
        private int pos;

        Parser(String text, Map<String, String> values) {
            this.text = text;
            this.values = values;
        }

        double sum() {
            double value = product();
            // Left to right: "8 - 2 - 1" is 6 - 1 = 5.
            while (true) {
                if (eat('+')) {
                    value += product();
                } else if (eat('-')) {
                    value -= product();
                } else {
                    return value;
                }
            }
        }

        private double product() {
            double value = factor();
            while (true) {
                if (eat('*')) {
                    value *= factor();
                } else if (eat('/')) {
                    double divisor = factor();
                    if (divisor == 0) {
                        throw new IllegalArgumentException("Division by zero");
                    }
                    value /= divisor;
                } else {
                    return value;
                }
            }
        }

        private double factor() {
            // Signs nest and bind to one factor: "--3" is 3, and "-2 * 3" is (-2) * 3 = -6.
            if (eat('-')) {
                return -factor();
            }
            int start = pos;
            if (eat('(')) {
                double value = sum();
                if (eat(')')) {
                    return value;
                }
            } else if (eat('[')) {
                int end = text.indexOf(']', pos);
                if (end > 0) {
                    String field = values.get(text.substring(pos, end));
                    pos = end + 1;
                    return StringUtils.isBlank(field) ? 0 : Double.parseDouble(field.trim());
                }
            } else {
                // eat may have skipped spaces without taking a bracket, so the number scan and the
                // error position start at the first non-space character.
                start = pos;
                while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
                    pos++;
                }
                if (pos > start) {
                    return Double.parseDouble(text.substring(start, pos));
                }
            }
            throw new IllegalArgumentException("Bad formula at " + start);
        }

        private boolean eat(char expected) {
            while (pos < text.length() && text.charAt(pos) == ' ') {
                pos++;
            }
            if (pos < text.length() && text.charAt(pos) == expected) {
                pos++;
                return true;
            }
            return false;
        }
    }
}
