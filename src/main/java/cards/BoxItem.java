/*
 * Holds one box's display values as mutable public fields with no checks. The constructor copies
 * its nine arguments in order, and several of them are Strings, so callers must keep the parameter
 * order exactly.
 */
package cards;

/**
 * Plain data for one box card; code is the value a tap reports.
 */
public final class BoxItem {
    public String code;
    public String objectCode;
    public int status;
    public String address;
    public String addressNumber;
    public String city;
    public String postalCode;
    public String province;
    public int plantsCount;

    public BoxItem(String code, String objectCode, int status, String address, String addressNumber,
                   String city, String postalCode, String province, int plantsCount) {
        this.code = code;
        this.objectCode = objectCode;
        this.status = status;
        this.address = address;
        this.addressNumber = addressNumber;
        this.city = city;
        this.postalCode = postalCode;
        this.province = province;
        this.plantsCount = plantsCount;
    }
}
