package com.dradalor.model.sonos;

import com.dradalor.model.DradalorDomainObjectBase;

/**
 * This class consists of common properties of all servers.
 *
 */
public class ServerBase extends DradalorDomainObjectBase{
	    
	    protected String mServerType;

	    /**
	     * This is not a constructor argument, so it stays null until setSystemID is called.
	     */
	    protected String mSystemID;
	    
	    /**
	     * Starts false, unlike AudioBase availability, and stays false until setEnable is called.
	     */
	    protected boolean mEnable;

	    public ServerBase(String id,String name,String serverType) {
			super(id,name);
			mServerType = serverType;
		}

		/**
		 * @return the mServerType
		 */
		public String getServerType() {
			return mServerType;
		}

		/**
		 * @return the mSystemID
		 */
		public String getSystemID() {
			return mSystemID;
		}	
		
		/**
		 * @return the mEnable
		 */
		public boolean isEnable() {
			return mEnable;
		}

		/**
		 * @param b the mEnable to set
		 */
		public void setEnable(boolean b) {
			mEnable = b;
		}
		
		/**
		 * @param serverType the mServerType to set
		 */
		public void setServerType(String serverType) {
			mServerType = serverType;
		}

		/**
		 * @param systemID the mSystemID to set
		 */
		public void setSystemID(String systemID) {
			mSystemID = systemID;
		}

}
