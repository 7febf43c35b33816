package com.syretra.location.tracker;

import com.a.a.a_2;
import com.a.a.b_2;
import com.a.c.d;
import com.a.e_2;

/**
 * Single-row table for the chosen map type.
 */
@b_2(a = "MapOption")
public class MapSetting extends e_2 {

	@a_2(a = "mapType")
	private String mapType;

	/**
	 * Returns null until a type has been stored.
	 */
	public static String getMapType() {
		MapSetting setting = findSetting();
		return setting == null ? null : setting.mapType;
	}

	/**
	 * Reuses the first row so repeated calls never add rows.
	 */
	public static void setMapType(String mapType) {
		MapSetting setting = findSetting();
		if (setting == null) {
			setting = new MapSetting();
		}
		setting.mapType = mapType;
		setting.c();
	}

	private static MapSetting findSetting() {
		return (MapSetting) new d()
            .a(MapSetting.class)
            .a(1)
            .c();
	}
}
