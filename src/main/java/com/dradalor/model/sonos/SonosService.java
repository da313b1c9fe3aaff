package com.dradalor.model.sonos;

import java.util.List;

public class SonosService extends ServiceBase{
    
		/**
		 * Held apart from the child list. Nothing here requires it to be one of those households.
		 */
		protected SonosHousehold mFavoriteHouseHold;
		protected List<SonosHousehold> mChildHouseHold;
		
		/**
		 * 
		 * @param id
		 * @param name
		 * @param systemID
		 * @param serviceType
		 * @param favoriteHouseHold
		 * @param childHouseHold
		 */
		public SonosService(String id, String name, String systemID, String serviceType, SonosHousehold favoriteHouseHold,
				List<SonosHousehold> childHouseHold) {
			super(id, name, systemID, serviceType);
			mFavoriteHouseHold = favoriteHouseHold;
			// The list is stored as given and may be null. Unlike SonosPresetInfo, no empty
			// default is created.
			mChildHouseHold = childHouseHold;
		}

		/**
		 * @return the mChildHouseHold
		 */
		public List<SonosHousehold> getChildHouseHold() {
			return mChildHouseHold;
		}

		/**
		 * @return the mFavoriteHouseHold
		 */
		public SonosHousehold getFavoriteHouseHold() {
			return mFavoriteHouseHold;
		}

		/**
		 * @param childHouseHold the mChildHouseHold to set
		 */
		public void setChildHouseHold(List<SonosHousehold> childHouseHold) {
			mChildHouseHold = childHouseHold;
		}

		/**
		 * @param favoriteHouseHold the mFavoriteHouseHold to set
		 */
		public void setFavoriteHouseHold(SonosHousehold favoriteHouseHold) {
			mFavoriteHouseHold = favoriteHouseHold;
		}
		
		
}
