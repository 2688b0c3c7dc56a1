/*
 * Mutable holder for one device's text fields, with a plain getter and setter for each field. It
 * has no checks and no defaults, so every field starts as null.
 */
package gjx.cdsf.guang.bean;

/**
 * 设备 (location is "lat,lng")
 */
public class Gjx {
    private String deviceId;
    /**
     * Shown as the top line of each adapter row.
     */
    private String deviceName;
    /**
     * Second line of each row, and the start of that line in the warning list.
     */
    private String address;
    /**
     * Expected as "lat,lng"; LocateUtils.string2LL splits it on the comma and parses both halves
     * as decimal degrees.
     */
    private String location;
    /**
     * Appended after the address by WarnAdapter; string concatenation turns a null value into the
     * text null.
     */
    private String warn;
    private String deviceType;
    private String department;
    private String strcontrol;
    private String values;
    private String imageurl;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getWarn() {
        return warn;
    }

    public void setWarn(String warn) {
        this.warn = warn;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getStrcontrol() {
        return strcontrol;
    }

    public void setStrcontrol(String strcontrol) {
        this.strcontrol = strcontrol;
    }

    public String getValues() {
        return values;
    }

    public void setValues(String values) {
        this.values = values;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }
}
