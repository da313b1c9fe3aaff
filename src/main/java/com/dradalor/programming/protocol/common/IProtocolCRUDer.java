/*
 * Contract for creating, deleting or updating one preset assignment over some protocol. Any
 * failure is reported as a ProgrammingException.
 */
package com.dradalor.programming.protocol.common;

import com.dradalor.model.interfaces.IPresetAssignment;
import com.dradalor.programming.ProgrammingException;

public interface IProtocolCRUDer
{
    public void create(IPresetAssignment assignment) throws ProgrammingException;
    public void delete(IPresetAssignment assignment) throws ProgrammingException;
    public void update(IPresetAssignment assignment) throws ProgrammingException;
}
