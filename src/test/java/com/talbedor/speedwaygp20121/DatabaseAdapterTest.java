/*
 * Builds a DatabaseAdapter through its private constructor once the game is started, then drives
 * its SQLite-style methods by reflection in the order open, exec, changes, prepare, step, column
 * reads, finalize and close. Return codes are SQLite's: 0 for success, 1 for an error, 100 when a
 * row is ready and 101 when no rows remain. When exec collects rows, they come back as a
 * CountedArray of strings filled row by row.
 */
package com.talbedor.speedwaygp20121;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.talbedor.engine.CountedArray;
import com.talbedor.engine.DatabaseAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;

/** Calls the bridge's private methods the way the native game does through JNI. */
public class DatabaseAdapterTest extends GameCase {
	private DatabaseAdapter db;

	@Before
	public void openBridge() throws Exception {
		writeMainExpansionFile(Map.of("track.dat", new byte[10]));
		startGame();
		Constructor<DatabaseAdapter> constructor = DatabaseAdapter.class.getDeclaredConstructor();
		constructor.setAccessible(true);
		db = constructor.newInstance();
	}

	/**
	 * Picks the first declared method with this name and argument count, so overloads of equal
	 * arity would be chosen in reflection order.
	 */
	private Object call(String name, Object... args) throws Exception {
		for (Method m : DatabaseAdapter.class.getDeclaredMethods())
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				m.setAccessible(true);
				return m.invoke(db, args);
			}
		throw new NoSuchMethodException(name);
	}

	@Test
	public void gameKeepsItsDataInSqlite() throws Exception {
		assertEquals(0, call("sqlite3_open", "game.db"));
		// One call runs several statements split by semicolons; when rows aren't collected it
		// returns null.
		assertNull(call("sqlite3_exec", "CREATE TABLE scores (name TEXT, points INTEGER);"
				+ "INSERT INTO scores VALUES ('Ann', 10);INSERT INTO scores VALUES (NULL, 7)", false));
		assertEquals(2, call("sqlite3_changes"));
		CountedArray rows = (CountedArray) call("sqlite3_exec", "SELECT name, points FROM scores ORDER BY points", true);
		assertEquals(4, rows.currentIdx);
		assertEquals(2, rows.columns);
		// Two rows of two columns fill four cells ordered by points, and the NULL name is read
		// back as an empty string. Only the first currentIdx cells of arr count.
		assertArrayEquals(new String[] { "", "7", "Ann", "10" }, Arrays.copyOf(rows.arr, 4));

		assertEquals(0, call("sqlite3_prepare_v2", "SELECT name, points FROM scores ORDER BY points DESC"));
		assertEquals(100, call("sqlite3_step"));
		assertEquals("Ann", call("sqlite3_column_text", 0));
		assertEquals(10, call("sqlite3_column_int", 1));
		assertEquals(100, call("sqlite3_step"));
		assertEquals(7, call("sqlite3_column_int", 1));
		assertEquals(101, call("sqlite3_step"));
		Cursor first = ReflectionHelpers.getField(db, "preparedCursor");
		assertEquals(0, call("sqlite3_prepare_v2", "SELECT * FROM scores"));
		// Preparing a new statement closes the previous cursor.
		assertTrue(first.isClosed());
		Cursor second = ReflectionHelpers.getField(db, "preparedCursor");
		assertEquals(0, call("sqlite3_finalize"));
		assertTrue(second.isClosed());
		call("sqlite3_close");

		assertEquals(0, call("sqlite3_open", "game.db"));
		// Reopening the same file still finds both rows.
		assertEquals(4, ((CountedArray) call("sqlite3_exec", "SELECT * FROM scores", true)).currentIdx);
		call("sqlite3_close");
	}

	@Test
	public void emptyResultsAndFailedOpens() throws Exception {
		assertEquals(0, call("sqlite3_open", "game.db"));
		call("sqlite3_exec", "CREATE TABLE scores (name TEXT)", false);
		assertEquals(0, ((CountedArray) call("sqlite3_exec", "SELECT * FROM scores", true)).currentIdx);
		call("sqlite3_close");
		// Opening in a folder that does not exist reports 1.
		assertEquals(1, call("sqlite3_open", "/no/such/folder/game.db"));
	}
}
