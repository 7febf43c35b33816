package com.syretra.location.tracker;

import com.a.a.b_2;
import com.a.c.a_2;
import com.a.e_2;

/**
 * Table cleared when trackers are destroyed.
 */
@b_2(a = "Phone")
public class PhoneRecord extends e_2 {
	/**
	 * Deletes every row, no filter.
	 */
	public static void deleteAll() {
		new a_2()
            .a(PhoneRecord.class)
            .b();
	}
}
