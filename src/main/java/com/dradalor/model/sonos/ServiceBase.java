package com.dradalor.model.sonos;

import com.dradalor.model.DradalorDomainObjectBase;

/**
 * This class consists of common properties of all services.
 *
 */
public abstract class ServiceBase extends DradalorDomainObjectBase{

	    /**
	     * Kept as a plain string with no allowed values checked here.
	     */
	    protected String mServiceType;

	    protected String mSystemID;


		/**
		 * @param id
		 * @param name
		 * @param systemID
		 * @param serviceType
		 */
		public ServiceBase(String id, String name, String systemID, String serviceType) {
			// Both values are stored as given with no checks. Either may be null.
			super(id, name);
			mSystemID = systemID;
			mServiceType = serviceType;
		}

		/**
		 * @return the mServiceType
		 */
		public String getServiceType() {
			return mServiceType;
		}

		/**
		 * @return the mSystemID
		 */
		public String getSystemID() {
			return mSystemID;
		}
		
		/**
		 * @param serviceType the mServiceType to set
		 */
		public void setServiceType(String serviceType) {
			mServiceType = serviceType;
		}

		/**
		 * @param systemID the mSystemID to set
		 */
		public void setSystemID(String systemID) {
			mSystemID = systemID;
		}
	    
	}
