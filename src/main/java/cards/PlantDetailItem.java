/*
 * Carries one plant's detail values as mutable public fields. The constructor copies its nine
 * arguments in order, and seven of them are Strings, so swapping two String arguments still
 * compiles. No field is checked or given a default, so nulls reach whatever displays them.
 */
package cards;

/**
 * Plain data for one detailed plant card; id is the value a tap reports.
 */
public final class PlantDetailItem {
    public String customerName;
    public String plantCode;
    public String serialNumber;
    public int id;
    public boolean added;
    public String locality;
    public String address;
    public String addressNumber;
    public String accessibilityCode;

    public PlantDetailItem(String customerName, String plantCode, String serialNumber, int id, boolean added,
                           String locality, String address, String addressNumber, String accessibilityCode) {
        this.customerName = customerName;
        this.plantCode = plantCode;
        this.serialNumber = serialNumber;
        this.id = id;
        this.added = added;
        this.locality = locality;
        this.address = address;
        this.addressNumber = addressNumber;
        this.accessibilityCode = accessibilityCode;
    }
}
