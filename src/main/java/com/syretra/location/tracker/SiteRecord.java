/*
 * Maps the Site table with no extra columns and offers a delete that removes every row.
 */
package com.syretra.location.tracker;

import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.Model;

@Table(name = "Site")
public class SiteRecord extends Model {
	public static void deleteAll() {
		new Delete()
            .from(SiteRecord.class)
            .execute();
	}
}
