/*
 * Callbacks the cards fire, each with a single string value.
 */
package listener;

/**
 * What the cards report: a tap on a card, and the plant code of a tapped plant card without a point.
 */
public interface SelectionListener {

    void onItemClick(String value);

    void onPlantCodeSelected(String value);
}
