/*
 * Treats the MapOption table as one stored map-type setting, read and written through static
 * methods.
 */
package com.syretra.location.tracker;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.activeandroid.Model;

@Table(name = "MapOption")
public class MapSetting extends Model {

	@Column(name = "mapType")
	private String mapType;

	public static String getMapType() {
		MapSetting setting = findSetting();
		// Returns null when no row has been saved yet.
		return setting == null ? null : setting.mapType;
	}

	public static void setMapType(String mapType) {
		// Updates the first row if one exists, otherwise inserts one, so repeated calls keep
		// reusing the same row.
		MapSetting setting = findSetting();
		if (setting == null) {
			setting = new MapSetting();
		}
		setting.mapType = mapType;
		setting.save();
	}

	private static MapSetting findSetting() {
		return (MapSetting) new Select()
            .from(MapSetting.class)
            .limit(1)
            .executeSingle();
	}
}
