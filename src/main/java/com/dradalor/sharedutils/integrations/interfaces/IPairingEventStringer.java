package com.dradalor.sharedutils.integrations.interfaces;

import java.util.Date;

/**
 * Turns the date of a pairing event into the text shown for it.
 */
public interface IPairingEventStringer
{
    String getString(Date date);
}
