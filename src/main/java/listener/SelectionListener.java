package listener;

/**
 * What the cards report: a tap on a card, and the second action some cards offer (a long press, or
 * a plant card without a point).
 */
public interface SelectionListener {

    void onItemClick(String value);

    void onItemLongClick(String value);
}
