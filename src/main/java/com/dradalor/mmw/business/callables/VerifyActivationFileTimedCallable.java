/*
 * Checks the project in the local datastore for the structure an import needs. It throws
 * BleapImportException on the first problem and returns null when every check passes. It checks
 * the project itself, then walks every loaded area, zone, device, link and link node in that
 * order, so the error reported depends on that order. A missing root area is reported as NoAreas,
 * a project with no devices as NoDevices, and an unrecognised product type as InvalidProductType.
 * Every other failure is ImportFileError.
 */
package com.dradalor.mmw.business.callables;

import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.datastore.dao.generated.Link;
import com.dradalor.mmw.datastore.dao.generated.LinkNode;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.mmw.exception.BleapImportException;
import com.dradalor.mmw.helper.ProductHelper;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

public class VerifyActivationFileTimedCallable implements TimedCallable<Void> {

    @Override
    public Void call() throws Exception {
        Project project = Project.load();
        if (project == null) {
            throw new BleapImportException(BleapImportException.ErrorTypeEnum.ImportFileError, "Project is null!");
        }

        // Check the Product Type
        if (ProductHelper.INSTANCE.getProductType(project) == null) {
            // Thrown when ProductHelper maps the project to no product type. This runs before the
            // null check below, and the message quotes the raw stored value.
            throw new BleapImportException(BleapImportException.ErrorTypeEnum.InvalidProductType, "Unknown Product Type: " + project.getProductType());
        }

        // Project Properties
        if (project.getProductType() == null) {
            // Name and root area href are required. A missing root area is the only project-level
            // problem reported as NoAreas.
            throw new BleapImportException(BleapImportException.ErrorTypeEnum.ImportFileError, "Project has no product type!");
        }
        if (project.getName() == null) {
            throw new BleapImportException(BleapImportException.ErrorTypeEnum.ImportFileError, "Project has no name!");
        }
        if (project.getRootAreaHref() == null) {
            throw new BleapImportException(BleapImportException.ErrorTypeEnum.NoAreas, "Project has no root area!");
        }

        // Verify all areas are correct.
        List<Area> areas = Area.loadAll();
        // Each area needs a name and either a parent area or a project. A leaf area must have
        // zones and no child areas.
        for (Area area : areas) {
            if (area.getName() == null) {
                throw new BleapImportException(BleapImportException.ErrorTypeEnum.ImportFileError, "Area " + area.getHref() + " has no name");
            }
            if (area.getParentArea() == null && area.getProject() == null) {
                throw new BleapImportException(BleapImportException.ErrorTypeEnum.ImportFileError, "Area " + area.getHref() + " has no parent");
            }
            // The child-area list is reset just before it is read, so the check sees what the
            // getter loads after the reset rather than any list held from earlier.
            area.resetChildAreas();
            if (area.getIsLeaf() && !CommonUtils.isNullOrEmpty(area.getChildAreas())) {
                throw new BleapImportException(BleapImportException.ErrorTypeEnum.ImportFileError, "Area " + area.getHref() + " is a leaf but has child areas");
            }
            area.resetZones();
            // For example, a leaf area with no children but an empty zone list still fails here.
            if (area.getIsLeaf() && CommonUtils.isNullOrEmpty(area.getZones())) {
                throw new BleapImportException(BleapImportException.ErrorTypeEnum.ImportFileError, "Area " + area.getHref() + " is a leaf but has no zones");
            }
        }


        // Verify all Zones are correct.
        List<Zone> zones = Zone.loadAll();
        // Each zone needs a name, an area and at least one device. Its device list is reset before
        // it is read, as with areas.
        for (Zone zone : zones) {
            if (zone.getName() == null) {
                throw new BleapImportException(BleapImportException.ErrorTypeEnum.ImportFileError, "Zone " + zone.getHref() + " has no name");
            }
            if (zone.getArea() == null) {
                throw new BleapImportException(BleapImportException.ErrorTypeEnum.ImportFileError, "Zone " + zone.getHref() + " has no area!");
            }
            zone.resetDevices();
            if (CommonUtils.isNullOrEmpty(zone.getDevices())) {
                throw new BleapImportException(BleapImportException.ErrorTypeEnum.ImportFileError, "Zone " + zone.getHref() + " has no devices!");
            }
        }

        // Verify all Devices are correct.
        List<Device> devices = Device.loadAll();
        // An empty device table is itself an error, reported as NoDevices. An empty area or zone
        // table passes its loop without error.
        if (CommonUtils.isNullOrEmpty(devices)) {
            throw new BleapImportException(BleapImportException.ErrorTypeEnum.NoDevices, "Project has no devices!");
        }
        // Each device needs a name, a zone, an area and at least one link node.
        for (Device device : devices) {
            if (device.getName() == null) {
                throw new BleapImportException(BleapImportException.ErrorTypeEnum.ImportFileError, "Device " + device.getHref() + " has no name");
            }
            if (device.getZone() == null) {
                throw new BleapImportException(BleapImportException.ErrorTypeEnum.ImportFileError, "Device " + device.getHref() + " has no Zone!");
            }
            if (device.getArea() == null) {
                throw new BleapImportException(BleapImportException.ErrorTypeEnum.ImportFileError, "Device " + device.getHref() + " has no Area!");
            }
            if (CommonUtils.isNullOrEmpty(device.getLinkNodes())) {
                throw new BleapImportException(BleapImportException.ErrorTypeEnum.ImportFileError, "Device " + device.getHref() + " has no link nodes");
            }
        }

        List<Link> links = Link.loadAll();
        // Only links whose type equals the one accepted type string pass, and each needs its link
        // properties. A null type also fails the equals check, because the literal is the
        // receiver.
        for (Link link : links) {
            if (!"Pegasus".equals(link.getLinkType())) {
                throw new BleapImportException(BleapImportException.ErrorTypeEnum.ImportFileError, "Link " + link.getHref() + " has invalid link type, " + link.getLinkType());
            }
            if (link.getPegasusLinkProperties() == null) {
                throw new BleapImportException(BleapImportException.ErrorTypeEnum.ImportFileError, "Link " + link.getHref() + " has no PegasusLinkProperties");
            }
        }

        List<LinkNode> linkNodes = LinkNode.loadAll();
        // Link nodes are held to the same type string. Each must point to a device and a link and
        // carry its type-specific properties.
        for (LinkNode linkNode : linkNodes) {
            if (!"Pegasus".equals(linkNode.getLinkNodeType())) {
                throw new BleapImportException(BleapImportException.ErrorTypeEnum.ImportFileError, "LinkNode " + linkNode.getHref() + " has invalid link type, " + linkNode.getLinkNodeType());
            }
            if (linkNode.getDevice() == null) {
                throw new BleapImportException(BleapImportException.ErrorTypeEnum.ImportFileError, "LinkNode " + linkNode.getHref() + " has no device");
            }
            if (linkNode.getLink() == null) {
                throw new BleapImportException(BleapImportException.ErrorTypeEnum.ImportFileError, "LinkNode " + linkNode.getHref() + " has no link.");
            }
            if (linkNode.getPegasusProperties() == null) {
                throw new BleapImportException(BleapImportException.ErrorTypeEnum.ImportFileError, "LinkNode " + linkNode.getHref() + " has no PegasusProperties");
            }
        }

        // The result is Void, so reaching this line simply means every check passed.
        return null;
    }

    @Override
    public int getTimeout() {
        // Returns 0, and how a zero timeout is handled is up to the task framework that reads it.
        return 0;
    }

    @Override
    public void setParams(List list) {
        // no-op
    }

}
