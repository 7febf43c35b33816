/*
 * Maps the Mail table with no columns of its own and offers a delete that removes every row.
 */
package com.syretra.location.tracker;

import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.Model;

@Table(name = "Mail")
public class MailRecord extends Model {
	public static void deleteAll() {
		new Delete()
            .from(MailRecord.class)
            .execute();
	}

}
