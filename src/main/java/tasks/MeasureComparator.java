/*
 * Compares two measures by lookup id first, and falls back to their order only when the ids are
 * equal.
 */
package tasks;

import it.fenletec.censimento.model.Measure;

import java.util.Comparator;

/**
 * Orders the box form's measures: by lookup type, so that each group's measures stay
 * together, then by the measure's order inside its group.
 */
public final class MeasureComparator implements Comparator<Measure> {
    public final int kind;

    public MeasureComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Measure first, Measure second) {
        int byGroup = Integer.compare(first.getLookupId(), second.getLookupId());
        // Example: lookup ids 3 and 5 give a negative result whatever the orders are. Ids 4 and 4
        // with orders 2 and 1 give a positive result. Integer.compare also avoids the overflow
        // that subtraction could cause.
        return byGroup != 0 ? byGroup : Integer.compare(first.getOrder(), second.getOrder());
    }
}
