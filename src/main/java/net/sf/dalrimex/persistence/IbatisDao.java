/*
 * Declares the iBATIS-backed access contract on top of Dao's pagination. Each operation names a
 * mapped statement and optionally passes a parameter object, and getTemplate exposes the
 * SqlMapClientTemplate for anything else.
 */
package net.sf.dalrimex.persistence;

import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.SqlMapClientTemplate;

/**
 * 使用iBATIS框架应该继承的Dao接口。
 * 
 */
public interface IbatisDao extends Dao {

	public SqlMapClientTemplate getTemplate();

	public int delete(String statementName) throws DataAccessException;

	public int delete(String statementName, Object parameterObject)
			throws DataAccessException;

	/**
	 * This delete overload returns nothing and takes requiredRowsAffected, a row count the caller
	 * requires of the statement.
	 */
	public void delete(String statementName, Object obj, int requiredRowsAffected)
			throws DataAccessException;

	public Object load(String statementName) throws DataAccessException;

	public Object load(String statementName, Object parameterObject)
			throws DataAccessException;

	public List find(String statementName) throws DataAccessException;

	public List find(String statementName, Object parameterObject)
			throws DataAccessException;

	/**
	 * skipResults and maxResults pick a slice of the result list; skipping 40 with a maximum of 20
	 * yields rows 41 to 60.
	 */
	public List find(String statementName, Object parameterObject,
			int skipResults, int maxResults) throws DataAccessException;

	public List find(String statementName, int skipResults, int maxResults)
			throws DataAccessException;

	public int update(String statementName) throws DataAccessException;

	public int update(String statementName, Object parameterObject)
			throws DataAccessException;

	public Object save(String statementName) throws DataAccessException;

	public Object save(String statementName, Object parameterObject)
			throws DataAccessException;
}
