package com.dradalor.model;

import com.dradalor.model.interfaces.IDradalorDomainObject;

/**
 * Base class for domain objects.
 */
public abstract class DradalorDomainObjectBase implements IDradalorDomainObject {
	/**
	 * The name of the domain object.
	 */
	protected String mName;

	/**
	 * The href of the domain object.
	 */
	protected String mHref;

	/**
	 * Constructor.
	 * @param name The name of the domain object.
	 * @param href The href of the domain object.
	 */
	public DradalorDomainObjectBase(String name, String href) {
		// Nothing is validated here. Every zone assignment subclass passes a null name, so getName
		// can return null unless setName is called.
		mName = name;
		mHref = href;
	}

	@Override
	public String getHref() {
		return mHref;
	}

	@Override
	public String getName() {
		return mName;
	}

	@Override
	public void setHref(String href) {
		mHref = href;
	}

	@Override
	public void setName(String name) {
		mName = name;
	}
}
