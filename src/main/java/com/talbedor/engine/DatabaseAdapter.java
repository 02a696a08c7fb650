package com.talbedor.engine;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Methods mirror the SQLite C API names and return codes. The connection and helper are static, so
 * every instance shares one open database.
 */
public class DatabaseAdapter {	
	
	private static SQLiteDatabase db = null;
	private static BaseHandler bh = null;
	private int rowsChanged = 0;
	private Cursor preparedCursor = null;
	private boolean isCursorFirst = false;
	private boolean cursorMoveValue = false;				//holds Cursor.moveToFirst() and Cursor.moveToNext() return value
	private int callCount = 0;									//call counter used in debug output
	
	private DatabaseAdapter() {}			//constructor	
	
	/**
	 * Returns 0 on success and 1 if opening throws. A second open replaces the shared connection.
	 */
	private int sqlite3_open(String filename) {
		System.out.println("sqlite3_open " + callCount++);
		System.out.println("sqlite3_open " + filename);
		try {
			bh = new BaseHandler(App.activity, filename, null, 1);
			db = bh.getWritableDatabase();
			if(db==null) System.out.println("sqlite3_open DB is null");
			rowsChanged = 0;
		} catch (Exception e) {
			System.out.println("Exception "+e.getMessage());
			return 1;
		}
		return 0;
	}
	
	private void sqlite3_close() {
		System.out.println("sqlite3_close " + callCount++);
		db.close();
		db = null;
		bh = null;		
	}	
	
	/**
	 * With isCallback false, the SQL may hold several statements and null is returned. Otherwise
	 * one query's rows are flattened row by row, with NULL stored as "". For example, 2 rows of 3
	 * columns fill arr[0..5] and leave currentIdx at 6. An empty result still returns a
	 * CountedArray with currentIdx 0.
	 */
	private CountedArray sqlite3_exec(String sql, boolean isCallback) {
		if(db==null) System.out.println("DB is null");		
		System.out.println("sqlite3_exec " + sql + callCount++);
		/* if no Callback routine called */
		if(isCallback==false) {
			System.out.println("sqlite3_exec not calback");
			// This is a plain split on ';', so no literal in the SQL may contain ';'. A single
			// trailing ';' yields one statement and runs without a transaction.
			final String[] statements = sql.split(";");
			
			rowsChanged = 0;
			if(statements.length>1) { db.beginTransaction(); }
			try {
			int total = totalChanges();
			for (String s : statements) {System.out.println("statement"+s);
				// moveToFirst is what makes rawQuery execute the statement. changes() then reports
				// the rows that statement modified, summed into rowsChanged; after a statement that
				// modified none (total_changes() stays), it still holds an earlier count.
				Cursor c = db.rawQuery(s, null); c.moveToFirst(); c.close();
				c = db.rawQuery("SELECT changes();", null);	c.moveToFirst();
				final int totalAfter = totalChanges();
				if (totalAfter != total) rowsChanged += c.getInt(0);
				c.close();
				total = totalAfter;
			}
			
			if(statements.length>1) { db.setTransactionSuccessful(); }
			} finally { if(statements.length>1) { db.endTransaction(); } }
			return null;	//no callback has been called
		}
		/* if callback has been called */
		System.out.println("sqlite3_exec isCallback");
		
		Cursor c = db.rawQuery(sql, null);
        
        final CountedArray ca = new CountedArray();	
        int columns;
		if (c.moveToFirst()) {										//If not empty
			columns = c.getColumnCount();
			ca.columns = columns;
			for (int i = 0; i < columns; i++) {                                             /* my written loop */
			    final String st = c.getString(i);                                            //get column value
			    if(st!=null) { ca.arr[ca.currentIdx++] = st; }                              //and write it to ca.arr
			    else { ca.arr[ca.currentIdx++] = ""; }                                      //but if it's null then write empty string
			}
			while (c.moveToNext()) {                                                        /* my written loop */
			    for (int i = 0; i < columns; i++) {
			            final String st = c.getString(i);
			            if(st!=null) { ca.arr[ca.currentIdx++] = st; }
			            else { ca.arr[ca.currentIdx++] = ""; }
			    }
		    }
			
			c.close();
			return ca;
		}
		c.close();
		return ca;
		
	}
	
	private int totalChanges() {
		Cursor c = db.rawQuery("SELECT total_changes();", null); c.moveToFirst();
		final int total = c.getInt(0);
		c.close();
		return total;
	}
	
	private int sqlite3_changes() {
		System.out.println("sqlite3_changes " + rowsChanged + callCount++);
		return rowsChanged;
	}
	
	/**
	 * Runs the query at once and parks on the first row. isCursorFirst makes the first step report
	 * that row rather than skip it, so 2 rows give 100, 100, 101.
	 */
	private int sqlite3_prepare_v2(String zSql) {	//returns always 0 (which means SQLITE_OK)
		System.out.println("sqlite3_prepare_v2 " + zSql + callCount++);
		if(preparedCursor!=null) { preparedCursor.close(); }
		preparedCursor = db.rawQuery(zSql, null);
		cursorMoveValue = preparedCursor.moveToFirst();
		isCursorFirst = true;
		return 0;
	}
	
	private int sqlite3_step() {												//returns 101 (SQLITE_DONE) and 100 (SQLITE_ROW)
		System.out.println("sqlite3_step" + callCount++);
		if(isCursorFirst==false) { cursorMoveValue = preparedCursor.moveToNext(); }
		isCursorFirst = false;
		// if first execution of sqlite3_step() then do nothing, just return value
		// if not first execution of sqlite3_step() then move cursor to next row
		if(cursorMoveValue) { System.out.println("sqlite3_step row"); return 100; }						//row returned
		else { System.out.println("sqlite3_step end"); return 101; }											//no more rows left
	}
	
	private int sqlite3_finalize() {
		System.out.println("sqlite3_finalize " + callCount++);
		if(preparedCursor!=null) { preparedCursor.close(); }
		preparedCursor = null;
		return 0; //always returns SQLITE_OK (0)
	}
	
	//###############################################				C API emulation
	private int sqlite3_errcode() { return 0; }
	private String sqlite3_errmsg() { return ""; }
	
	private int sqlite3_column_int(int iCol) {
		System.out.println("sqlite3_column_int " + callCount++);
		return preparedCursor.getInt(iCol);
	};
	
	private String sqlite3_column_text(int iCol) {
		System.out.println("sqlite3_column_text " + callCount++);
		return preparedCursor.getString(iCol);
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		System.out.println("finalize java");
	}
	
	/**
	 * The version stays 1 and both callbacks are empty, so an existing file's schema is used as is
	 * and nothing is created or migrated.
	 */
	private class BaseHandler extends SQLiteOpenHelper {
		
		public BaseHandler(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) { super(context, name, factory, version); }
		
		@Override
		public void onCreate(SQLiteDatabase _db) { 
		}
		
		@Override
		public void onUpgrade(SQLiteDatabase _db, int oldVer, int newVer) { }
	}
}
