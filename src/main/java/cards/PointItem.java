/*
 * Plain data for one point card, read by PointAdapter when binding.
 */
package cards;

public final class PointItem {
    public int expectedPlants;
    public String locality;
    public String address;
    public String subject;
    public int pointId;
}
