// Stand-in for the old AdMob SDK (com.google.ads), which no registry serves: the banner size.
package com.google.ads;

public class AdSize {

	public static final AdSize	BANNER	= new AdSize("BANNER");

	private final String		name;

	private AdSize(String pName) {
		name = pName;
	}

	@Override
	public String toString() {
		return name;
	}
}
