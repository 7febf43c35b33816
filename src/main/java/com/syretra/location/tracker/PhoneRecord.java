/*
 * Maps the Phone table with no extra columns; deleteAll removes every row and is called by
 * TrackerEntity.destroyAll.
 */
package com.syretra.location.tracker;

import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.Model;

@Table(name = "Phone")
public class PhoneRecord extends Model {
	public static void deleteAll() {
		new Delete()
            .from(PhoneRecord.class)
            .execute();
	}
}
