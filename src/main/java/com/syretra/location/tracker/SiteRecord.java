package com.syretra.location.tracker;

import com.a.a.b_2;
import com.a.c.a_2;
import com.a.e_2;

/**
 * Table not cleared by TrackerEntity.destroyAll.
 */
@b_2(a = "Site")
public class SiteRecord extends e_2 {
	/**
	 * Deletes every row, no filter.
	 */
	public static void deleteAll() {
		new a_2()
            .a(SiteRecord.class)
            .b();
	}
}
