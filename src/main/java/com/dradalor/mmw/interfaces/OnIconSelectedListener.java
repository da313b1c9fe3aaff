/*
 * Selection arrives by two paths: a user photo comes as raw bytes, while a built-in icon comes
 * with the device type it applies to.
 */
package com.dradalor.mmw.interfaces;

import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon;

/**
 * To obtain selected domain Object icon.
 */
public interface OnIconSelectedListener {

    public void onAddPhotoClicked(byte[] userSelectedPhoto);

    public void onIconSelected(DomainObjectIcon iconNumber, DeviceTypeEnum deviceTypeEnum);
}
