/*
 * Carries one plant of a box as mutable public fields, set from the seven constructor arguments in
 * order, with no checks. status is kept as a raw int rather than a flag, so values other than 1
 * pass through unchanged.
 */
package cards;

/**
 * Plain data for one plant card of a box; status 1 is a closed box.
 */
public final class PlantItem {
    public String customerName;
    public String plantCode;
    public String serialNumber;
    public String contract;
    public int pointId;
    public boolean added;
    public int status;

    public PlantItem(String customerName, String plantCode, String serialNumber, String contract,
                     int pointId, boolean added, int status) {
        this.customerName = customerName;
        this.plantCode = plantCode;
        this.serialNumber = serialNumber;
        this.contract = contract;
        this.pointId = pointId;
        this.added = added;
        this.status = status;
    }
}
