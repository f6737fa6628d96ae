// Stand-in for the Baidu location SDK's LocationClientOption (com.baidu.location). The stand-in
// LocationClient has no real positioning to tune, so these options are only kept.
package com.baidu.location;

/**
 * The setters only store package-private fields without getters, so no option changes a fix here,
 * unlike the real SDK, where for example scanSpan asks for repeated fixes.
 */
public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    LocationMode mode = LocationMode.Hight_Accuracy;
    String coorType = "gcj02";
    String addrType;
    int scanSpan;
    boolean needAddress, openGps, locationNotify, needDescribe, needPoiList, ignoreKillProcess = true,
            ignoreCacheException, enableSimulateGps;

    public void setLocationMode(LocationMode mode) { this.mode = mode; }
    public void setCoorType(String coorType) { this.coorType = coorType; }
    public void setAddrType(String addrType) { this.addrType = addrType; }
    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
    public void setIsNeedAddress(boolean need) { this.needAddress = need; }
    public void setOpenGps(boolean open) { this.openGps = open; }
    public void setLocationNotify(boolean notify) { this.locationNotify = notify; }
    public void setIsNeedLocationDescribe(boolean need) { this.needDescribe = need; }
    public void setIsNeedLocationPoiList(boolean need) { this.needPoiList = need; }
    public void setIgnoreKillProcess(boolean ignore) { this.ignoreKillProcess = ignore; }
    public void SetIgnoreCacheException(boolean ignore) { this.ignoreCacheException = ignore; }
    public void setEnableSimulateGps(boolean enable) { this.enableSimulateGps = enable; }
}
