package com.evtatro.immoapp.db;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

/**
 * Adds template queries to the OrmLite runtime DAO and keeps the wrapped BaseDaoImpl for its table
 * metadata.
 */
public class RuntimeExceptionDaoImmoApp<T, ID> extends RuntimeExceptionDao<T, ID> {

	private final BaseDaoImpl<T, ID> daoIntern;

	/**
	 * Construct a RuntimeException version of the class so it will not throw.
	 */
	public RuntimeExceptionDaoImmoApp(BaseDaoImpl<T, ID> dao) {
		super(dao);
		this.daoIntern = dao;
	}

	/**
	 * Suche über Template. Skipped das Feld der ColumnsName
	 */
	public List<T> queryForMatchingExcludingColumns(T matchObj, boolean useArgs, List<String> excludedColumns)
			throws SQLException {

		QueryBuilder<T, ID> qb = super.queryBuilder();
		Where<T, ID> where = qb.where();
		int fieldC = 0;
		for (FieldType fieldType : daoIntern.getTableInfo().getFieldTypes()) {
			String columnName = fieldType.getColumnName();
			// don't include Columnfelder in der Liste der Werte.
			if (excludedColumns.contains(columnName)) {
				continue;
			}
			// Fields still at their default value yield null and never restrict the match.
			Object fieldValue = fieldType.getFieldValueIfNotDefault(matchObj);
			if (fieldValue != null) {
				if (useArgs) {
					// put the field in as an argument
					fieldValue = new SelectArg(fieldValue);
				}
				where.eq(columnName, fieldValue);
				fieldC++;
			}
		}
		// With no usable field, an empty list is returned instead of every row.
		if (fieldC == 0) {
			return Collections.emptyList();
		} else {
			where.and(fieldC);
			return qb.query();
		}
	}

}
