/*
 * Declares the name prefix and schema version of the per-user praise database, and the
 * three-column schema of its one table, which the database helper reads to build its CREATE TABLE
 * statement.
 */
package com.dorletix.android.dorletix.trip.view.diet.guide.hot.praise;

import app.database.TableContract;

public class HotDishContract {
	public static String dbNamePrefix = "hot_dish_praise";
	public static int dbVersion = 1;

	public static class DishPraiseTable extends TableContract.TableSchema{

		public static final String tableName = "t_hot_dish";
		public static String idColumn = "_id";
		public static String dietIdColumn = "diet_id";
		public static String valueColumn = "value";


		/**
		 * Definitions and names are kept at the same index, so an added column needs an entry in
		 * both arrays at the same position.
		 */
		public final String[] columnDefs = new String[] {"  Integer PRIMARY KEY AUTOINCREMENT", "  varchar ", "  varchar ",};
		public final String[] columnNames = new String[] {idColumn, dietIdColumn, valueColumn,};


		@Override
		public String[] getColumns() { return columnNames; }

		@Override
		public String[] getColumnTypes() { return columnDefs; }

		@Override
		public String getTableName() { return tableName; }
	}
}
