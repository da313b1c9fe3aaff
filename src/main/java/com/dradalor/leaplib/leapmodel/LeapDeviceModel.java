/*
 * Jackson-mapped description of one device, bound key by key through @JsonProperty. It covers
 * identity values (serial, model number, type, firmware, href, name), references to its area,
 * control station, link, zone and parent, and nested lists of button groups, link nodes, local
 * zones, occupancy sensors and owned links. Accessors hand back the stored objects and lists
 * without copying, so changes made through a returned list alter this model. Unlike
 * LeapDeviceHeardModel, it does not override equals or hashCode, so two instances with the same
 * serial are still distinct.
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.dradalor.leaplib.leapenum.LeapDeviceAddressedStateEnum;
import com.dradalor.leaplib.leapmodel.zone.LeapZoneModel;

import java.util.List;

import javax.annotation.Nullable;

public class LeapDeviceModel {
    @JsonProperty("AddressedState")
    private LeapDeviceAddressedStateEnum addressedState;
    /**
     * The key AssociatedArea maps to the field area and to getArea/setArea. When tracing the JSON,
     * search by the key rather than by the accessor name.
     */
    @JsonProperty("AssociatedArea")
    private LeapHrefModel area;
    @JsonProperty("AssociatedLink")
    private LeapHrefModel associatedLink;
    /**
     * Jackson matches property names case-sensitively unless the mapper is configured otherwise,
     * so the exact capitalisation of BLEAPinZone must be kept.
     */
    @JsonProperty("BLEAPinZone")
    private LeapHrefModel bleapInZone;
    @JsonProperty("ButtonGroups")
    private List<LeapButtonGroupModel> buttonGroups;
    /**
     * The key AssociatedControlStation maps to controlStation and getControlStation, which drop
     * the Associated prefix.
     */
    @JsonProperty("AssociatedControlStation")
    private LeapHrefModel controlStation;
    @JsonProperty("DeviceClass")
    private LeapDeviceClassModel deviceClass;
    @JsonProperty("EngravingKit")
    private String engravingKit;
    @JsonProperty("Error")
    private String error;
    @JsonProperty("FirmwareRev")
    private String firmwareRev;
    @JsonProperty("href")
    private String href;
    @JsonProperty("LinkNodes")
    private List<LeapLinkNodeModel> linkNodes;
    @JsonProperty("LocalZones")
    private List<LeapZoneModel> localZones;
    @JsonProperty("ModelNumber")
    private String modelNumber;
    @JsonProperty("Name")
    private String name;
    /**
     * Boxed Long, so an absent SerialNumber reads as null rather than 0. Unboxing it without a
     * check throws NullPointerException.
     */
    @JsonProperty("SerialNumber")
    private Long serialNumber;
    /**
     * Also a boxed Long, unlike the primitive int SortOrder in LeapControlStationModel. Here a
     * missing value stays null instead of becoming 0.
     */
    @JsonProperty("SortOrder")
    private Long sortOrder;
    /**
     * The JSON key is DeviceType, while the field and its accessors are named type.
     */
    @JsonProperty("DeviceType")
    private String type;
    @JsonProperty("Parent")
    private LeapHrefModel parent;
    @JsonProperty("OccupancySensors")
    private List<LeapOccupancySensorModel> mOccupancySensors;
    @JsonProperty("OwnedLinks")
    private List<LeapLinkModel> ownedLinks;

    public LeapDeviceAddressedStateEnum getAddressedState() {
        return addressedState;
    }

    public LeapHrefModel getArea() {
        return area;
    }

    public LeapHrefModel getAssociatedLink() {
        return associatedLink;
    }

    public LeapHrefModel getBleapInZone() {
        return bleapInZone;
    }

    public List<LeapButtonGroupModel> getButtonGroups() {
        return buttonGroups;
    }

    public LeapHrefModel getControlStation() {
        return controlStation;
    }

    public LeapDeviceClassModel getDeviceClass() {
        return deviceClass;
    }

    public String getEngravingKit() {
        return engravingKit;
    }

    public String getError() {
        return error;
    }

    public String getFirmwareRev() {
        return firmwareRev;
    }

    public String getHref() {
        return href;
    }

    public List<LeapLinkNodeModel> getLinkNodes() {
        return linkNodes;
    }

    public List<LeapZoneModel> getLocalZones() {
        return localZones;
    }

    public String getModelNumber() {
        return modelNumber;
    }

    public String getName() {
        return name;
    }

    public List<LeapOccupancySensorModel> getOccupancySensors() {
        return mOccupancySensors;
    }

    @Nullable
    public List<LeapLinkModel> getOwnedLinks() {
        return ownedLinks;
    }

    public LeapHrefModel getParent() {
        return parent;
    }

    public Long getSerialNumber() {
        return serialNumber;
    }

    public Long getSortOrder() {
        return sortOrder;
    }

    public String getType() {
        return type;
    }

    public void setAddressedState(LeapDeviceAddressedStateEnum addressedState) {
        this.addressedState = addressedState;
    }

    public void setArea(LeapHrefModel area) {
        this.area = area;
    }

    public void setAssociatedLink(LeapHrefModel associatedLink) {
        this.associatedLink = associatedLink;
    }

    public void setBleapInZone(LeapHrefModel bleapInZone) {
        this.bleapInZone = bleapInZone;
    }

    public void setButtonGroups(List<LeapButtonGroupModel> buttonGroups) {
        this.buttonGroups = buttonGroups;
    }

    public void setControlStation(LeapHrefModel controlStation) {
        this.controlStation = controlStation;
    }

    public void setDeviceClass(LeapDeviceClassModel deviceClass) {
        this.deviceClass = deviceClass;
    }

    public void setEngravingKit(String engravingKit) {
        this.engravingKit = engravingKit;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setFirmwareRev(String firmwareRev) {
        this.firmwareRev = firmwareRev;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setLinkNodes(List<LeapLinkNodeModel> linkNodes) {
        this.linkNodes = linkNodes;
    }

    public void setLocalZones(List<LeapZoneModel> localZones) {
        this.localZones = localZones;
    }

    public void setModelNumber(String modelNumber) {
        this.modelNumber = modelNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOccupancySensors(List<LeapOccupancySensorModel> mOccupancySensors) {
        this.mOccupancySensors = mOccupancySensors;
    }

    public void setOwnedLinks(@Nullable List<LeapLinkModel> ownedLinks) {
        this.ownedLinks = ownedLinks;
    }

    public void setParent(LeapHrefModel parent) {
        this.parent = parent;
    }

    public void setSerialNumber(Long serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setSortOrder(Long sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setType(String type) {
        this.type = type;
    }
}
