/*
 * Declares the Hibernate-backed entity access contract on top of the pagination contract inherited
 * from Dao. It covers lookups by entity class or entity name plus id, queries by query string,
 * named query or DetachedCriteria, and writes such as save, update, merge, delete and bulk
 * updates. Every data operation declares Spring's DataAccessException, which is unchecked, so
 * callers are not forced to catch it. getTemplate exposes a HibernateTemplate for anything the
 * interface does not declare.
 */
package net.sf.dalrimex.persistence;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.ReplicationMode;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.stat.SessionStatistics;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.hibernate3.HibernateTemplate;

/**
 * 实体增删改查操作接口。
 * <p>
 * 这个DAO接口定义了一系列对数据库增删改查的操作，无需编写JDBC或SQL语句，由Hibernate API全权统一操作。<br>
 * 
 */
public interface HibernateDao extends Dao {

	public HibernateTemplate getTemplate();

	/**
	 * The get and load overloads identify the entity either by Class or by entity name, together
	 * with its identifier; the LockMode variants let the caller ask for a lock on the row being
	 * read.
	 */
	public Object get(Class entityClass, Serializable id)
			throws DataAccessException;

	public Object get(Class entityClass, Serializable id, LockMode mode)
			throws DataAccessException;

	public Object get(String entityName, Serializable id)
			throws DataAccessException;

	public Object get(String entityName, Serializable id, LockMode mode)
			throws DataAccessException;

	public Object load(String entityName, Serializable id)
			throws DataAccessException;

	public Object load(String entityName, Serializable id, LockMode mode)
			throws DataAccessException;

	/**
	 * Unlike the other load overloads this one returns nothing, so the only place the loaded state
	 * can land is the entity instance the caller passes in.
	 */
	public void load(Object entity, Serializable id) throws DataAccessException;

	public Object load(Class entityClass, Serializable id)
			throws DataAccessException;

	public Object load(Class entityClass, Serializable id, LockMode mode)
			throws DataAccessException;

	/**
	 * The uniqueResult overloads bind one value, two values or an array of values to the query's
	 * placeholders, and return a single Object instead of a List.
	 */
	public Object uniqueResult(String queryString, Object value)
			throws DataAccessException;

	public Object uniqueResult(String queryString, Object value1, Object value2)
			throws DataAccessException;

	public Object uniqueResult(String queryString, Object[] values)
			throws DataAccessException;

	public List loadAll(Class entityClass) throws DataAccessException;

	public void refresh(Object entity) throws DataAccessException;

	public void refresh(Object entity, LockMode mode)
			throws DataAccessException;

	public List find(String queryString) throws DataAccessException;

	public List find(String queryString, Object value)
			throws DataAccessException;

	public List find(String queryString, Object[] values)
			throws DataAccessException;

	/**
	 * findByNamedParam pairs paramNames and values by position, so the two arrays must have the
	 * same length and the same order.
	 */
	public List findByNamedParam(String queryName, String paramName, Object value)
			throws DataAccessException;

	public List findByNamedParam(String queryName, String[] paramNames,
			Object[] values) throws DataAccessException;

	public List findByNamedQuery(String queryName) throws DataAccessException;

	public List findByNamedQuery(String queryName, Object value)
			throws DataAccessException;

	public List findByNamedQuery(String queryName, Object[] values)
			throws DataAccessException;

	public List findByCriteria(DetachedCriteria criteria)
			throws DataAccessException;

	/**
	 * firstResult and maxResults select a window of the criteria result; for example 20 and 10 ask
	 * for rows 21 to 30, which is how one page of a paged table can be fetched.
	 */
	public List findByCriteria(DetachedCriteria criteria, int firstResult,
			int maxResults) throws DataAccessException;

	public Object merge(Object entity) throws DataAccessException;

	public int bulkUpdate(String queryString) throws DataAccessException;

	public int bulkUpdate(String queryString, Object value)
			throws DataAccessException;

	public int bulkUpdate(String queryString, Object[] values)
			throws DataAccessException;

	public void delete(Object entity) throws DataAccessException;

	public void delete(Object entity, LockMode lockMode)
			throws DataAccessException;

	public void deleteAll(Collection entities) throws DataAccessException;

	public Iterator iterate(String queryString) throws DataAccessException;

	public Iterator iterate(String queryString, Object value)
			throws DataAccessException;

	public Iterator iterate(String queryString, Object[] values)
			throws DataAccessException;

	/**
	 * closeIterator is the matching call for an Iterator obtained from iterate, for when the
	 * caller stops reading before the end.
	 */
	public void closeIterator(Iterator it) throws DataAccessException;

	public void lock(Object entity, LockMode lockMode)
			throws DataAccessException;

	/**
	 * save returns the Serializable identifier of the newly saved entity, while persist returns
	 * nothing.
	 */
	public Serializable save(Object entity) throws DataAccessException;

	public void update(Object entity) throws DataAccessException;

	public void update(Object entity, LockMode lockMode)
			throws DataAccessException;

	public void saveOrUpdate(Object entity) throws DataAccessException;

	public void saveOrUpdateAll(Collection entities) throws DataAccessException;

	public void replicate(Object entity, ReplicationMode replicationMode)
			throws DataAccessException;

	public void persist(Object entity) throws DataAccessException;

	public void flush() throws DataAccessException;

	public SessionStatistics getStatistics();

	/**
	 * Returns a HibernateDao rather than an entity, so further calls can be chained on the result.
	 */
	public HibernateDao fetch(Object entity);
}
