/*
 * onLevelChange reports a level along with a flag saying whether a command should go out.
 * sendCommand asks for one to be sent directly.
 */
package com.dradalor.mmw.interfaces;

public interface OnLevelChangeListener {

    void onLevelChange(int level, boolean sendCommand);

    void sendCommand(int level);
}
