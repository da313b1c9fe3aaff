/*
 * Mutable serializable holder for three nullable Double values, a projected x and y coordinate and
 * a distance, each set and read independently through plain setters and getters.
 */
package com.draradex.maputils;

import java.io.Serializable;

public class PointLineDistance implements Serializable{

	private static final long serialVersionUID = -2445806875446865920L;

	//a point
	
	private Double projectedX;
	
	private Double projectedY;
	
	/**
	 * Boxed Doubles stay null until their setter runs, so callers must check for null before
	 * unboxing.
	 */
	private Double distance;
	

	public Double getDistance() {
		return distance;
	}

	public Double getProjectedX() {
		return projectedX;
	}

	public Double getProjectedY() {
		return projectedY;
	}

	public void setDistance(Double distance) {
		this.distance = distance;
	}

	public void setProjectedX(Double projectedX) {
		this.projectedX = projectedX;
	}

	public void setProjectedY(Double projectedY) {
		this.projectedY = projectedY;
	}

	@Override
	public String toString() {
		// Unset fields print as null.
		return "PointLineDistance [distance=" + distance + ", projectedX="
				+ projectedX + ", projectedY=" + projectedY + "]";
	}

	
}
