/*
 * Holds an address and two counts, each stored as given with no validation.
 */
package cards;

/**
 * Plain data for one address group card.
 */
public final class GroupItem {
    public String address;
    public int connections;
    public int loadPlants;

    public GroupItem(String address, int connections, int loadPlants) {
        this.address = address;
        this.connections = connections;
        this.loadPlants = loadPlants;
    }
}
