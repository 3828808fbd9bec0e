/*
 * Defines the contract each standard implements for length and diameter limits and volume.
 * isMetric is false unless a subclass overrides it.
 */
package ua.com.belvalor.woodcalculator.Objects;

public abstract class Standard {
	public abstract double getMinLength();
	public abstract double getMinDiameter(double length);
	public abstract double calculateArea(int diameter, double length);
	public abstract double getMaxLength();
	public abstract double getMaxDiameter(double length);
	
	public boolean isMetric(){
		return false;
	}
}
